/*
 * Registers the mod's item data component types in a deferred register that the entry point
 * attaches to the mod bus; the one type here is built from a codec for saving and a stream codec
 * for syncing.
 */
package com.zalvatix.navigators.index;

import com.zalvatix.navigators.CBCNavigators;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ZalvaTixDataComponents {

    /**
     * Tied to the data component registry and the mod namespace, giving the id
     * cbcnavigators:target_pos below.
     */
    public static final DeferredRegister.DataComponents DATA_COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, CBCNavigators.MOD_ID);

    /** A target block position stored on an item stack, saved to disk and synced to clients. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<BlockPos>>
            TARGET_POS = DATA_COMPONENTS.registerComponentType(
            "target_pos",
            builder -> builder
                    .persistent(BlockPos.CODEC)
                    .networkSynchronized(BlockPos.STREAM_CODEC));

    private ZalvaTixDataComponents() {}
}
