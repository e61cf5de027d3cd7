/*
 * Turns a block id string into display text. An id that names a registered block yields that
 * block's translated name. A null id yields the caller's fallback, and an unparsable or unknown id
 * is shown as the raw string.
 */
package com.zalvatix.navigators.util;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class ZalvaTixLocalization {
    private ZalvaTixLocalization() {
    }

    public static Component describeBlockId(@Nullable String blockId, Component blankFallback) {
        if (blockId == null) {
            return blankFallback;
        }

        return describeBlockIdOrRaw(blockId);
    }

    public static Component describeBlockIdOrRaw(String blockId) {
        ResourceLocation blockLocation = ResourceLocation.tryParse(blockId);
        if (blockLocation == null) {
            return Component.literal(blockId);
        }

        Block block = BuiltInRegistries.BLOCK.get(blockLocation);
        // The block registry returns air for ids it does not know, so air is accepted only when
        // the id really names air.
        if (block == Blocks.AIR && !blockLocation.equals(BuiltInRegistries.BLOCK.getKey(Blocks.AIR))) {
            return Component.literal(blockId);
        }

        return block.getName();
    }
}
