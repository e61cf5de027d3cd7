/*
 * Boots the mod through Host and checks what it registers: three navigator blocks, block entities
 * and items plus a punch card, one data component, creative tab entries, an item-handler
 * capability, a server-bound payload and a server config. Registry checks filter by the mod's
 * namespace, so entries from other mods do not affect the expected lists.
 */
package com.zalvatix.navigators;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalvatix.navigators.index.ZalvaTixBlockEntities;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import standin.Host;

class ModLoadTest {
    /**
     * Turns resource locations into strings so whole lists can be compared in order.
     */
    private static List<String> ids(List<ResourceLocation> locations) { return locations.stream().map(ResourceLocation::toString).toList(); }

    private static List<String> modIds(java.util.Set<ResourceLocation> keys) {
        // Keeps only keys in this mod's namespace.
        return ids(keys.stream().filter(id -> id.getNamespace().equals(CBCNavigators.MOD_ID)).toList());
    }

    private static List<String> tab(net.minecraft.resources.ResourceKey<net.minecraft.world.item.CreativeModeTab> key) {
        // Maps a creative tab's contents to item ids, in tab order.
        return Host.tabContents(key).stream().map(ItemStack::getItem).map(i -> BuiltInRegistries.ITEM.getKey(i).toString()).toList();
    }

    @Test
    void bootRegistersBlocksItemsBlockEntitiesComponentPayloadCapabilityConfigAndTabs() {
        Host.boot();
        // Found through META-INF/neoforge.mods.toml, as the loader finds it.
        assertEquals(CBCNavigators.MOD_ID, Host.mod().get("modId"));
        assertEquals("CBC Navigators", Host.mod().get("displayName"));
        List<String> navigators = List.of("cbcnavigators:mechanical_navigator", "cbcnavigators:pneumatic_navigator", "cbcnavigators:kinetic_navigator");
        // Each navigator has a block and a block entity type under the same id, in this order.
        assertEquals(navigators, modIds(BuiltInRegistries.BLOCK.keySet()));
        assertEquals(navigators, modIds(BuiltInRegistries.BLOCK_ENTITY_TYPE.keySet()));
        assertEquals(List.of(navigators.get(0), navigators.get(1), navigators.get(2), "cbcnavigators:punch_card"),
                modIds(BuiltInRegistries.ITEM.keySet()));
        assertEquals(List.of("cbcnavigators:target_pos"), modIds(BuiltInRegistries.DATA_COMPONENT_TYPE.keySet()));
        for (String id : navigators) {
            ResourceLocation location = ResourceLocation.tryParse(id);
            // Each navigator item is a BlockItem wrapping exactly the block registered under its
            // id.
            assertSame(BuiltInRegistries.BLOCK.get(location), ((BlockItem) BuiltInRegistries.ITEM.get(location)).getBlock());
        }

        assertEquals(navigators, tab(CreativeModeTabs.FUNCTIONAL_BLOCKS));
        assertEquals(List.of("cbcnavigators:punch_card"), tab(CreativeModeTabs.TOOLS_AND_UTILITIES));
        // Nothing from this mod is added to the combat tab.
        assertEquals(List.of(), tab(CreativeModeTabs.COMBAT));

        // Only the pneumatic navigator's block entity exposes an item handler, the card slot
        // hoppers use.
        assertEquals(java.util.Set.of(ZalvaTixBlockEntities.PNEUMATIC_NAVIGATOR.get()), Capabilities.ItemHandler.BLOCK.getRegisteredTypes());
        // The target sent from the screens travels on this server-bound payload.
        assertTrue(PayloadRegistrar.toServer().containsKey(CBCNavigators.resource("set_navigator_target")));
        assertEquals(List.of(ModConfig.Type.SERVER), Host.container().getConfigs().stream().map(ModConfig::getType).toList());
    }
}
