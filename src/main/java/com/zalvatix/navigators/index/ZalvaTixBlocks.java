/*
 * Declares the three navigator blocks and a matching block item for each, in two deferred
 * registers that the entry point attaches to the mod bus. Blocks get no automatic items here, so
 * each item is registered separately under the same id string and wraps its block through the
 * holder. Tiers differ in map colour and hardness but share copper sound, blast resistance 6 and
 * needing the right tool to drop anything.
 */
package com.zalvatix.navigators.index;

import com.zalvatix.navigators.CBCNavigators;
import com.zalvatix.navigators.item.KineticNavigatorBlockItem;
import com.zalvatix.navigators.item.NavigatorBlockItem;
import com.zalvatix.navigators.navigator.kinetic.KineticNavigatorBlock;
import com.zalvatix.navigators.navigator.mechanical.MechanicalNavigatorBlock;
import com.zalvatix.navigators.navigator.pneumatic.PneumaticNavigatorBlock;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ZalvaTixBlocks {

    /**
     * Block-typed register; ITEMS below uses the generic form keyed on the item registry.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(CBCNavigators.MOD_ID);
    public static final DeferredRegister<Item>
            ITEMS = DeferredRegister.create(BuiltInRegistries.ITEM, CBCNavigators.MOD_ID);

    /**
     * strength(hardness, resistance): 2.0 sets the mining time and 6.0 the explosion resistance;
     * requiresCorrectToolForDrops makes a wrong-tool break drop nothing.
     */
    public static final DeferredHolder<Block, MechanicalNavigatorBlock> MECHANICAL_NAVIGATOR = BLOCKS.register(
            "mechanical_navigator",
            () -> new MechanicalNavigatorBlock(
                    BlockBehaviour.Properties
                            .of()
                            .mapColor(MapColor.METAL)
                            .strength(2.0F, 6.0F)
                            .sound(SoundType.COPPER)
                            .requiresCorrectToolForDrops()));

    /**
     * The supplier runs during item registration, after blocks are registered, so
     * MECHANICAL_NAVIGATOR.get() already has a value; the last argument is false for this tier and
     * true for pneumatic.
     */
    public static final DeferredHolder<Item, NavigatorBlockItem> MECHANICAL_NAVIGATOR_ITEM = ITEMS.register(
            "mechanical_navigator",
            () -> new NavigatorBlockItem(MECHANICAL_NAVIGATOR.get(), new Item.Properties(), false));

    /**
     * Hardness 2.5, between the mechanical 2.0 and the kinetic 3.0.
     */
    public static final DeferredHolder<Block, PneumaticNavigatorBlock> PNEUMATIC_NAVIGATOR = BLOCKS.register(
            "pneumatic_navigator",
            () -> new PneumaticNavigatorBlock(
                    BlockBehaviour.Properties
                            .of()
                            .mapColor(MapColor.COLOR_YELLOW)
                            .strength(2.5F, 6.0F)
                            .sound(SoundType.COPPER)
                            .requiresCorrectToolForDrops()));

    public static final DeferredHolder<Item, NavigatorBlockItem> PNEUMATIC_NAVIGATOR_ITEM = ITEMS.register(
            "pneumatic_navigator",
            () -> new NavigatorBlockItem(PNEUMATIC_NAVIGATOR.get(), new Item.Properties(), true));

    public static final DeferredHolder<Block, KineticNavigatorBlock> KINETIC_NAVIGATOR = BLOCKS.register(
            "kinetic_navigator",
            () -> new KineticNavigatorBlock(
                    BlockBehaviour.Properties
                            .of()
                            .mapColor(MapColor.COLOR_CYAN)
                            .strength(3.0F, 6.0F)
                            .sound(SoundType.COPPER)
                            .requiresCorrectToolForDrops()));

    /**
     * The kinetic tier uses its own item class, which takes no flag argument.
     */
    public static final DeferredHolder<Item, KineticNavigatorBlockItem> KINETIC_NAVIGATOR_ITEM = ITEMS.register(
            "kinetic_navigator",
            () -> new KineticNavigatorBlockItem(KINETIC_NAVIGATOR.get(), new Item.Properties()));

    /**
     * Holder class only.
     */
    private ZalvaTixBlocks() {}
}
