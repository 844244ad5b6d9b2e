// Stand-in for Minecraft's Items: air, emerald and the vanilla foods the mod's default menu names.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    private Items() {}

    public static final Item AIR = register("air");
    public static final Item EMERALD = register("emerald");

    static {
        for (String food : new String[] {"apple", "bread", "baked_potato", "cookie", "cooked_chicken", "mushroom_stew",
                "cooked_porkchop", "cooked_beef", "beetroot_soup", "cooked_salmon", "pumpkin_pie", "rabbit_stew", "golden_carrot"}) {
            // Foods get no food component here, unlike Minecraft's food items.
            register(food);
        }
    }

    private static Item register(String name) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), new Item(new Item.Properties()));
    }
}
