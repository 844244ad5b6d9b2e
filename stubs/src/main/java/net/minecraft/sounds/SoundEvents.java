// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    private SoundEvents() {}

    public static final SoundEvent BELL_BLOCK = of("block.bell.use");
    public static final SoundEvent GENERIC_EAT = of("entity.generic.eat");
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = of("entity.experience_orb.pickup");
    public static final SoundEvent VILLAGER_NO = of("entity.villager.no");
    public static final SoundEvent RAVAGER_ROAR = of("entity.ravager.roar");

    private static SoundEvent of(String path) { return new SoundEvent(ResourceLocation.withDefaultNamespace(path)); }
}
