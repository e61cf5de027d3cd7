// Stand-in for Registrate's BlockEntry: a block under its id, registered with its block item.
package com.tterrag.registrate.util.entry;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntry<T extends Block> {
    private final ResourceLocation id;
    private final T block;

    public BlockEntry(ResourceLocation id, T block) {
        this.id = id;
        this.block = block;
    }

    public ResourceLocation getId() { return id; }

    public T get() { return block; }

    public boolean has(BlockState state) { return state.is(block); }

    /**
     * Registrate registers its entries itself; here the caller must call this, and a default block
     * item is always added.
     */
    public void register() {
        BuiltInRegistries.BLOCK.register(id, block);
        BuiltInRegistries.ITEM.register(id, new BlockItem(block, new Item.Properties()));
    }
}
