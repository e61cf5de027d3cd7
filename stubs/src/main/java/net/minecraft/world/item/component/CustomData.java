// Stand-in for Minecraft's CustomData: an immutable compound tag stored on an item stack.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;

import java.util.function.Consumer;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class CustomData {
    public static final CustomData EMPTY = new CustomData(new CompoundTag());
    public static final Codec<CustomData> CODEC = new Codec<>() {
        @Override
        public void write(CompoundTag into, String key, CustomData value) { into.put(key, value.copyTag()); }

        @Override
        public CustomData read(CompoundTag from, String key) { return CustomData.of(from.getCompound(key)); }
    };

    private final CompoundTag tag;

    private CustomData(CompoundTag tag) { this.tag = tag; }

    public static CustomData of(CompoundTag tag) { return new CustomData(tag.copy()); }

    public CompoundTag copyTag() { return tag.copy(); }

    /** Edits a copy of the stack's data and stores it back; empty data removes the component. */
    public static void update(DataComponentType<CustomData> type, ItemStack stack, Consumer<CompoundTag> updater) {
        CompoundTag tag = stack.getOrDefault(type, EMPTY).copyTag();
        updater.accept(tag);
        stack.set(type, tag.isEmpty() ? null : of(tag));
    }

    @Override
    public boolean equals(Object o) { return o instanceof CustomData c && tag.equals(c.tag); }

    @Override
    public int hashCode() { return tag.hashCode(); }
}
