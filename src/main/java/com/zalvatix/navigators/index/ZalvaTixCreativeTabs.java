package com.zalvatix.navigators.index;

import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

/** Adds the three navigator blocks to the functional-blocks tab and the punch card to the tools tab. */
public class ZalvaTixCreativeTabs {

    public static void onBuildContents(BuildCreativeModeTabContentsEvent event) {
        // Tab keys are compared by identity, which matches because ResourceKey instances are
        // interned. Items appear in the order they are accepted.
        if (event.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS) {
            event.accept(ZalvaTixBlocks.MECHANICAL_NAVIGATOR_ITEM.get());
            event.accept(ZalvaTixBlocks.PNEUMATIC_NAVIGATOR_ITEM.get());
            event.accept(ZalvaTixBlocks.KINETIC_NAVIGATOR_ITEM.get());
        }
        if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(ZalvaTixItems.PUNCH_CARD.get());
        }
    }

    private ZalvaTixCreativeTabs() {}
}
