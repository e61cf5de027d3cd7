// Stand-in for NeoForge's PacketDistributor: a client-to-server send in single player. The payload goes
// through its registered codec into bytes and back, then its handler runs for the logged-in player's
// server copy, with its work run on the server.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    public static void sendToServer(CustomPacketPayload payload) {
        PayloadRegistrar.Registration<?> registration = PayloadRegistrar.toServer().get(payload.type().id());
        if (registration == null) throw new IllegalStateException("Unregistered serverbound payload " + payload.type().id());
        ServerPlayer sender = Minecraft.getInstance().serverPlayer;
        if (sender == null) throw new IllegalStateException("Not connected to a server");
        deliver(registration, payload, sender);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(PayloadRegistrar.Registration<T> registration,
                                                               CustomPacketPayload payload, ServerPlayer sender) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        registration.codec().encode(buf, (T) payload);
        T received = registration.codec().decode(buf);
        registration.handler().handle(received, new IPayloadContext() {
            @Override
            public Player player() { return sender; }

            @Override
            public void enqueueWork(Runnable task) { task.run(); }
        });
    }

    private PacketDistributor() {}
}
