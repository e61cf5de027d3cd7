/*
 * Mod entry point: the loader constructs it with the mod event bus, and the constructor attaches
 * every deferred register to that bus, adds mod-bus listeners for networking, creative tabs and
 * capabilities, hooks one game-bus handler and registers the server config.
 */
package com.zalvatix.navigators;

import com.zalvatix.navigators.index.ZalvaTixBlockEntities;
import com.zalvatix.navigators.index.ZalvaTixBlocks;
import com.zalvatix.navigators.index.ZalvaTixCapabilities;
import com.zalvatix.navigators.index.ZalvaTixConfig;
import com.zalvatix.navigators.index.ZalvaTixCreativeTabs;
import com.zalvatix.navigators.index.ZalvaTixDataComponents;
import com.zalvatix.navigators.index.ZalvaTixItems;
import com.zalvatix.navigators.navigator.kinetic.KineticNavigatorBlock;
import com.zalvatix.navigators.network.ZalvaTixNetwork;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;

@Mod(CBCNavigators.MOD_ID)
public class CBCNavigators {
	public static final String MOD_ID = "cbcnavigators";

	/**
	 * Builds an id in this mod's namespace, e.g. resource("kinetic_navigator") gives
	 * cbcnavigators:kinetic_navigator.
	 */
	public static ResourceLocation resource(String path) {
		return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
	}

	public CBCNavigators(IEventBus modBus, ModContainer modContainer) {
		// Touches ZalvaTixItems so its static registrations run before the registers are attached
		ZalvaTixItems.PUNCH_CARD.getId();

		// Registers must be attached here, during construction, before the registry events fire;
		// the first access to each index class runs its static holder declarations.
		ZalvaTixBlocks.BLOCKS.register(modBus);
		ZalvaTixBlocks.ITEMS.register(modBus);
		ZalvaTixBlockEntities.BLOCK_ENTITIES.register(modBus);
		ZalvaTixDataComponents.DATA_COMPONENTS.register(modBus);
		modBus.addListener(ZalvaTixNetwork::register);
		modBus.addListener(ZalvaTixCreativeTabs::onBuildContents);
		modBus.addListener(ZalvaTixCapabilities::register);
		// Game bus: lets the kinetic navigator's shift gestures with an item in hand reach the block.
		NeoForge.EVENT_BUS.addListener(KineticNavigatorBlock::onRightClickBlock);

		// SERVER type, so the values are loaded with a world rather than at mod construction.
		modContainer.registerConfig(ModConfig.Type.SERVER, ZalvaTixConfig.SPEC);
	}
}
