/*
 * Registers the navigator-target packet as a client-to-server payload under protocol version "1".
 * Its type, codec and handler are paired, so incoming payloads are decoded and then passed to
 * ServerboundSetNavigatorTargetPacket.handle.
 */
package com.zalvatix.navigators.network;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ZalvaTixNetwork {
    public static void register(RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("1");
        registrar.playToServer(
                ServerboundSetNavigatorTargetPacket.TYPE,
                ServerboundSetNavigatorTargetPacket.STREAM_CODEC,
                (payload, context) -> ServerboundSetNavigatorTargetPacket.handle(payload, context)
        );
    }
}
