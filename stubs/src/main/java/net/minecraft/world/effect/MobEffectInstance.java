// Stand-in for Minecraft's MobEffectInstance: an effect with duration and amplifier.
package net.minecraft.world.effect;

public record MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
    @Override public String toString() { return effect + " x" + (amplifier + 1) + " " + duration + "t"; }
}
