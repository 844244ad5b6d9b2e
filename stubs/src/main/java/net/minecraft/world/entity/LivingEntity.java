// Stand-in for Minecraft's LivingEntity: an entity with effects.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final List<MobEffectInstance> effects = new ArrayList<>();

    protected LivingEntity(EntityType<?> type, Level level) { super(type, level); }

    /**
     * Keeps duplicates; the game merges an effect already active.
     */
    public boolean addEffect(MobEffectInstance effect) { return effects.add(effect); }

    public List<MobEffectInstance> getActiveEffects() { return effects; }
}
