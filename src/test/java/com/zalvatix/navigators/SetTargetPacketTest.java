/*
 * Checks the set-target packet in two ways. Its stream codec writes and reads back an equal
 * packet, leaving no bytes behind. On the server, it sets a navigator's target only when the
 * player stands within 64 blocks and the packet names that navigator's position.
 */
package com.zalvatix.navigators;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.zalvatix.navigators.index.ZalvaTixBlocks;
import com.zalvatix.navigators.navigator.AbstractNavigatorBlockEntity;
import com.zalvatix.navigators.network.ServerboundSetNavigatorTargetPacket;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.neoforged.neoforge.network.PacketDistributor;

class SetTargetPacketTest {
    private final TestWorld world = new TestWorld();

    @Test
    void codecRoundTripsThroughBytes() {
        // The coordinates sit at the edges of BlockPos's packed-long range (26 bits for x and z,
        // 12 for y), and the negative and minimum ints test sign handling.
        ServerboundSetNavigatorTargetPacket packet = new ServerboundSetNavigatorTargetPacket(new BlockPos(-33554432, -2048, 33554431), -1, 300, Integer.MIN_VALUE);
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        ServerboundSetNavigatorTargetPacket.STREAM_CODEC.encode(buf, packet);
        assertEquals(packet, ServerboundSetNavigatorTargetPacket.STREAM_CODEC.decode(buf));
        // No bytes left over means decode reads exactly what encode wrote.
        assertEquals(0, buf.readableBytes());
    }

    @Test
    void serverSetsTheTargetOnlyForANavigatorWithinSixtyFourBlocks() {
        BlockPos navPos = new BlockPos(0, 64, 0);
        world.set(navPos, ZalvaTixBlocks.KINETIC_NAVIGATOR.get().defaultBlockState());
        AbstractNavigatorBlockEntity nav = world.server(navPos);

        // Standing 65 blocks south of the navigator is just out of reach; the next step, at 64, is
        // accepted.
        world.sp.serverPlayer.setPos(new BlockPos(0, 64, 65));
        PacketDistributor.sendToServer(new ServerboundSetNavigatorTargetPacket(navPos, 1, 2, 3));
        assertNull(nav.getTarget());

        world.sp.serverPlayer.setPos(new BlockPos(0, 64, 64));
        // The position above the navigator holds no navigator, so this packet changes nothing.
        PacketDistributor.sendToServer(new ServerboundSetNavigatorTargetPacket(navPos.relative(net.minecraft.core.Direction.UP), 1, 2, 3));
        assertNull(nav.getTarget());
        PacketDistributor.sendToServer(new ServerboundSetNavigatorTargetPacket(navPos, 1, 2, 3));
        assertEquals(new BlockPos(1, 2, 3), nav.getTarget());
    }
}
