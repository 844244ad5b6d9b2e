// Stand-in for Minecraft's BlockPos: an immutable integer block position.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.Vec3;

public record BlockPos(int getX, int getY, int getZ) {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public static BlockPos containing(Vec3 v) { return containing(v.x, v.y, v.z); }

    public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(getX + dx, getY + dy, getZ + dz); }

    public BlockPos relative(Direction d, int n) { return offset(d.getStepX() * n, d.getStepY() * n, d.getStepZ() * n); }

    public BlockPos relative(Direction d) { return relative(d, 1); }

    public BlockPos above() { return offset(0, 1, 0); }

    public BlockPos below() { return offset(0, -1, 0); }

    /** Every position in the box around center, nearest by Manhattan distance first. */
    public static Iterable<BlockPos> withinManhattan(BlockPos center, int rx, int ry, int rz) {
        // Each position is a new immutable record, while Minecraft's version reuses one mutable
        // position as it iterates.
        List<BlockPos> out = new ArrayList<>();
        for (int d = 0; d <= rx + ry + rz; d++) {
            for (int x = -rx; x <= rx; x++) {
                for (int y = -ry; y <= ry; y++) {
                    int z = d - Math.abs(x) - Math.abs(y);
                    if (z < 0 || z > rz) continue;
                    out.add(center.offset(x, y, z));
                    if (z != 0) out.add(center.offset(x, y, -z));
                }
            }
        }
        return out;
    }

    /**
     * Prints "x y z", where Minecraft's BlockPos prints the form BlockPos{x=1, y=2, z=3}.
     */
    @Override public String toString() { return getX + " " + getY + " " + getZ; }
}
