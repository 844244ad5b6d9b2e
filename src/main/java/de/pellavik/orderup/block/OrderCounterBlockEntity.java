package de.pellavik.orderup.block;

import de.pellavik.orderup.OrderUp;
import de.pellavik.orderup.config.CustomerEntry;
import de.pellavik.orderup.config.FoodEntry;
import de.pellavik.orderup.config.OrderUpConfig;
import de.pellavik.orderup.customer.CustomerData;
import de.pellavik.orderup.customer.CustomerOps;
import de.pellavik.orderup.registry.ModAttachments;
import de.pellavik.orderup.registry.ModBlockEntities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * The order counter holds a small queue of waiting customers and walks them up
 * to the counter, where the first in line rings the bell.
 *
 * Served customers leave happy. Customers whose patience runs out leave angry,
 * and hostile ones may turn on a nearby player instead.
 */
public class OrderCounterBlockEntity extends BlockEntity {

    /** Ticks between new customers while the shop is open and has room; halved during rush time. */
    private static final int SPAWN_INTERVAL = 120;
    /** Most customers waiting in line at once. */
    private static final int MAX_QUEUE = 4;
    /** Customers only spawn while a player is within this range of the counter. */
    private static final double ACTIVATE_RANGE = 48.0;
    /** Navigation speed for the queue and for calm exits. */
    private static final double WALK_SPEED = 0.5;
    /** Navigation speed of angry customers leaving. */
    private static final double STORM_OUT_SPEED = 0.85;
    /** Chance, per spawn, of a VIP, who pays triple. */
    private static final float VIP_CHANCE = 0.10f;
    /** How far a hostile customer looks for a player to attack when its patience runs out. */
    private static final int RAGE_TARGET_RANGE = 16;
    /** Squared distance at which a customer counts as arrived at its slot. */
    private static final double ARRIVED_DISTANCE_SQ = 1.6;
    /** How far from the counter counts as gone. */
    private static final double LEFT_DISTANCE_SQ = 14.0 * 14.0;
    /** After this many ticks an exit walk is forced complete. */
    private static final int LEAVE_TIMEOUT = 300;

    private final List<Mob> customers = new ArrayList<>();
    /** Walking off the premises. Kept separate so the queue logic ignores them. */
    private final List<Mob> leaving = new ArrayList<>();
    private int spawnCooldown = 0;
    @Nullable private BlockPos ownerBoardPos = null;
    private int ownerRecheck = 0;

