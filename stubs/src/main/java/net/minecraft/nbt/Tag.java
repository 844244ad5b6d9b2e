// Stand-in for Minecraft's NBT Tag: a typed value (type 3 int, 1 byte, 8 string, 9 list, 10 compound).
package net.minecraft.nbt;

public interface Tag {
    byte getId();
}
