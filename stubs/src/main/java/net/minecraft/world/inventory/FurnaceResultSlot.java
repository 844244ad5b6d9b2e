// Stand-in for Minecraft's FurnaceResultSlot: the player takes the smelted stack from it.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class FurnaceResultSlot extends Slot {
    /** Called when the player takes the stack out; the game awards smelting XP here. */
    @Override
    public void onTake(Player player, ItemStack stack) {}
}