    public OrderCounterBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ORDER_COUNTER.get(), pos, state);
    }

    public Direction getFacing() {
        return getBlockState().getValue(HorizontalDirectionalBlock.FACING);
    }

    @Nullable
    private MenuBoardBlockEntity owningBoard(ServerLevel world) {
        // A cached board is reused while its block entity is still there.
        if (ownerBoardPos != null && world.getBlockEntity(ownerBoardPos) instanceof MenuBoardBlockEntity cached) {
            return cached;
        }
        ownerBoardPos = null;
        // A lookup runs at most once per 100 calls. Calls in between return null. The counter
        // starts at 0, so the first call searches at once.
        if (--ownerRecheck > 0) {
            return null;
        }
        ownerRecheck = 100;
        MenuBoardBlockEntity nearest = MenuBoardBlockEntity.findNearest(world, worldPosition,
                MenuBoardBlockEntity.COUNTER_RADIUS);
        ownerBoardPos = nearest != null ? nearest.getBlockPos() : null;
        return nearest;
    }

    public static void serverTick(Level world, BlockPos pos, BlockState state, OrderCounterBlockEntity be) {
        if (world instanceof ServerLevel serverWorld) {
            be.tickServer(serverWorld, pos);
        }
    }

    /**
     * Pruning comes first, so that queue indices and slot numbers below count only living
     * customers.
     */
    private void tickServer(ServerLevel world, BlockPos pos) {
        customers.removeIf(m -> m == null || m.isRemoved() || !m.isAlive());
        leaving.removeIf(m -> m == null || m.isRemoved() || !m.isAlive());

        /*
         * Patience drains every tick for the whole queue, so a customer can run
         * out and leave without ever reaching the bell.
         */
        for (Mob mob : List.copyOf(customers)) {
            CustomerData data = ModAttachments.get(mob);
            if (data == null) {
                // Only dropped from the queue; the mob itself stays in the world.
                customers.remove(mob);
                continue;
            }
            // Cleared every tick, so mobs that burn in daylight survive while they wait.
            mob.setRemainingFireTicks(0);
            // Temper counts ticks, set from patience seconds times 20 at spawn.
            data.temper--;
            if (data.temper <= 0) {
                startLeaving(world, mob, data, false);
            } else {
                updateNameplate(mob, data);
            }
        }

        /*
         * The queue walks. Slot zero is the block in front of the counter; each
         * later customer stands one block further out along the counter's
         * facing. The front customer rings the bell on arrival.
         */
        Direction facing = getFacing();
        // Slots follow list position every tick, so when the front customer leaves, everyone
        // behind moves up one slot on the next tick.
        for (int i = 0; i < customers.size(); i++) {
            Mob mob = customers.get(i);
            driveToSlot(mob, pos, facing, i);
            if (i == 0) {
                ringBellIfArrived(world, pos, facing, mob);
            }
        }
        // Iterates a copy because driveAway removes finished mobs.
        for (Mob mob : List.copyOf(leaving)) {
            driveAway(mob, pos);
        }

        if (customers.size() >= MAX_QUEUE) {
            return;
        }
        if (world.getNearestPlayer(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, ACTIVATE_RANGE, false) == null) {
            return;
        }
        MenuBoardBlockEntity board = owningBoard(world);
        if (board == null || !board.isOpen()) {
            return;
        }
        int interval = MenuBoardBlockEntity.isRushTime(world) ? SPAWN_INTERVAL / 2 : SPAWN_INTERVAL;
        // The cooldown only advances on ticks that pass every check above, so time with a full
        // queue, no player nearby or a closed board does not count. The normal interval is 120
        // ticks, or 60 in rush time.
        if (++spawnCooldown < interval) {
            return;
        }
        // Reset even when the spawn fails, so a failing spawn is retried, and logged, only once
        // per interval.
        spawnCooldown = 0;
        String reason = trySpawnCustomer(world, pos, board.getRestaurantLevel());
        if (reason != null) {
            OrderUp.LOGGER.info("[Order Up!] no customer spawned: {}", reason);
        }
    }

    /** Walks a mob toward a point, whatever the mob can walk with. */
    private void moveToward(Mob mob, double tx, double ty, double tz, double speed) {
        Brain<?> brain = mob.getBrain();
        // A mob whose brain holds a walk target is steered through that memory. Any other mob uses
        // plain navigation, which is given a new path only once the old one is done, so the path
        // is not rebuilt every tick.
        if (brain.hasMemoryValue(MemoryModuleType.WALK_TARGET)) {
            brain.setMemory(MemoryModuleType.WALK_TARGET, new WalkTarget(new Vec3(tx, ty, tz), (float) speed, 1));
        } else if (mob.getNavigation().isDone()) {
            mob.getNavigation().moveTo(tx, ty, tz, speed);
        }
    }

    private void driveToSlot(Mob mob, BlockPos pos, Direction facing, int slotIndex) {
        // Slot i stands i + 1 blocks out. Example: a counter at x = 10 facing east puts slot 2 at
        // x = 13, aimed at its center (13.5, y, z + 0.5).
        BlockPos slot = pos.relative(facing, slotIndex + 1);
        double tx = slot.getX() + 0.5;
        double ty = slot.getY();
        double tz = slot.getZ() + 0.5;
        // 1.6 squared is about 1.26 blocks.
        if (mob.distanceToSqr(tx, ty, tz) > ARRIVED_DISTANCE_SQ) {
            moveToward(mob, tx, ty, tz, WALK_SPEED);
            return;
        }
        // Standing. A brain-driven mob has a walk target to clear, others have
        // a navigation to stop.
        Brain<?> brain = mob.getBrain();
        if (brain.hasMemoryValue(MemoryModuleType.WALK_TARGET)) {
            brain.eraseMemory(MemoryModuleType.WALK_TARGET);
        } else {
            mob.getNavigation().stop();
        }
        // The mob looks at the counter's center at its own eye height, so its head stays level.
        mob.getLookControl().setLookAt(pos.getX() + 0.5, mob.getEyeY(), pos.getZ() + 0.5);
    }

    /**
     * The front customer rings the bell once, when close enough to the slot in
     * front of the counter.
     */
    private void ringBellIfArrived(ServerLevel world, BlockPos pos, Direction facing, Mob mob) {
        CustomerData data = ModAttachments.get(mob);
        // rangBell limits the bell to once per customer, even if it stays at the front for many
        // ticks.
        if (data == null || data.rangBell) {
            return;
        }
        BlockPos slot = pos.relative(facing, 1);
        if (mob.distanceToSqr(slot.getX() + 0.5, slot.getY(), slot.getZ() + 0.5) > ARRIVED_DISTANCE_SQ) {
            return;
        }
        data.rangBell = true;
        world.playSound(null, pos, SoundEvents.BELL_BLOCK, SoundSource.BLOCKS, 1.0f, 1.2f);
        world.sendParticles(ParticleTypes.NOTE, pos.getX() + 0.5, pos.getY() + 1.1, pos.getZ() + 0.5,
                1, 0.0, 0.0, 0.0, 1.0);
    }

    /** One step of the exit walk: toward the leave target, and despawned when far enough or timed out. */
    private void driveAway(Mob mob, BlockPos pos) {
        CustomerData data = ModAttachments.get(mob);
        // Without data or a target, the mob cannot be walked out, so it is discarded at once.
        if (data == null || data.leaveTarget == null) {
            leaving.remove(mob);
            mob.discard();
            return;
        }
        mob.setRemainingFireTicks(0);
        data.leaveTicks++;
        double fromCounter = mob.distanceToSqr(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        // Gone means more than 14 blocks from the counter (196 squared) or past 300 ticks, which
        // is 15 seconds at 20 ticks per second. The target is 16 blocks out, so most mobs are
        // discarded before they reach it.
        if (fromCounter > LEFT_DISTANCE_SQ || data.leaveTicks > LEAVE_TIMEOUT) {
            leaving.remove(mob);
            mob.discard();
            return;
        }
        moveToward(mob, data.leaveTarget.getX() + 0.5, data.leaveTarget.getY(), data.leaveTarget.getZ() + 0.5,
                data.angry ? STORM_OUT_SPEED : WALK_SPEED);
    }

    /** The name tag shows the order and doubles as a patience bar. */
    private void updateNameplate(Mob mob, CustomerData data) {
        int segments = 10;
        // Patience is rounded to tenths and clamped to 0..10. Example: 0.47 gives 5 filled bars.
        int filled = Math.max(0, Math.min(segments, Math.round(data.temperFraction() * segments)));
        // The name is rebuilt only when the bar count changes, not on every tick.
        if (filled == data.lastBars) {
            return;
        }
        data.lastBars = filled;
        float f = data.temperFraction();
        // Above half is green, above a quarter is yellow, anything lower is red.
        ChatFormatting color = f > 0.5f ? ChatFormatting.GREEN : f > 0.25f ? ChatFormatting.YELLOW : ChatFormatting.RED;

        MutableComponent bar = Component.empty();
        for (int i = 0; i < segments; i++) {
            bar.append(Component.literal("|").withStyle(i < filled ? color : ChatFormatting.DARK_GRAY));
        }
        MutableComponent name = data.vip
                ? Component.literal("\u2605 ").withStyle(ChatFormatting.GOLD)
                : Component.empty();
        mob.setCustomName(name.append(data.order.displayName().withStyle(ChatFormatting.WHITE))
                .append(Component.literal("  ")).append(bar));
        mob.setCustomNameVisible(true);
    }

    /**
     * Tries to put a customer in the queue. Returns null on success, otherwise a
     * human readable reason.
     */
    private String trySpawnCustomer(ServerLevel world, BlockPos pos, int level) {
        // Checked again here because debugSpawn calls this directly, without the tick's own check.
        if (customers.size() >= MAX_QUEUE) {
            return "queue is full (" + customers.size() + ")";
        }

        CustomerEntry entry = OrderUpConfig.pickCustomer(level, world.getRandom());
        if (entry == null) {
            return "no customer types unlocked at level " + level;
        }
        MenuBoardBlockEntity board = owningBoard(world);
        // With a board, the order comes from the board's own dishes. Without one, it is picked by
        // level.
        FoodEntry order = board != null
                ? OrderUpConfig.pickFrom(board.availableDishes(), world.getRandom())
                : OrderUpConfig.pickFood(level, world.getRandom());
        if (order == null) {
            return "no dishes available at level " + level;
        }

        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getOptional(entry.mob()).orElse(null);
        if (type == null) {
            return "unknown entity id " + entry.mob();
        }

        // Customers appear at a hidden, reachable spot nearby rather than at the counter.
        BlockPos spawn = CustomerOps.findHiddenSpawn(world, pos, world.getRandom());
        if (spawn == null) {
            return "no hidden, reachable spot found nearby (try a more open area)";
        }

        Entity entity = type.create(world);
        // A registered id may name something that is not a Mob. Such an entity is discarded and
        // never added to the world.
        if (!(entity instanceof Mob mob)) {
            if (entity != null) {
                entity.discard();
            }
            return entry.mob() + " is not a mob";
        }

        mob.moveTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5,
                world.getRandom().nextFloat() * 360f, 0f);
        CustomerOps.neutralize(mob);

        // Patience is in seconds, converted to ticks with a floor of one second. Example: patience
        // 30 gives 600 ticks.
        CustomerData data = new CustomerData(worldPosition, order, Math.max(20, order.patience() * 20));
        data.orderTick = world.getServer().getTickCount();
        if (world.getRandom().nextFloat() < VIP_CHANCE) {
            data.vip = true;
            // The glow marks a VIP and is cleared again in startLeaving.
            mob.setGlowingTag(true);
        }
        // Data is attached before the mob enters the world, so the next tick always finds it.
        ModAttachments.set(mob, data);

        world.addFreshEntity(mob);
        customers.add(mob);
        return null;
    }

    /**
     * The customer ate. Pay is the dish price plus a patience bonus; VIPs pay
     * triple and rush time adds half. Returns the emeralds paid.
     */
    public int satisfyCustomer(Mob mob, CustomerData data, @Nullable ServerPlayer player) {
        // Returns 0 and changes nothing off the server.
        if (!(mob.level() instanceof ServerLevel world)) {
            return 0;
        }
        // Pay is the base plus the remaining patience share of the base. Example: base 4 at 0.6
        // gives 4 + round(2.4) = 6. A VIP triples this to 18. Rush time gives (18 * 3 + 1) / 2 =
        // 27 in integer math, and 6 becomes 9.
        int pay = data.order.pay() + Math.round(data.temperFraction() * data.order.pay());
        if (data.vip) {
            pay *= 3;
        }
        if (MenuBoardBlockEntity.isRushTime(world)) {
            pay = (pay * 3 + 1) / 2;
        }

        MenuBoardBlockEntity board = owningBoard(world);
        if (board != null) {
            board.addXp(data.order.xp());
            board.recordServe(pay);
        }

        payOut(world, mob, player, pay);
        world.playSound(null, mob.getX(), mob.getY(), mob.getZ(), SoundEvents.GENERIC_EAT,
                SoundSource.NEUTRAL, 1.0f, 1.0f);
        world.sendParticles(ParticleTypes.HEART, mob.getX(), mob.getEyeY() + 0.5, mob.getZ(),
                3, 0.3, 0.3, 0.3, 0.0);
        startLeaving(world, mob, data, true);
        return pay;
    }

    private void payOut(ServerLevel world, Mob mob, @Nullable ServerPlayer player, int emeralds) {
        // Zero or negative pay drops nothing.
        if (emeralds <= 0) {
            return;
        }
        ItemEntity coins = new ItemEntity(world, mob.getX(), mob.getEyeY(), mob.getZ(),
                new ItemStack(Items.EMERALD, emeralds));
        if (player != null) {
            // Pushes the emeralds at 0.25 toward the player's chest height, plus a small lift.
            // With no player, they simply drop.
            Vec3 toward = player.position().add(0, 0.5, 0).subtract(coins.position()).normalize().scale(0.25);
            coins.setDeltaMovement(toward.add(0, 0.15, 0));
        }
        world.addFreshEntity(coins);
        world.playSound(null, mob.getX(), mob.getY(), mob.getZ(), SoundEvents.EXPERIENCE_ORB_PICKUP,
                SoundSource.NEUTRAL, 0.8f, 0.7f);
    }

    /** Takes a customer out of the queue and starts it walking away from the counter. */
    private void startLeaving(ServerLevel world, Mob mob, CustomerData data, boolean happy) {
        // Always leaves the queue first. The check below stops a mob already leaving from being
        // processed twice, which would repeat the XP loss.
        customers.remove(mob);
        if (leaving.contains(mob)) {
            return;
        }
        mob.setCustomName(null);
        mob.setCustomNameVisible(false);
        mob.setGlowingTag(false);

        if (!happy) {
            // XP and the loss are recorded before any attack, so an angry hostile still costs the
            // board.
            MenuBoardBlockEntity board = owningBoard(world);
            if (board != null) {
                board.loseXp(data.order.xp());
                board.recordLost();
            }
            if (snapAtPlayer(world, mob)) {
                // The mob was replaced, so there is no exit walk.
                return;
            }
            data.angry = true;
            world.playSound(null, mob.getX(), mob.getY(), mob.getZ(), SoundEvents.VILLAGER_NO,
                    SoundSource.NEUTRAL, 1.0f, 0.6f);
        }

        /*
         * Both outcomes walk toward a point 16 blocks out from the counter's
         * front and are despawned once far enough away or after the timeout.
         */
        data.leaving = true;
        data.leaveTicks = 0;
        // The target lies 16 blocks out from the counter's front, beyond the 14 block despawn
        // radius.
        data.leaveTarget = worldPosition.relative(getFacing(), 16);
        leaving.add(mob);
        world.sendParticles(happy ? ParticleTypes.HAPPY_VILLAGER : ParticleTypes.ANGRY_VILLAGER,
                mob.getX(), mob.getEyeY() + 0.5, mob.getZ(), 6, 0.3, 0.3, 0.3, 0.0);
    }

    /**
     * Hostile customers do not politely wander off. An enemy whose patience ran
     * out near a player is replaced by a fresh one of the same type that targets
     * that player. Returns true when it happened.
     */
    private boolean snapAtPlayer(ServerLevel world, Mob mob) {
        Player target = world.getNearestPlayer(mob.getX(), mob.getY(), mob.getZ(), RAGE_TARGET_RANGE, true);
        // Only Enemy types turn on a player. Others leave angry.
        if (target == null || !(mob instanceof Enemy)) {
            return false;
        }
        // The replacement is a new entity that never goes through neutralize and carries no
        // customer data, so this counter does not track it.
        Entity fresh = mob.getType().create(world);
        if (fresh instanceof Mob rager) {
            rager.moveTo(mob.getX(), mob.getY(), mob.getZ(), mob.getYRot(), 0);
            // Fire resistance for one minute, so daylight does not end the fight at once.
            rager.addEffect(new MobEffectInstance(
                    MobEffects.FIRE_RESISTANCE, 20 * 60, 0, false, false));
            rager.setTarget(target);
            // The original is discarded before the replacement is added, so both are never in the
            // world at once.
            mob.discard();
            world.addFreshEntity(rager);
            world.playSound(null, rager.getX(), rager.getY(), rager.getZ(), SoundEvents.RAVAGER_ROAR,
                    SoundSource.HOSTILE, 0.6f, 1.4f);
            world.sendParticles(ParticleTypes.ANGRY_VILLAGER, rager.getX(), rager.getEyeY() + 0.5, rager.getZ(),
                    10, 0.4, 0.4, 0.4, 0.0);
            return true;
        }
        if (fresh != null) {
            fresh.discard();
        }
        return false;
    }

    /** Distance of the front customer from the counter. -1 when the queue is empty. */
    public double frontCustomerDistance() {
        if (customers.isEmpty()) {
            return -1.0;
        }
        Mob front = customers.get(0);
        BlockPos cp = getBlockPos();
        // Distance in blocks to the counter's center at its base height.
        return Math.sqrt(front.distanceToSqr(cp.getX() + 0.5, cp.getY(), cp.getZ() + 0.5));
    }

    /** Human readable debug status line. */
    public String debugStatus(ServerLevel world) {
        MenuBoardBlockEntity board = owningBoard(world);
        String boardInfo = board == null
                ? "no menu board within 32 (counter idle)"
                : "level=" + board.getRestaurantLevel()
                        + " xp=" + board.getXp() + "/" + MenuBoardBlockEntity.xpForNextLevel(board.getRestaurantLevel())
                        + " open=" + board.isOpen()
                        + " | today: " + board.daySummary();
        String front = customers.isEmpty() ? "queue empty" : frontSummary();
        return boardInfo + " | queue=" + customers.size() + " | " + front;
    }

    private String frontSummary() {
        CustomerData data = ModAttachments.get(customers.get(0));
        if (data == null) {
            return "(front has no order)";
        }
        return String.format("front wants %s, temper=%d%%, dist=%.1f",
                data.order.rawName(), (int) (data.temperFraction() * 100f), frontCustomerDistance());
    }

    /** Debug: force-spawn a customer right now, bypassing timers and range. */
    public String debugSpawn(ServerLevel world) {
        MenuBoardBlockEntity board = owningBoard(world);
        int level = board != null ? board.getRestaurantLevel() : 1;
        String reason = trySpawnCustomer(world, worldPosition, level);
        if (reason != null) {
            return "spawn FAILED: " + reason;
        }
        // A successful spawn always appends, so the newest customer is last.
        Mob mob = customers.get(customers.size() - 1);
        CustomerData data = ModAttachments.get(mob);
        return String.format("spawned %s wanting %s; queue=%d; board=%s",
                mob.getType().getDescription().getString(),
                data == null ? "?" : data.order.rawName(), customers.size(),
                board == null ? "NONE" : "L" + board.getRestaurantLevel());
    }

    /** Debug: serve the front customer immediately, exactly like a correct dish. */
    public String debugServe(ServerLevel world) {
        if (customers.isEmpty()) {
            return "no customers to serve";
        }
        Mob mob = customers.get(0);
        CustomerData data = ModAttachments.get(mob);
        if (data == null) {
            return "front has no order";
        }
        String name = data.order.rawName();
        // With no player, the emeralds fall without a push.
        int paid = satisfyCustomer(mob, data, null);
        return "served front (" + name + ", paid " + paid + "); queue=" + customers.size();
    }

    /** Removing the counter must not orphan customers in the world. */
    @Override
    public void setRemoved() {
        // Both queued and leaving mobs are discarded, so none outlive the counter.
        super.setRemoved();
        for (Mob mob : customers) {
            if (mob != null && !mob.isRemoved()) {
                mob.discard();
            }
        }
        for (Mob mob : leaving) {
            if (mob != null && !mob.isRemoved()) {
                mob.discard();
            }
        }
        customers.clear();
        leaving.clear();
    }
}
