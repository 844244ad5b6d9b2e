// Stand-in for Minecraft's Mob: goals, brain, navigation and a target; walks straight a little each tick.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Mob extends LivingEntity {
    /** Blocks walked per tick at speed 1. */
    private static final double BLOCKS_PER_TICK = 0.5;

    protected final GoalSelector goalSelector = new GoalSelector();
    protected final GoalSelector targetSelector = new GoalSelector();
    private final Brain<Mob> brain = new Brain<>();
    private final PathNavigation navigation = new PathNavigation(this);
    private final LookControl lookControl = new LookControl(this);
    private LivingEntity target;
    private boolean aggressive;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        registerGoals();
    }

    /** Every mob wanders now and then. */
    protected void registerGoals() {
        // Every mob gets this wander goal here; the game's Mob.registerGoals adds none, leaving
        // goals to subclasses.
        goalSelector.addGoal(6, new Goal() {
            @Override
            public void tick() {
                if (navigation.isDone() && level.getRandom().nextInt(40) == 0) {
                    navigation.moveTo(getX() + level.getRandom().nextInt(9) - 4, getY(), getZ() + level.getRandom().nextInt(9) - 4, 0.5);
                }
            }
        });
    }

    public Brain<?> getBrain() { return brain; }
    public PathNavigation getNavigation() { return navigation; }
    public LookControl getLookControl() { return lookControl; }
    public void setTarget(LivingEntity target) { this.target = target; }
    public LivingEntity getTarget() { return target; }
    public void setAggressive(boolean aggressive) { this.aggressive = aggressive; }

    /** One step toward the point; true once there. */
    public boolean stepToward(Vec3 to, double speed) {
        double dx = to.x - getX(), dz = to.z - getZ();
        double dist = Math.sqrt(dx * dx + dz * dz);
        double step = speed * BLOCKS_PER_TICK;
        if (dist <= step) {
            setPos(to.x, to.y, to.z);
            return true;
        }
        setPos(getX() + dx / dist * step, to.y, getZ() + dz / dist * step);
        setYRot((float) Math.toDegrees(Math.atan2(-dx, dz)));
        return false;
    }

    @Override
    public void tick() {
        super.tick();
        goalSelector.tick();
        targetSelector.tick();
        WalkTarget walk = brain.getMemory(MemoryModuleType.WALK_TARGET).orElse(null);
        if (walk != null) {
            // Walks straight to the brain's walk target without pathfinding; in the game
            // behaviours and navigation handle it.
            if (stepToward(walk.getTarget(), walk.getSpeedModifier())) brain.eraseMemory(MemoryModuleType.WALK_TARGET);
        } else {
            navigation.tick();
        }
    }
}
