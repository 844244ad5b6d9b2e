package de.pellavik.orderup.mixin;

import de.pellavik.orderup.registry.ModComponents;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Stamps freshness onto crafted output when a player takes it out of a
 * crafting result slot. Measured in server ticks.
 */
@Mixin(ResultSlot.class)
public class CraftingResultSlotMixin {

    /**
     * Injected at TAIL, so the stamp is written after the slot's own take handling has finished.
     */
    @Inject(method = {"onTake"}, at = @At("TAIL"))
    private void orderup$stampFreshness(Player player, ItemStack stack, CallbackInfo ci) {
        // Stamps only on the server, where the level is a ServerLevel. Empty takes are skipped.
        // Freshness is measured against the server tick count, never client time.
        if (!stack.isEmpty() && player.level() instanceof ServerLevel world) {
            stack.set(ModComponents.COOKED_AT, world.getServer().getTickCount());
        }
    }
}
