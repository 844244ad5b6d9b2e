/*
 * Field-less packet whose arrival alone asks the receiver to flip the open state.
 */
package de.pellavik.orderup.network;

import de.pellavik.orderup.OrderUp;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Empty payload requesting that the open state be toggled. */
public record ToggleOpenPayload() implements CustomPacketPayload {

    public static final Type<ToggleOpenPayload> ID = new Type<>(OrderUp.id("toggle_open"));

    /**
     * StreamCodec.unit writes no bytes and decodes every packet to this one shared instance, which
     * works because the record has no fields.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ToggleOpenPayload> CODEC =
            StreamCodec.unit(new ToggleOpenPayload());

    @Override public Type<? extends CustomPacketPayload> type() { return ID; }
}
