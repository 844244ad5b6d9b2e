// Stand-in for Minecraft's Bootstrap: fills the vanilla registries.
package net.minecraft.server;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public final class Bootstrap {
    private Bootstrap() {}

    public static void bootStrap() {
        Object[] touch = {Blocks.AIR, Items.AIR, EntityType.PLAYER};
    }
}
