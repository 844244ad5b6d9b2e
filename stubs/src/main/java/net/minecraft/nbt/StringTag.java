// Stand-in for Minecraft's StringTag.
package net.minecraft.nbt;

public record StringTag(String getAsString) implements Tag {
    public static StringTag valueOf(String s) { return new StringTag(s); }

    @Override public byte getId() { return 8; }

    /**
     * Quotes inside are not escaped, unlike the game.
     */
    @Override public String toString() { return '"' + getAsString + '"'; }
}
