/*
 * Client-only mod-bus subscriber found through its annotation; the renderer registration handler
 * has an empty body, so it registers no renderers.
 */
package com.zalvatix.navigators;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = CBCNavigators.MOD_ID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public class ZalvaTixClient {

	@SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
	}
}
