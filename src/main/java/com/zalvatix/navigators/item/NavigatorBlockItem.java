/*
 * Block item shared by the mechanical and pneumatic navigator tiers, with a constructor flag
 * choosing which Shift tooltip is built. The mechanical branch only lists its configured range and
 * spread. The pneumatic branch asks BallisticsSolver for range envelopes at one and ten times the
 * configured charge strength. It then adds modelled propellant-rounding and yaw-rounding misses at
 * the two ends of the working range, so the shown spread is wider than the configured one.
 */
package com.zalvatix.navigators.item;

import com.zalvatix.navigators.index.ZalvaTixConfig;
import com.zalvatix.navigators.util.BallisticsSolver;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;

public class NavigatorBlockItem extends BlockItem {
    /**
     * Set once in the constructor and never changed; it alone decides which tooltip branch runs.
     */
    private final boolean isPneumatic; // flag true = pneumatic and false = mechanical navigator.

    public NavigatorBlockItem(Block block, Properties props, boolean isPneumatic) {
        super(block, props);
        this.isPneumatic = isPneumatic;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        if (Screen.hasShiftDown()) {
            tooltip.add(Component.translatable("tooltip.cbcnavigators.stats_header").withStyle(ChatFormatting.GRAY));

            // Both branches read their config values on every tooltip build, so nothing here is
            // cached between hovers.
            if (isPneumatic ) {
                // Stats from config for pneumatic only, differentiating based on ballistics and impact rounding.
                int maxRange = ZalvaTixConfig.PNEUMATIC_MAX_RANGE.get();
                double minSpread = ZalvaTixConfig.PNEUMATIC_SPREAD_MIN.get();
                double maxSpread = ZalvaTixConfig.PNEUMATIC_SPREAD_MAX.get();
                double gravity = ZalvaTixConfig.PNEUMATIC_GRAVITY.get();
                double drag = ZalvaTixConfig.PNEUMATIC_DRAG.get();
                boolean isQuadratic = ZalvaTixConfig.PNEUMATIC_QUADRATIC_DRAG.get();
                float chargeStrength = ZalvaTixConfig.PNEUMATIC_CHARGE_STRENGTH.get().floatValue();

                // Shows user the ranges which they can expect when firing with the navigator.
                // Calculations are based off of strength and config.
                float[] lowChargeEnvelope = BallisticsSolver.estimateRangeEnvelope(1.0f * chargeStrength, gravity, drag, isQuadratic);
                // Multipliers 1 and 10 match the charge counts a punch card can cycle through in
                // PunchCardItem.use, so the two envelopes bracket the weakest and strongest shots.
                float[] highChargeEnvelope = BallisticsSolver.estimateRangeEnvelope(10.0f * chargeStrength, gravity, drag, isQuadratic);

                // Index 0 of the low-charge envelope is the near end and index 1 of the
                // high-charge envelope the far end; the casts truncate. With maxRange 300, a far
                // value of 412.7 gives workingMax 300, and 250.9 gives 250.
                int workingMin = (int) lowChargeEnvelope[0];
                int workingMax = (int) Math.min(maxRange, highChargeEnvelope[1]);

                // Model intrinsic rounding misses from propellant charge/gravity envelopes.
                float nearRangeMiss = BallisticsSolver.estimateRoundingMissBlocks(workingMin, 1.0f * chargeStrength, gravity, drag, isQuadratic);
                // Each miss is modelled at the charge that reaches that distance: the near end
                // with one charge and the far end with ten.
                float farRangeMiss = BallisticsSolver.estimateRoundingMissBlocks(workingMax, 10.0f * chargeStrength, gravity, drag, isQuadratic);

                // Model yaw rounding miss at impact distance.
                float nearYawMiss = BallisticsSolver.estimateYawRoundingMissBlocks(workingMin);
                float farYawMiss = BallisticsSolver.estimateYawRoundingMissBlocks(workingMax);

                // Combine base spread with predicted rounding spread components.
                double realSpreadMin = minSpread + Math.min(nearRangeMiss, nearYawMiss);
                double realSpreadMax = maxSpread + Math.max(farRangeMiss, farYawMiss);
                // Keeps the band from inverting when a large near miss or a low configured max
                // pushes the max below the min. For example, 4.1 and 3.8 both become 4.1.
                if (realSpreadMax < realSpreadMin) realSpreadMax = realSpreadMin;

                tooltip.add(Component.translatable("tooltip.cbcnavigators.tier_2").withStyle(ChatFormatting.GOLD));
                tooltip.add(Component.translatable("tooltip.cbcnavigators.range", maxRange).withStyle(ChatFormatting.AQUA));
                tooltip.add(Component.translatable("tooltip.cbcnavigators.working_range", workingMin, workingMax).withStyle(ChatFormatting.AQUA));
                tooltip.add(Component.translatable("tooltip.cbcnavigators.working_range_note").withStyle(ChatFormatting.DARK_GRAY));
                tooltip.add(Component.translatable("tooltip.cbcnavigators.spread_config", minSpread, maxSpread).withStyle(ChatFormatting.YELLOW));
                // The low bound is truncated and the high bound rounded up, so 1.4 to 5.2 is shown
                // as 1 to 6.
                tooltip.add(Component.translatable("tooltip.cbcnavigators.spread_real", (int)realSpreadMin, (int)Math.ceil(realSpreadMax)).withStyle(ChatFormatting.GOLD));
                tooltip.add(Component.translatable("tooltip.cbcnavigators.spread_real_note").withStyle(ChatFormatting.DARK_GRAY));
                tooltip.add(Component.translatable("tooltip.cbcnavigators.ballistics_yes").withStyle(ChatFormatting.GREEN));
                tooltip.add(Component.translatable("tooltip.cbcnavigators.feature_pneumatic").withStyle(ChatFormatting.DARK_GREEN));
            } else {
                // Mechanical tooltip.
                int maxRange = ZalvaTixConfig.MECHANICAL_MAX_RANGE.get();
                // uses STATIC spread (no ballistics penalty)
                double minSpread = ZalvaTixConfig.MECHANICAL_SPREAD_MIN.get();
                double maxSpread = ZalvaTixConfig.MECHANICAL_SPREAD_MAX.get();

                // The mechanical tier makes no BallisticsSolver calls; its spread line shows the
                // configured values unchanged.
                tooltip.add(Component.translatable("tooltip.cbcnavigators.tier_1").withStyle(ChatFormatting.GOLD));
                tooltip.add(Component.translatable("tooltip.cbcnavigators.range", maxRange).withStyle(ChatFormatting.AQUA));
                tooltip.add(Component.translatable("tooltip.cbcnavigators.spread_config", minSpread, maxSpread).withStyle(ChatFormatting.YELLOW));
                tooltip.add(Component.translatable("tooltip.cbcnavigators.ballistics_no").withStyle(ChatFormatting.RED));
                tooltip.add(Component.translatable("tooltip.cbcnavigators.feature_mechanical").withStyle(ChatFormatting.DARK_GREEN));
            }
        } else {

            tooltip.add(Component.translatable("tooltip.cbcnavigators.hold_shift").withStyle(ChatFormatting.DARK_GRAY));
        }
    }
}
