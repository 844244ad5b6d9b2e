package de.pellavik.orderup.mixin;

import de.pellavik.orderup.registry.ModComponents;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.FurnaceResultSlot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Stamp freshness onto smelted output when a player takes it from the furnace
 * output slot. FurnaceResultSlot is a separate class from ResultSlot, so it needs
 * its own mixin.
 */
@Mixin(FurnaceResultSlot.class)
public class FurnaceOutputSlotMixin {

    /**
     * TAIL: stamps after the furnace slot's own take handling has run.
     */
    @Inject(method = {"onTake"}, at = @At("TAIL"))
    private void orderup$stampFreshness(Player player, ItemStack stack, CallbackInfo ci) {
        // Same guard as the crafting mixin: empty stacks are skipped and client-side takes never
        // stamp. Keep both mixins in step so crafted and smelted output age alike.
        if (!stack.isEmpty() && player.level() instanceof ServerLevel world) {
            stack.set(ModComponents.COOKED_AT, world.getServer().getTickCount());
        }
    }
}
