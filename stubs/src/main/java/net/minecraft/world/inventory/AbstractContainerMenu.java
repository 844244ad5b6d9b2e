// Stand-in for Minecraft's AbstractContainerMenu: slots, and the shift-click (QUICK_MOVE) that moves a result into the inventory.
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class AbstractContainerMenu {
    public final List<Slot> slots;

    public AbstractContainerMenu(Slot... slots) { this.slots = List.of(slots); }

    public Slot getSlot(int index) { return slots.get(index); }

    public void clicked(int slotId, int button, ClickType clickType, Player player) { doClick(slotId, button, clickType, player); }

    private void doClick(int slotId, int button, ClickType clickType, Player player) {
        if (clickType == ClickType.QUICK_MOVE) quickMoveStack(player, slotId);
    }

    /** As the crafting and furnace menus do with their result slot: the stack goes into the inventory, then the take hook gets what is left of it. */
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem(), before = stack.copy();
        player.getInventory().add(stack);
        slot.onTake(player, stack);
        return before;
    }
}
