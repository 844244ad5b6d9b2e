package de.pellavik.orderup.customer;

import de.pellavik.orderup.mixin.MobEntityAccessor;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Shared customer helpers: AI neutralization and hidden spawn-point search.
 */
public final class CustomerOps {
    private CustomerOps() {
    }

    /** Strip every goal and target so the customer stands perfectly still. */
    public static void neutralize(Mob mob) {
        MobEntityAccessor a = (MobEntityAccessor) mob;
        // The always-true predicate matches every goal.
        a.orderup$goalSelector().removeAllGoals(g -> true);
        a.orderup$targetSelector().removeAllGoals(g -> true);
        mob.setTarget(null);
        mob.setAggressive(false);
    }

    /**
     * Find an air position on walkable ground roughly {@code 10-16} blocks from the counter, at similar height,
     * that no nearby player looking its way can see. Returns null if none.
     */
    @Nullable
    public static BlockPos findHiddenSpawn(ServerLevel world, BlockPos counter, RandomSource random) {
        // Up to 12 random tries are made. Null is returned only if all of them fail.
        for (int attempt = 0; attempt < 12; attempt++) {
            double angle = random.nextDouble() * Math.PI * 2.0;
            double dist = 10.0 + random.nextDouble() * 6.0;
            // This samples a ring around the counter. Example: angle 0 and dist 10 give x + 10, z
            // + 0.
            int x = counter.getX() + (int) Math.round(Math.cos(angle) * dist);
            int z = counter.getZ() + (int) Math.round(Math.sin(angle) * dist);
            // The Y passed in is ignored. The heightmap yields the first position above the top
            // motion-blocking block, skipping leaves.
            BlockPos top = world.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    new BlockPos(x, 0, z));
            // Same level as the counter ±6
            if (Math.abs(top.getY() - counter.getY()) > 6) continue;
            // Two air blocks are required so a two-high mob fits.
            if (world.getBlockState(top).isAir() && world.getBlockState(top.above()).isAir()
                    && isHidden(world, top)) {
                return top;
            }
        }
        return null;
    }

    private static boolean isHidden(ServerLevel world, BlockPos pos) {
        Vec3 target = Vec3.atCenterOf(pos);
        for (ServerPlayer player : world.players()) {
            // Players farther than 48 blocks never count as seeing the spot.
            if (player.distanceToSqr(target) > 48.0 * 48.0) continue;
            Vec3 eye = player.getEyePosition();
            Vec3 toTarget = target.subtract(eye).normalize();
            // A dot product above 0.4 means the spot lies within about 66 degrees of the player's
            // look direction.
            if (player.getViewVector(1.0F).dot(toTarget) > 0.4) {
                ClipContext ctx = new ClipContext(eye, target, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player);
                // MISS means no block collider lies between eye and spot, so the spot is visible.
                // Fluids are ignored, so water does not hide it.
                if (world.clip(ctx).getType() == HitResult.Type.MISS) {
                    return false;
                }
            }
        }
        return true;
    }
}
