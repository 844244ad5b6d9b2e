// Stand-in for Minecraft's MobEffect: an effect named by id.
package net.minecraft.world.effect;

public record MobEffect(String id) {
    @Override public String toString() { return id; }
}
