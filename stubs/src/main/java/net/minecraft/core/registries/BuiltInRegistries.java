// Stand-in for Minecraft's BuiltInRegistries: the game's registries, filled by the host at boot.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK, ResourceLocation.withDefaultNamespace("air"));
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM, ResourceLocation.withDefaultNamespace("air"));
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new Registry<>(Registries.BLOCK_ENTITY_TYPE, null);
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = new Registry<>(Registries.DATA_COMPONENT_TYPE, null);
    /** In the order the game fires their registry events. */
    public static final List<Registry<?>> ALL = List.of(BLOCK, ITEM, BLOCK_ENTITY_TYPE, DATA_COMPONENT_TYPE);

    /**
     * Finds only the four registries in ALL and throws for any other key; the game's lookup
     * provider reaches every registry.
     */
    private static final HolderLookup.Provider LOOKUP = new HolderLookup.Provider() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> HolderLookup.RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey) {
            for (Registry<?> registry : ALL) {
                if (registry.key() == registryKey) return (HolderLookup.RegistryLookup<T>) registry;
            }
            throw new IllegalStateException("Missing registry: " + registryKey);
        }
    };

    public static HolderLookup.Provider asLookup() { return LOOKUP; }

    private BuiltInRegistries() {}
}
