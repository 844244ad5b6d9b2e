// Stand-in for Minecraft's Level: a flat world (solid below GROUND_Y) with block states, block entities and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements BlockGetter {
    /** The first air layer above the flat ground. */
    public static final int GROUND_Y = 64;

    public final boolean isClientSide = false;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final RandomSource random;
    private long gameTime, dayTime;

    protected Level(long seed) { random = RandomSource.create(seed); }

    public RandomSource getRandom() { return random; }
    public long getGameTime() { return gameTime; }
    public void setGameTime(long time) { gameTime = time; }
    /** The day clock: runs with the game time, but sleeping and /time set move it alone. */
    public long getDayTime() { return dayTime; }
    public void setDayTime(long time) { dayTime = time; }

    public abstract List<? extends Player> players();

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState s = blocks.get(pos);
        if (s != null) return s;
        return (pos.getY() < GROUND_Y ? Blocks.GRASS_BLOCK : Blocks.AIR).defaultBlockState();
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public Map<BlockPos, BlockEntity> getBlockEntities() { return blockEntities; }

    /** Sets the state; the old block's onRemove runs, its block entity is removed, a new one made. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored; unlike Minecraft, no onPlace, neighbour updates or client sync
        // follow.
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        blocks.put(pos, state);
        System.out.println("[block] " + pos + " is " + state);
        old.onRemove(this, pos, state, false);
        BlockEntity be = blockEntities.get(pos);
        if (be != null && !state.is(old.getBlock())) {
            blockEntities.remove(pos);
            be.setRemoved();
            be = null;
        }
        if (be != null) {
            be.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock eb) {
            setBlockEntity(eb.newBlockEntity(pos, state));
        }
        return true;
    }

    public void setBlockEntity(BlockEntity be) {
        if (be == null) return;
        be.setLevel(this);
        blockEntities.put(be.getBlockPos(), be);
    }

    /**
     * Always sets air, ignoring moving; Minecraft leaves any fluid's block there.
     */
    public boolean removeBlock(BlockPos pos, boolean moving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3); }

    /** The first position above the highest non-air block of the column. */
    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        // Ignores the type, which in Minecraft may skip leaves or non-solid blocks; stored air
        // never lowers the top, so air set at y 63 still gives 64.
        int top = GROUND_Y - 1;
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos p = e.getKey();
            if (p.getX() == pos.getX() && p.getZ() == pos.getZ() && p.getY() > top && !e.getValue().isAir()) top = p.getY();
        }
        return new BlockPos(pos.getX(), top + 1, pos.getZ());
    }

    /** Steps along the ray; the first non-air block stops it. */
    public BlockHitResult clip(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo();
        Vec3 d = to.subtract(from);
        // Samples each tenth of a block, ignoring the shape and fluid modes; Minecraft walks every
        // cell against block shapes.
        int steps = (int) Math.ceil(d.length() * 10);
        for (int i = 1; i < steps; i++) {
            Vec3 p = from.add(d.scale((double) i / steps));
            BlockPos bp = BlockPos.containing(p);
            if (!getBlockState(bp).isAir()) return new BlockHitResult(HitResult.Type.BLOCK, p, bp);
        }
        return new BlockHitResult(HitResult.Type.MISS, to, BlockPos.containing(to));
    }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    public Iterable<Entity> getAllEntities() { return entities; }

    public Player getNearestPlayer(double x, double y, double z, double maxDistance, boolean creativeToo) {
        Player best = null;
        double bestSq = maxDistance < 0 ? Double.MAX_VALUE : maxDistance * maxDistance;
        // Ignores creativeToo and counts spectators; Minecraft skips spectators, and creative
        // players when false.
        for (Player p : players()) {
            double d = p.distanceToSqr(x, y, z);
            if (d <= bestSq) {
                bestSq = d;
                best = p;
            }
        }
        return best;
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        System.out.printf("[sound] %s at %.1f %.1f %.1f%n", sound.getLocation(), x, y, z);
    }
}
