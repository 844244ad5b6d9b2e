// Stand-in for Minecraft's MobEffects: the effect the mod gives.
package net.minecraft.world.effect;

public final class MobEffects {
    private MobEffects() {}

    public static final MobEffect FIRE_RESISTANCE = new MobEffect("minecraft:fire_resistance");
}
