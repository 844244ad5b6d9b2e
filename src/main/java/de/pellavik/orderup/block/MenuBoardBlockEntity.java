/*
 * Keeps a restaurant's progress on a block entity: level and XP, the open flag, the stats for the
 * current opening, and two override sets of dish ids. A dish is orderable when it is not locked
 * and either its config level is at most the board level or it is in the unlocked set. toggleOpen
 * opens or closes the restaurant after checking for a nearby Order Counter and the time of day.
 * serverTick force-closes the restaurant late in the day and rings the rush bell once. findNearest
 * is how outside callers reach a board, and every field is saved to and loaded from NBT.
 */
package de.pellavik.orderup.block;

import de.pellavik.orderup.config.FoodEntry;
import de.pellavik.orderup.config.OrderUpConfig;
import de.pellavik.orderup.registry.ModBlockEntities;
import de.pellavik.orderup.registry.ModBlocks;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The heart of the setup: owns the restaurant's level/XP/open-state and the
 * sets of manually unlocked and locked dishes.
 */
public class MenuBoardBlockEntity extends BlockEntity {
    /**
     * hasCounterNearby uses this both as the size of the search box and as the distance limit, so
     * the search covers a sphere of radius 16.
     */
    public static final int COUNTER_RADIUS = 16;
    public static final int MIN_RESTAURANT_DISTANCE = 32;

    /** From this many ticks into the day (~8pm) the restaurant closes and cannot be opened. */
    private static final long BUSINESS_CLOSE_TIME = 14_000L;

    /** Rush hour window; a bell rings once when it starts. */
    private static final long RUSH_START = 11_000L;
    /**
     * Rush hour covers day ticks 11000 through 13499; the end tick itself is outside it.
     */
    private static final long RUSH_END = 13_500L;
    /**
     * This is compared against squared player distance, so the limit is 48 × 48 = 2304.
     */
    private static final double ANNOUNCE_RANGE = 48.0;

