// Stand-in for Minecraft's Blocks: air (the block registry's default) and the lever of the ponder scene.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

public final class Blocks {
    public static final Block AIR = BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace("air"),
            new Block(BlockBehaviour.Properties.of()));
    /**
     * A plain block here: using it does nothing, where the game's lever toggles powered and
     * updates its neighbours.
     */
    public static final Block LEVER = register("lever", new Block(BlockBehaviour.Properties.of().strength(0.5F, 0.5F)) {
        @Override
        protected void createBlockStateDefinition(List<Property<?>> builder) {
            builder.add(BlockStateProperties.ATTACH_FACE);
            builder.add(BlockStateProperties.HORIZONTAL_FACING);
            builder.add(BlockStateProperties.POWERED);
        }
    });

    private static Block register(String path, Block block) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(path);
        BuiltInRegistries.BLOCK.register(id, block);
        BuiltInRegistries.ITEM.register(id, new BlockItem(block, new Item.Properties()));
        return block;
    }

    private Blocks() {}
}
