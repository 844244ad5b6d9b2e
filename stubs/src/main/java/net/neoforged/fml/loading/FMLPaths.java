// Stand-in for FML's FMLPaths: the config folder lies in the game dir (system property standin.gameDir, default ./run).
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR("config");

    private final String relative;

    FMLPaths(String relative) { this.relative = relative; }

    public Path get() {
        return Path.of(System.getProperty("standin.gameDir", "run")).resolve(relative).toAbsolutePath();
    }
}