    /** Squared block distance. */
    public static long distSq(BlockPos a, BlockPos b) {
        // The differences are widened to long so that squaring and summing them cannot overflow an
        // int.
        long dx = a.getX() - b.getX();
        long dy = a.getY() - b.getY();
        long dz = a.getZ() - b.getZ();
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * The level starts at 1. setRestaurantLevel never sets it below 1, and addXp only raises it.
     */
    private int level = 1;
    private int xp = 0;
    private boolean open = false;
    /** Highest restaurant level a plaque has been minted for. */
    private int awardedLevel = 0;
    /** Stats for the current or last opening period. */
    private int dayServed = 0;
    private int dayLost = 0;
    private int dayEmeralds = 0;
    private boolean rushAnnounced = false;
    private final Set<String> unlocked = new HashSet<>();
    /** Dishes the player hid explicitly from their Menu Board. Wins over level/unlock. */
    private final Set<String> locked = new HashSet<>();

    public MenuBoardBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MENU_BOARD.get(), pos, state);
    }

    public int getRestaurantLevel() {
        return level;
    }

    public int getXp() {
        return xp;
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * The XP needed to leave a level grows linearly: level 1 needs 100, level 2 needs 150, level 3
     * needs 200.
     */
    public static int xpForNextLevel(int lvl) {
        return 50 + lvl * 50;
    }

    public void addXp(int amount) {
        xp += amount;
        // The loop allows several level-ups at once. At level 1 with 0 XP, adding 260 gives 160 XP
        // at level 2, then 10 XP at level 3, and it stops because 10 < 200.
        while (xp >= xpForNextLevel(level)) {
            xp -= xpForNextLevel(level);
            level++;
        }
        setChanged();
    }

    /** Soft fail: losing customers never drops the level. */
    public void loseXp(int amount) {
        // XP is clamped at 0 and the level is never touched here.
        xp = Math.max(0, xp - amount);
        setChanged();
    }

    public boolean isDishAvailable(FoodEntry f) {
        String id = f.item().toString();
        // A lock is checked first, so it overrides both the level rule and any unlock.
        if (locked.contains(id)) return false;
        return f.level() <= level || unlocked.contains(id);
    }

    public List<FoodEntry> availableDishes() {
        List<FoodEntry> out = new ArrayList<>();
        // The result follows config order. An unlocked id with no config entry never appears in
        // it.
        for (FoodEntry f : OrderUpConfig.foods()) {
            if (isDishAvailable(f)) out.add(f);
        }
        return out;
    }

    public List<String> availableDishIds() {
        List<String> out = new ArrayList<>();
        for (FoodEntry f : OrderUpConfig.foods()) {
            if (isDishAvailable(f)) out.add(f.item().toString());
        }
        return out;
    }

    /** Force a dish visible regardless of level. Returns true if it changed anything. */
    public boolean unlockDish(String itemId) {
        // A compound "|=" always evaluates its right side, so the dish is both removed from locked
        // and added to unlocked. The two sets stay disjoint through these methods.
        boolean changed = locked.remove(itemId);
        changed |= unlocked.add(itemId);
        if (changed) setChanged();
        return changed;
    }

    /** Hide a dish even if its level is high enough. Returns true if it changed anything. */
    public boolean lockDish(String itemId) {
        boolean changed = unlocked.remove(itemId);
        changed |= locked.add(itemId);
        if (changed) setChanged();
        return changed;
    }

    /** Drop any unlock/lock override so the dish reverts to its config-level availability. */
    public boolean clearDish(String itemId) {
        // A plain "|" is used so both removals run; with "||", a dish found in unlocked would stay
        // in locked.
        boolean changed = unlocked.remove(itemId) | locked.remove(itemId);
        if (changed) setChanged();
        return changed;
    }

    /** Wipe all manual overrides and reset the board to "every level-unlocked dish is on". */
    public void resetMenu() {
        // With no overrides to clear, the method returns early and does not mark the entity dirty.
        if (unlocked.isEmpty() && locked.isEmpty()) return;
        unlocked.clear();
        locked.clear();
        setChanged();
    }

    /** Force-set the level and reset progress within that level. */
    public void setRestaurantLevel(int newLevel) {
        // A level of 0 or less becomes 1. awardedLevel is left alone, so levels already awarded
        // are not minted again after a reset.
        level = Math.max(1, newLevel);
        xp = 0;
        setChanged();
    }

    // ── day (opening-hours) bookkeeping ───────────────────────────────

    public void recordServe(int emeralds) {
        // These counters are zeroed only when toggleOpen opens the restaurant. After closing they
        // still hold the last period for daySummary.
        dayServed++;
        dayEmeralds += emeralds;
        setChanged();
    }

    public void recordLost() {
        dayLost++;
        setChanged();
    }

    public String daySummary() {
        return dayServed + " served, " + dayLost + " lost, " + dayEmeralds + " emeralds";
    }

    public static boolean isRushTime(ServerLevel world) {
        // Position within a 24000-tick cycle of the time of day.
        long t = world.getDayTime() % 24000L;
        return t >= RUSH_START && t < RUSH_END;
    }

    /** Mints and hands over every plaque covering levels not yet awarded. Idempotent. */
    public void claimPlaques(ServerPlayer player) {
        if (level <= awardedLevel) return;
        // The loop stops at the plaque count. With awardedLevel 1, level 4 and three plaques, it
        // mints the plaques for levels 2 and 3, and awardedLevel becomes 4.
        for (int lvl = awardedLevel + 1; lvl <= level && lvl <= ModBlocks.PLAQUES.length; lvl++) {
            player.getInventory().add(new ItemStack(ModBlocks.PLAQUES[lvl - 1].get()));
            player.sendSystemMessage(
                    Component.translatable("orderup.plaque.earned", lvl).withStyle(ChatFormatting.GOLD), false);
        }
        awardedLevel = level;
        setChanged();
    }

    /** Open requires a serving point (Order Counter) within 16 blocks. */
    public boolean hasCounterNearby(Level world) {
        // withinManhattan walks the (2·16+1)³ box around the board. The squared-distance check
        // against 256 then keeps only positions inside the sphere.
        long maxSq = (long) COUNTER_RADIUS * COUNTER_RADIUS;
        for (BlockPos pos : BlockPos.withinManhattan(getBlockPos(), COUNTER_RADIUS, COUNTER_RADIUS, COUNTER_RADIUS)) {
            if (distSq(getBlockPos(), pos) <= maxSq
                    && world.getBlockState(pos).is(ModBlocks.ORDER_COUNTER.get())) return true;
        }
        return false;
    }

    /**
     * Returns "closed", "no counter", "too late" or "open". Closing skips both checks and always
     * succeeds.
     */
    public String toggleOpen(ServerLevel world) {
        if (open) {
            open = false;
            setChanged();
            announce(world, Component.translatable("orderup.status.closed").withStyle(ChatFormatting.YELLOW));
            announceDaySummary(world);
            return "closed";
        }
        if (!hasCounterNearby(world)) return "no counter";
        // Example: a day time of 38000 gives 14000 after the modulo, which reaches the close time,
        // so opening is refused.
        if ((world.getDayTime() % 24000L) >= BUSINESS_CLOSE_TIME) return "too late";
        open = true;
        // Opening resets the period stats and the rush flag, so each opening gets its own summary
        // and one bell.
        dayServed = 0;
        dayLost = 0;
        dayEmeralds = 0;
        rushAnnounced = false;
        setChanged();
        announce(world, Component.translatable("orderup.status.open").withStyle(ChatFormatting.GREEN));
        return "open";
    }

    private void announceDaySummary(ServerLevel world) {
        // Nothing is announced when no customer was served or lost in the period.
        if (dayServed + dayLost == 0) return;
        Component served = Component.translatable("orderup.report.served", dayServed).withStyle(ChatFormatting.GREEN);
        Component lost = Component.translatable("orderup.report.lost", dayLost).withStyle(ChatFormatting.RED);
        Component earned = Component.translatable("orderup.report.earned", dayEmeralds).withStyle(ChatFormatting.DARK_GREEN);
        announce(world, Component.translatable("orderup.report.line", served, lost, earned).withStyle(ChatFormatting.GRAY));
    }

    /**
     * Server-side tick: closes the restaurant when it gets too late and
     * rings the rush-hour bell once per opening.
     */
    public static void serverTick(Level world, BlockPos pos, BlockState state, MenuBoardBlockEntity be) {
        // Client-side ticks return at once, and a closed board does nothing.
        if (!(world instanceof ServerLevel serverWorld)) return;
        if (!be.open) return;
        // The same threshold as toggleOpen, so a board opened before 14000 is closed automatically
        // once the day reaches it.
        if (serverWorld.getDayTime() % 24000L >= BUSINESS_CLOSE_TIME) {
            be.open = false;
            be.setChanged();
            be.announce(serverWorld, Component.translatable("orderup.status.closed_day").withStyle(ChatFormatting.YELLOW));
            be.announceDaySummary(serverWorld);
            return;
        }
        // rushAnnounced is only cleared when the restaurant opens. A board opened during the
        // window rings on its next tick.
        if (!be.rushAnnounced && isRushTime(serverWorld)) {
            be.rushAnnounced = true;
            be.setChanged();
            // A null player means the sound is sent to every nearby player. Pitch 0.8 makes the
            // bell lower than normal.
            serverWorld.playSound(null, be.getBlockPos(), SoundEvents.BELL_BLOCK, SoundSource.BLOCKS, 1.0F, 0.8F);
            be.announce(serverWorld, Component.translatable("orderup.status.rush").withStyle(ChatFormatting.GOLD));
        }
    }

    /** Chat line to every player within {@link #ANNOUNCE_RANGE} of the board. */
    private void announce(ServerLevel world, Component message) {
        BlockPos p = getBlockPos();
        for (ServerPlayer player : world.players()) {
            // Distance is measured to the center of the board block.
            if (player.distanceToSqr(p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5)
                    <= ANNOUNCE_RANGE * ANNOUNCE_RANGE) {
                player.sendSystemMessage(message, false);
            }
        }
    }

    /** Nearest Menu Board within {@code radius}, or null. */
    @Nullable
    public static MenuBoardBlockEntity findNearest(Level world, BlockPos center, int radius) {
        // Positions come in order of Manhattan distance, but the winner is chosen by Euclidean
        // distance. Only a strictly smaller distance replaces the current best, so on a tie the
        // first board found wins.
        long best = Long.MAX_VALUE;
        MenuBoardBlockEntity result = null;
        long maxSq = (long) radius * radius;
        for (BlockPos pos : BlockPos.withinManhattan(center, radius, radius, radius)) {
            long d = distSq(center, pos);
            if (d <= maxSq && d < best) {
                BlockEntity be = world.getBlockEntity(pos);
                if (be instanceof MenuBoardBlockEntity b) {
                    best = d;
                    result = b;
                }
            }
        }
        return result;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("level", level);
        tag.putInt("xp", xp);
        tag.putBoolean("open", open);
        tag.putInt("awardedLevel", awardedLevel);
        tag.putInt("dayServed", dayServed);
        tag.putInt("dayLost", dayLost);
        tag.putInt("dayEmeralds", dayEmeralds);
        tag.putBoolean("rushAnnounced", rushAnnounced);
        ListTag unlockedTag = new ListTag();
        for (String s : unlocked) unlockedTag.add(StringTag.valueOf(s));
        tag.put("unlockedDishes", unlockedTag);
        ListTag lockedTag = new ListTag();
        for (String s : locked) lockedTag.add(StringTag.valueOf(s));
        tag.put("lockedDishes", lockedTag);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing "level" key means a fresh tag. getInt would return 0 for it, so the level is
        // set to 1 directly.
        level = tag.contains("level") ? tag.getInt("level") : 1;
        xp = tag.getInt("xp");
        open = tag.getBoolean("open");
        awardedLevel = tag.getInt("awardedLevel");
        dayServed = tag.getInt("dayServed");
        dayLost = tag.getInt("dayLost");
        dayEmeralds = tag.getInt("dayEmeralds");
        rushAnnounced = tag.getBoolean("rushAnnounced");
        unlocked.clear();
        // Tag type 8 is the NBT string type, so getList returns only string entries for these
        // lists.
        ListTag unlockedList = tag.getList("unlockedDishes", 8);
        for (int i = 0; i < unlockedList.size(); i++) unlocked.add(unlockedList.getString(i));
        locked.clear();
        ListTag lockedList = tag.getList("lockedDishes", 8);
        for (int i = 0; i < lockedList.size(); i++) locked.add(lockedList.getString(i));
    }
}
