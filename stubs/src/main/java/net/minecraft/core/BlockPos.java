// Stand-in for Minecraft's BlockPos: an immutable block position, packed into a long as the game does.
package net.minecraft.core;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class BlockPos {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);
    /**
     * Saves the position as one packed long under the key; Minecraft's BlockPos codec writes the
     * three coordinates as an int array instead.
     */
    public static final Codec<BlockPos> CODEC = new Codec<>() {
        @Override
        public void write(CompoundTag into, String key, BlockPos value) { into.putLong(key, value.asLong()); }

        @Override
        public BlockPos read(CompoundTag from, String key) { return BlockPos.of(from.getLong(key)); }
    };
    public static final StreamCodec<RegistryFriendlyByteBuf, BlockPos> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public BlockPos decode(RegistryFriendlyByteBuf buf) { return BlockPos.of(buf.readLong()); }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, BlockPos pos) { buf.writeLong(pos.asLong()); }
    };

    // 26 bits for X and Z, 12 for Y.
    private static final int XZ_BITS = 26, Y_BITS = 12;

    private final int x, y, z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getZ() { return z; }

    public long asLong() {
        return ((long) x & (1L << XZ_BITS) - 1) << (XZ_BITS + Y_BITS)
                | ((long) z & (1L << XZ_BITS) - 1) << Y_BITS
                | ((long) y & (1L << Y_BITS) - 1);
    }

    public static BlockPos of(long packed) {
        int x = (int) (packed << 64 - XZ_BITS - XZ_BITS - Y_BITS >> 64 - XZ_BITS);
        int y = (int) (packed << 64 - Y_BITS >> 64 - Y_BITS);
        int z = (int) (packed << 64 - XZ_BITS - Y_BITS >> 64 - XZ_BITS);
        return new BlockPos(x, y, z);
    }

    public BlockPos relative(Direction direction) {
        return new BlockPos(x + direction.getStepX(), y + direction.getStepY(), z + direction.getStepZ());
    }

    public double distSqr(BlockPos other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() { return (y + z * 31) * 31 + x; }

    @Override
    public String toString() { return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
