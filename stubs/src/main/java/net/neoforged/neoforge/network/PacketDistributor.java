// Stand-in for NeoForge's PacketDistributor: a payload is encoded, decoded and handed to the other side's handler.
package net.neoforged.neoforge.network;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... more) {
        deliver(PayloadRegistrar.TO_CLIENT, player, payload);
        for (CustomPacketPayload p : more) deliver(PayloadRegistrar.TO_CLIENT, player, p);
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... more) {
        Player player = Minecraft.getInstance().player;
        deliver(PayloadRegistrar.TO_SERVER, player, payload);
        for (CustomPacketPayload p : more) deliver(PayloadRegistrar.TO_SERVER, player, p);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(Map<CustomPacketPayload.Type<?>, PayloadRegistrar.Registration<?>> side, Player player,
                                CustomPacketPayload payload) {
        PayloadRegistrar.Registration reg = side.get(payload.type());
        if (reg == null) throw new IllegalStateException("Unknown payload " + payload.type().id() + " for this direction");
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        StreamCodec codec = reg.codec();
        codec.encode(buf, payload);
        CustomPacketPayload received = (CustomPacketPayload) codec.decode(buf);
        System.out.println("[packet] " + payload.type().id());
        // The handler runs at once on the calling thread, after an encode and decode in memory; in
        // NeoForge, the payload crosses the connection and reaches the handler later, on the
        // receiving side.
        reg.handler().handle(received, () -> player);
    }
}
