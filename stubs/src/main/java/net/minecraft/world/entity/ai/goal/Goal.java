// Stand-in for Minecraft's Goal: one behaviour of a mob, run every tick.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
    public abstract void tick();
}
