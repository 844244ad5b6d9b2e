// Stand-in for Minecraft's Monster: a hostile mob that targets the nearest player within 16 blocks.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;

public class Monster extends Mob implements Enemy {
    public Monster(EntityType<? extends Monster> type, Level level) { super(type, level); }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Minecraft's Monster adds no goals; its subclasses register their own targeting.
        targetSelector.addGoal(2, new Goal() {
            @Override
            public void tick() {
                if (getTarget() == null) setTarget(level.getNearestPlayer(getX(), getY(), getZ(), 16, true));
            }
        });
    }
}
