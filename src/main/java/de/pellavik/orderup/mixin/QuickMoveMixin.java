package de.pellavik.orderup.mixin;

import de.pellavik.orderup.registry.ModComponents;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.FurnaceResultSlot;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Stamps freshness onto crafted or smelted output that a shift-click moves straight into the
 * inventory. The move empties the slot's stack before its take hook runs, so the slot mixins
 * cannot stamp it; this stamps it just before each move.
 */
@Mixin(AbstractContainerMenu.class)
public class QuickMoveMixin {

    @Inject(method = {"doClick"}, at = @At(value = "INVOKE", target = "Lnet/minecraft/world/inventory/AbstractContainerMenu;"
            + "quickMoveStack(Lnet/minecraft/world/entity/player/Player;I)Lnet/minecraft/world/item/ItemStack;"))
    private void orderup$stampFreshness(int slotId, int button, ClickType clickType, Player player, CallbackInfo ci) {
        // Same guard as the slot mixins: server side only, empty stacks skipped.
        Slot slot = ((AbstractContainerMenu) (Object) this).getSlot(slotId);
        ItemStack stack = slot.getItem();
        if ((slot instanceof ResultSlot || slot instanceof FurnaceResultSlot) && !stack.isEmpty()
                && player.level() instanceof ServerLevel world) {
            stack.set(ModComponents.COOKED_AT, world.getServer().getTickCount());
        }
    }
}
