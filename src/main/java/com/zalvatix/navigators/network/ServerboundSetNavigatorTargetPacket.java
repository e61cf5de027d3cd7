/*
 * Carries a navigator block position and three target coordinates from client to server, then
 * applies them to the navigator block entity at that position. The codec writes the position and
 * then three var-ints in record order. The handler defers its work to the server thread, drops
 * packets from players more than 64 blocks from the navigator, and sets the target only when the
 * block entity there is a navigator.
 */
package com.zalvatix.navigators.network;

import com.zalvatix.navigators.CBCNavigators;
import com.zalvatix.navigators.navigator.AbstractNavigatorBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ServerboundSetNavigatorTargetPacket(BlockPos navigatorPos, int targetX, int targetY, int targetZ) implements CustomPacketPayload {
    public static final Type<ServerboundSetNavigatorTargetPacket> TYPE =
            new Type<>(CBCNavigators.resource("set_navigator_target"));

    /**
     * Field order here must match the record constructor passed last, since composite decodes in
     * this order and feeds the values positionally.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ServerboundSetNavigatorTargetPacket> STREAM_CODEC =
            StreamCodec.composite(
                    BlockPos.STREAM_CODEC, ServerboundSetNavigatorTargetPacket::navigatorPos,
                    ByteBufCodecs.VAR_INT, ServerboundSetNavigatorTargetPacket::targetX,
                    ByteBufCodecs.VAR_INT, ServerboundSetNavigatorTargetPacket::targetY,
                    ByteBufCodecs.VAR_INT, ServerboundSetNavigatorTargetPacket::targetZ,
                    ServerboundSetNavigatorTargetPacket::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ServerboundSetNavigatorTargetPacket packet, IPayloadContext context) {
        // enqueueWork runs the lambda on the main server thread, so the world is read and changed
        // on that thread rather than the network thread.
        context.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) context.player();
            if (player == null) {
                return;
            }
            // distSqr returns squared distance, so it is compared with 64 * 64 = 4096. For
            // example, a player 70 blocks away gives 4900 and the packet is ignored.
            if (player.blockPosition().distSqr(packet.navigatorPos()) > 64 * 64) {
                return;
            }
            BlockEntity blockEntity = player.level().getBlockEntity(packet.navigatorPos());
            // An empty position or a block entity of another type leaves the world unchanged.
            if (blockEntity instanceof AbstractNavigatorBlockEntity nav) {
                nav.setTarget(new BlockPos(packet.targetX(), packet.targetY(), packet.targetZ()));
            }
        });
    }
}
