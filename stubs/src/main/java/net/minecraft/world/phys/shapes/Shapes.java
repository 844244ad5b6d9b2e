// Stand-in for Minecraft's Shapes: the full block box.
package net.minecraft.world.phys.shapes;

public final class Shapes {
    private Shapes() {}

    public static VoxelShape block() { return new VoxelShape(0, 0, 0, 1, 1, 1); }
}
