// Stand-in for Minecraft's MinecraftServer: counts server ticks.
package net.minecraft.server;

public class MinecraftServer {
    private int tickCount;

    public int getTickCount() { return tickCount; }

    public void tickServer() { tickCount++; }
}
