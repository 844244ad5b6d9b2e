// Stand-in for Minecraft's Slot: one stack of a menu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private ItemStack item = ItemStack.EMPTY;

    public ItemStack getItem() { return item; }
    public boolean hasItem() { return !item.isEmpty(); }
    public void set(ItemStack stack) { item = stack; }
    public void onTake(Player player, ItemStack stack) {}
}
