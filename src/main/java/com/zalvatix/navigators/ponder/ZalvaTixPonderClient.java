/*
 * On the client only, during mod client setup, adds this mod's Ponder plugin to the Ponder index
 * so that its scenes get registered.
 */
package com.zalvatix.navigators.ponder;

import com.zalvatix.navigators.CBCNavigators;

import net.createmod.ponder.foundation.PonderIndex;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Dist.CLIENT keeps this subscriber off dedicated servers, and the MOD bus is where
 * FMLClientSetupEvent is posted.
 */
@EventBusSubscriber(modid = CBCNavigators.MOD_ID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public class ZalvaTixPonderClient {
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        PonderIndex.addPlugin(new ZalvaTixPonderPlugin());
    }
}
