/*
 * Block item for the kinetic navigator whose tooltip shows a stats block only while Shift is held,
 * and otherwise a single hint line. The range and charge figures are read from ZalvaTixConfig each
 * time the tooltip is built, not stored in the item.
 */
package com.zalvatix.navigators.item;

import com.zalvatix.navigators.index.ZalvaTixConfig;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;

public class KineticNavigatorBlockItem extends BlockItem {
    public KineticNavigatorBlockItem(Block block, Properties props) {
        super(block, props);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        // Screen.hasShiftDown checks the client keyboard state at the moment the tooltip is built,
        // so the same stack switches between the two layouts as Shift is pressed and released.
        if (Screen.hasShiftDown()) {
            tooltip.add(Component.translatable("tooltip.cbcnavigators.stats_header").withStyle(ChatFormatting.GRAY));

            int maxRange = ZalvaTixConfig.KINETIC_MAX_RANGE.get();
            int maxCharges = ZalvaTixConfig.KINETIC_MAX_CHARGES.get();

            // Unlike the pneumatic tier, no spread or rounding figures are derived here; only
            // config values and fixed translated lines are shown.
            tooltip.add(Component.translatable("tooltip.cbcnavigators.tier_3").withStyle(ChatFormatting.GOLD));
            tooltip.add(Component.translatable("tooltip.cbcnavigators.range", maxRange).withStyle(ChatFormatting.AQUA));
            tooltip.add(Component.translatable("tooltip.cbcnavigators.tier_3_auto_charges", maxCharges).withStyle(ChatFormatting.YELLOW));
            tooltip.add(Component.translatable("tooltip.cbcnavigators.tier_3_no_rounding").withStyle(ChatFormatting.GREEN));
            tooltip.add(Component.translatable("tooltip.cbcnavigators.tier_3_controls").withStyle(ChatFormatting.DARK_GRAY));

        } else {
            tooltip.add(Component.translatable("tooltip.cbcnavigators.hold_shift").withStyle(ChatFormatting.DARK_GRAY));
        }
    }
}
