// Stand-in for Minecraft's Block: its properties, default state, placement state and item.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block extends BlockBehaviour implements ItemLike {
    private final List<Property<?>> stateProperties;
    private final BlockState defaultState;

    public Block(Properties properties) {
        super(properties);
        List<Property<?>> list = new ArrayList<>();
        createBlockStateDefinition(list);
        this.stateProperties = List.copyOf(list);
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        // Each property starts at its first possible value, with no way to pick another default as
        // the game's registerDefaultState allows.
        for (Property<?> property : stateProperties) values.put(property, property.getPossibleValues().get(0));
        this.defaultState = new BlockState(this, values);
    }

    /** Adds the properties of this block's states; each starts at its first value. */
    protected void createBlockStateDefinition(List<Property<?>> builder) {
    }

    public List<Property<?>> getProperties() { return stateProperties; }

    @Nullable
    public Property<?> getProperty(String name) {
        return stateProperties.stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
    }

    public final BlockState defaultBlockState() { return defaultState; }

    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState(); }

    @Override
    public Item asItem() {
        Item item = BlockItem.BY_BLOCK.get(this);
        return item != null ? item : Items.AIR;
    }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
        return "block." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public MutableComponent getName() { return Component.translatable(getDescriptionId()); }
}
