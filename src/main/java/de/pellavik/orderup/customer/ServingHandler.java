/*
 * Handles entity-interact events on mobs that carry customer data, checking the main-hand item
 * against the customer's order. onEntityInteract filters and cancels the event, and serve runs the
 * checks on the server only. A wrong or stale dish gets a red actionbar message and nothing is
 * consumed. A dish that passes is consumed one at a time, and the counter block entity settles the
 * payment.
 */
package de.pellavik.orderup.customer;

import de.pellavik.orderup.block.OrderCounterBlockEntity;
import de.pellavik.orderup.registry.ModAttachments;
import de.pellavik.orderup.registry.ModComponents;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Right-clicking a waiting customer dispatches the held item to the counter to settle the tab.
 */
public final class ServingHandler {
    private ServingHandler() {
    }

    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        // The event fires once per hand, so ignoring the off hand keeps one click from serving
        // twice.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        if (!(event.getTarget() instanceof Mob mob)) return;
        // Mobs without the customer attachment fall through to normal interaction.
        if (ModAttachments.get(mob) == null) return;

        if (event.getLevel() instanceof ServerLevel world
                && event.getEntity() instanceof ServerPlayer player) {
            serve(player, world, mob);
        }

        // The event is cancelled on the client as well as the server, so the mob's own interaction
        // never runs for a customer, while the serving logic runs only server-side.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

    private static void serve(ServerPlayer player, ServerLevel world, Mob mob) {
        CustomerData data = ModAttachments.get(mob);
        if (data == null || data.leaving) return;

        // If the owning counter no longer has its block entity, the click does nothing.
        if (!(world.getBlockEntity(data.counter) instanceof OrderCounterBlockEntity counter)) return;

        ItemStack held = player.getItemInHand(InteractionHand.MAIN_HAND);
        Item wanted = BuiltInRegistries.ITEM.getOptional(data.order.item()).orElse(null);
        if (!held.is(wanted)) {
            // Wrong item — never consume anything; just drop a quiet hint on the actionbar.
            player.sendSystemMessage(Component.translatable("orderup.serve.wrong_order", data.order.displayName())
                    .withStyle(ChatFormatting.RED), true);
            return;
        }
        if (!data.order.freshExempt()) {
            Integer cookedAt = held.get(ModComponents.COOKED_AT.get());
            // The dish must be stamped at or after the tick the order was placed: with orderTick
            // 1200, a stamp of 1150 is rejected and 1200 is accepted; an unstamped item is always
            // rejected.
            if (cookedAt == null || cookedAt < data.orderTick) {
                player.sendSystemMessage(Component.translatable("orderup.serve.too_stale", data.order.displayName())
                        .withStyle(ChatFormatting.RED), true);
                return;
            }
        }

        // Valid dish — consume the item and settle the tab.
        held.shrink(1);

        // The tip flag is taken from patience before satisfyCustomer runs. With maxTemper 90 and
        // temper 60, the fraction is about 0.67, which exceeds 0.6 and earns the tip line.
        boolean generousTip = data.temperFraction() > 0.6f;
        int paid = counter.satisfyCustomer(mob, data, player);

        // The XP figure comes from the order entry, while the emerald figure is whatever
        // satisfyCustomer returned.
        MutableComponent msg = Component.translatable("orderup.serve.success", data.order.displayName(), data.order.xp())
                .withStyle(ChatFormatting.GREEN)
                .append(Component.translatable("orderup.serve.emeralds", paid).withStyle(ChatFormatting.DARK_GREEN));
        if (generousTip) {
            msg.append(Component.translatable("orderup.serve.great_tip").withStyle(ChatFormatting.GREEN));
        }
        // Passing true shows the message on the actionbar instead of in chat.
        player.sendSystemMessage(msg, true);
    }
}
