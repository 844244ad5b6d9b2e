// Stand-in for Minecraft's player Inventory: stacks merge with the same item and components.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = new ArrayList<>();

    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        for (ItemStack s : items) {
            if (s.getItem() == stack.getItem() && s.getComponents().equals(stack.getComponents())) {
                // No stack size cap or slot limit, unlike Minecraft's 36-slot inventory.
                s.grow(stack.getCount());
                stack.setCount(0);
                return true;
            }
        }
        items.add(stack.copy());
        stack.setCount(0);
        return true;
    }
}
