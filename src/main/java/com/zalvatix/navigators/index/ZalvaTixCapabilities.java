package com.zalvatix.navigators.index;

import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

/** Exposes the pneumatic navigator's item handler as a block capability on every side. */
public class ZalvaTixCapabilities {

    /**
     * Runs after registration, so PNEUMATIC_NAVIGATOR.get() is already bound when the event fires.
     */
    public static void register(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                ZalvaTixBlockEntities.PNEUMATIC_NAVIGATOR.get(),
                (be, side) -> be.getItemHandler());
    }

    private ZalvaTixCapabilities() {}
}
