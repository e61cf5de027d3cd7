// Stand-in for Minecraft's ByteBufCodecs: the VarInt codec.
package net.minecraft.network.codec;

import net.minecraft.network.RegistryFriendlyByteBuf;

public final class ByteBufCodecs {
    /**
     * Accepts only RegistryFriendlyByteBuf here; Minecraft's VAR_INT accepts any ByteBuf.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        @Override
        public Integer decode(RegistryFriendlyByteBuf buf) { return buf.readVarInt(); }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, Integer value) { buf.writeVarInt(value); }
    };

    private ByteBufCodecs() {}
}
