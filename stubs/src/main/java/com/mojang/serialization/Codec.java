// Stand-in for Mojang's Codec: writes a value under a key of a compound tag and reads it back.
package com.mojang.serialization;

import net.minecraft.nbt.CompoundTag;

public interface Codec<A> {
    void write(CompoundTag into, String key, A value);

    A read(CompoundTag from, String key);
}
