// Stand-in for Minecraft's WalkTarget: where a brain-driven mob walks, and how fast.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.world.phys.Vec3;

public record WalkTarget(Vec3 getTarget, float getSpeedModifier, int getCloseEnoughDist) {}
