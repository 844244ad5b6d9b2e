// Stand-in for Minecraft's PathNavigation: walks straight toward the target a little each tick.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Vec3 target;
    private double speed;

    public PathNavigation(Mob mob) { this.mob = mob; }

    public boolean moveTo(double x, double y, double z, double speed) {
        this.target = new Vec3(x, y, z);
        this.speed = speed;
        // Always true here; Minecraft returns false when no path is found.
        return true;
    }

    public boolean isDone() { return target == null; }

    public void stop() { target = null; }

    public void tick() {
        if (target != null && mob.stepToward(target, speed)) target = null;
    }
}
