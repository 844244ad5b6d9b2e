/*
 * Mixin accessor on Mob that exposes its goalSelector and targetSelector fields, so other code can
 * cast a Mob to this interface and read its AI selectors.
 */
package de.pellavik.orderup.mixin;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.GoalSelector;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the goal/target selectors of every mob.
 */
@Mixin(Mob.class)
public interface MobEntityAccessor {
    @Accessor("goalSelector")
    GoalSelector orderup$goalSelector();

    @Accessor("targetSelector")
    GoalSelector orderup$targetSelector();
}
