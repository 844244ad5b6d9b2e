// Stand-in for Minecraft's crafting ResultSlot: the player takes the crafted stack from it.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ResultSlot extends Slot {
    /** Called when the player takes the stack out; the game counts crafting stats here. */
    @Override
    public void onTake(Player player, ItemStack stack) {}
}
