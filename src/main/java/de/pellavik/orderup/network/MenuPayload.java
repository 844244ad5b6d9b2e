/*
 * Carries the menu board's level, xp, open flag, counter flag and list of available entry names
 * from server to client in one packet.
 */
package de.pellavik.orderup.network;

import de.pellavik.orderup.OrderUp;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Server -> client: the data shown by the menu board screen. */
public record MenuPayload(int level, int xp, boolean open, boolean hasCounter, List<String> available)
        implements CustomPacketPayload {

    public static final Type<MenuPayload> ID = new Type<>(OrderUp.id("menu"));

    /**
     * Fields are encoded in the listed order (two var-ints, two booleans, then a length-prefixed
     * list of UTF-8 strings), and decoding passes them to the constructor in that same order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MenuPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, MenuPayload::level,
            ByteBufCodecs.VAR_INT, MenuPayload::xp,
            ByteBufCodecs.BOOL, MenuPayload::open,
            ByteBufCodecs.BOOL, MenuPayload::hasCounter,
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), MenuPayload::available,
            MenuPayload::new);

    @Override public Type<? extends CustomPacketPayload> type() { return ID; }
}
