package com.zalvatix.navigators.index;

import com.zalvatix.navigators.item.PunchCardItem;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ZalvaTixItems {

    /**
     * Reuses the item register from ZalvaTixBlocks, so this item is registered together with the
     * block items.
     */
    public static final DeferredRegister<Item> ITEMS = ZalvaTixBlocks.ITEMS;

    /**
     * One card per stack, because each card carries its own stored targeting data.
     */
    public static final DeferredHolder<Item, PunchCardItem> PUNCH_CARD =
            ITEMS.register("punch_card", () -> new PunchCardItem(new Item.Properties().stacksTo(1)));

    private ZalvaTixItems() {
    }
}
