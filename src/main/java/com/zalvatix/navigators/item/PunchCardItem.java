/*
 * Punch card that stores a firing setup in the stack's CUSTOM_DATA component and shows it, with
 * derived range and spread, in its tooltip. Clicking a block without sneaking records it as the
 * target. Sneak-clicking either resets the barrel offset on a fixed cannon mount, records strength
 * and id from a propellant block, or records any other block as the projectile. Using the card in
 * the air cycles the charge count while sneaking and the barrel offset otherwise. The static
 * getters apply defaults when a key is absent, so a blank card still has complete values for the
 * tooltip and for other callers.
 */
package com.zalvatix.navigators.item;

import com.zalvatix.navigators.index.ZalvaTixConfig;
import com.zalvatix.navigators.util.BallisticsSolver;
import com.zalvatix.navigators.util.ZalvaTixLocalization;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import rbasamoyai.createbigcannons.cannon_control.fixed_cannon_mount.FixedCannonMountBlock;
import rbasamoyai.createbigcannons.config.CBCConfigs;
import rbasamoyai.createbigcannons.munitions.big_cannon.propellant.BigCannonPropellantBlock;

public class PunchCardItem extends Item {

    public PunchCardItem(Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);

        // Every value comes through the static getters, so a blank card shows their defaults
        // rather than empty fields.
        BlockPos target = getTarget(stack);
        int charges = getCharges(stack);
        String projectile = getProjectileId(stack);
        int barrelOffset = getBarrelOffset(stack);
        float propellantStrength = getPropellantStrength(stack);
        String propellantId = getPropellantId(stack);

        tooltipComponents.add(Component.translatable("cbcnavigators.punch_card.tooltip.header_data").withStyle(ChatFormatting.GRAY));

        if (target != null) {
            tooltipComponents.add(Component.translatable("cbcnavigators.punch_card.tooltip.punched",
                            target.getX(), target.getY(), target.getZ())
                    .withStyle(ChatFormatting.RED));
        } else {
            tooltipComponents.add(Component.translatable("cbcnavigators.punch_card.tooltip.blank").withStyle(ChatFormatting.RED));
        }

        tooltipComponents.add(Component.translatable("cbcnavigators.punch_card.tooltip.charges", charges).withStyle(ChatFormatting.YELLOW));
        tooltipComponents.add(Component.translatable("cbcnavigators.punch_card.tooltip.projectile", ZalvaTixLocalization.describeBlockIdOrRaw(projectile)).withStyle(ChatFormatting.GREEN));
        // An offset of 0 means unset: use() only writes 1 or more, and the mount reset in useOn
        // writes 0.
        if (barrelOffset > 0) {
            tooltipComponents.add(Component.translatable("cbcnavigators.punch_card.tooltip.barrel_length", barrelOffset).withStyle(ChatFormatting.LIGHT_PURPLE));
        } else {
            tooltipComponents.add(Component.translatable("cbcnavigators.punch_card.tooltip.barrel_length_unset").withStyle(ChatFormatting.DARK_GRAY));
        }
        // A card with no recorded propellant still shows a strength, taken from the pneumatic
        // config fallback in getPropellantStrength.
        if (propellantId != null) {
            tooltipComponents.add(Component.translatable("cbcnavigators.punch_card.tooltip.propellant", ZalvaTixLocalization.describeBlockIdOrRaw(propellantId), propellantStrength).withStyle(ChatFormatting.BLUE));
        } else {
            tooltipComponents.add(Component.translatable("cbcnavigators.punch_card.tooltip.propellant_unset", propellantStrength).withStyle(ChatFormatting.DARK_GRAY));
        }

        // Show predicted range envelope for the current card config under active ballistics assumptions.
        double gravity = ZalvaTixConfig.PNEUMATIC_GRAVITY.get();
        double drag = ZalvaTixConfig.PNEUMATIC_DRAG.get();
        boolean isQuadratic = ZalvaTixConfig.PNEUMATIC_QUADRATIC_DRAG.get();
        // Launch power is charges times strength; for example, 3 charges at 2.0 passes 6.0.
        float[] envelope = BallisticsSolver.estimateRangeEnvelope(charges * propellantStrength, gravity, drag, isQuadratic);
        int cardMin = (int) envelope[0];
        int cardMax = (int) envelope[1];
        tooltipComponents.add(Component.translatable("cbcnavigators.punch_card.tooltip.card_range", cardMin, cardMax).withStyle(ChatFormatting.AQUA));

        // Estimate real spread with ballistics rounding + rotation integer-yaw rounding.
        double minSpread = ZalvaTixConfig.PNEUMATIC_SPREAD_MIN.get();
        double maxSpread = ZalvaTixConfig.PNEUMATIC_SPREAD_MAX.get();

        // Use representative card envelope points (min and max) to model near/far intrinsic rounding misses.
        float muzzleVelocity = charges * propellantStrength;
        // If the truncated near end is 0 or less, the model samples at 1 block, and the far sample
        // falls back to the near sample. An envelope of [0.6, 0.9] therefore samples both at 1.0.
        float sampleNear = (cardMin > 0) ? cardMin : 1.0f;
        float sampleFar = (cardMax > 0) ? cardMax : sampleNear;

        float rangeMissNear = BallisticsSolver.estimateRoundingMissBlocks(sampleNear, muzzleVelocity, gravity, drag, isQuadratic);
        float rangeMissFar = BallisticsSolver.estimateRoundingMissBlocks(sampleFar, muzzleVelocity, gravity, drag, isQuadratic);

        // Yaw rounding effect modeled at the far endpoint.
        float yawMissFar = BallisticsSolver.estimateYawRoundingMissBlocks(sampleFar);

        // Unlike NavigatorBlockItem, the low bound stays at the configured minimum. Only the high
        // bound gains the largest of the three misses: maxSpread 3.0 with misses 0.5, 1.8 and 1.2
        // gives 4.8, shown as 5.
        double realSpreadMin = minSpread;
        double realSpreadMax = maxSpread + Math.max(Math.max(rangeMissNear, rangeMissFar), yawMissFar);
        tooltipComponents.add(Component.translatable("cbcnavigators.punch_card.tooltip.real_spread", (int)realSpreadMin, (int)Math.ceil(realSpreadMax)).withStyle(ChatFormatting.GOLD));

        // Add instructions.
        tooltipComponents.add(Component.empty());
        tooltipComponents.add(Component.translatable("cbcnavigators.punch_card.tooltip.header_instructions").withStyle(ChatFormatting.DARK_GRAY));
        tooltipComponents.add(Component.translatable("cbcnavigators.punch_card.tooltip.instruction_target").withStyle(ChatFormatting.GRAY));
        tooltipComponents.add(Component.translatable("cbcnavigators.punch_card.tooltip.instruction_charges").withStyle(ChatFormatting.GRAY));
        tooltipComponents.add(Component.translatable("cbcnavigators.punch_card.tooltip.instruction_barrel_length").withStyle(ChatFormatting.GRAY));
        tooltipComponents.add(Component.translatable("cbcnavigators.punch_card.tooltip.instruction_reset_barrel_length").withStyle(ChatFormatting.GRAY));
        tooltipComponents.add(Component.translatable("cbcnavigators.punch_card.tooltip.instruction_projectile").withStyle(ChatFormatting.GRAY));
        tooltipComponents.add(Component.translatable("cbcnavigators.punch_card.tooltip.instruction_propellant").withStyle(ChatFormatting.GRAY));
    }

    /**
     * A card counts as punched when either target form is present.
     */
    public static boolean isPunched(ItemStack stack) {
        return getTarget(stack) != null;
    }

    public static BlockPos getTarget(ItemStack stack) {
        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = customData.copyTag();

        // The three separate ints are preferred. The packed long under "Target" is read only when
        // one of the int keys is missing, and useOn writes both forms.
        if (tag.contains("TargetX") && tag.contains("TargetY") && tag.contains("TargetZ")) {
            return new BlockPos(tag.getInt("TargetX"), tag.getInt("TargetY"), tag.getInt("TargetZ"));
        }

        if (tag.contains("Target")) {
            return BlockPos.of(tag.getLong("Target"));
        }

        return null;
    }

    public static int getCharges(ItemStack stack) {
        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = customData.copyTag();
        // The default of 1 is the bottom of the 1 to 10 cycle used in use().
        return tag.contains("Charges") ? tag.getInt("Charges") : 1;
    }

    public static String getProjectileId(ItemStack stack) {
        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = customData.copyTag();
        // A card with no projectile key reports solid shot. Callers that must tell this default
        // apart from a recorded solid shot use hasExplicitProjectile.
        return tag.contains("ProjectileId") ? tag.getString("ProjectileId") : "createbigcannons:solid_shot";
    }

    public static boolean hasExplicitProjectile(ItemStack stack) {
        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = customData.copyTag();
        return tag.contains("ProjectileId");
    }

    public static int getBarrelOffset(ItemStack stack) {
        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = customData.copyTag();
        return tag.contains("BarrelOffset") ? tag.getInt("BarrelOffset") : 0;
    }

    public static float getPropellantStrength(ItemStack stack) {
        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = customData.copyTag();

        if (tag.contains("PropellantStrength")) {
            return tag.getFloat("PropellantStrength");
        }

        // The fallback is the same pneumatic charge strength that NavigatorBlockItem uses for its
        // envelopes.
        return ZalvaTixConfig.PNEUMATIC_CHARGE_STRENGTH.get().floatValue();
    }

    @Nullable
    public static String getPropellantId(ItemStack stack) {
        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = customData.copyTag();
        // Null means no propellant block has been recorded, even though getPropellantStrength
        // still returns a value.
        return tag.contains("PropellantId") ? tag.getString("PropellantId") : null;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Player player = context.getPlayer();
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        ItemStack stack = context.getItemInHand();

        // A use with no player writes nothing and passes.
        if (player == null) {
            return InteractionResult.PASS;
        }

        if (player.isShiftKeyDown()) {
            BlockState state = level.getBlockState(pos);
            Block block = state.getBlock();

            // The block checks run in order: a fixed cannon mount, then a propellant block, then
            // any other block, which is recorded as the projectile without validation.
            if (block instanceof FixedCannonMountBlock) {
                CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
                    // Writes 0 instead of removing the key; getBarrelOffset treats 0 and absence
                    // the same.
                    tag.putInt("BarrelOffset", 0);
                });

                // The data update runs on both sides, but the action-bar message is sent only from
                // the server, so it appears once.
                if (!level.isClientSide) {
                    player.displayClientMessage(
                            Component.translatable("cbcnavigators.punch_card.msg.barrel_length_reset").withStyle(ChatFormatting.LIGHT_PURPLE),
                            true);
                }
            } else if (block instanceof BigCannonPropellantBlock propellant) {
                // The charge power is read from a new single-stack item of the block, so it
                // reflects the default item, not any state of the clicked block.
                ItemStack representative = new ItemStack(block.asItem());
                float power = propellant.getChargePower(representative);
                // The registry key is stored in its "namespace:path" string form, the same form as
                // the default projectile id.
                String blockId = BuiltInRegistries.BLOCK.getKey(block).toString();

                CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
                    tag.putFloat("PropellantStrength", power);
                    tag.putString("PropellantId", blockId);
                });

                if (!level.isClientSide) {
                    player.displayClientMessage(
                            Component.translatable("cbcnavigators.punch_card.msg.propellant_set", ZalvaTixLocalization.describeBlockIdOrRaw(blockId), power)
                                    .withStyle(ChatFormatting.BLUE), true);
                }
            } else {
                String blockId = BuiltInRegistries.BLOCK.getKey(block).toString();

                CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
                    tag.putString("ProjectileId", blockId);
                });

                if (!level.isClientSide) {
                    player.displayClientMessage(
                            Component.translatable("cbcnavigators.punch_card.msg.projectile_set", ZalvaTixLocalization.describeBlockIdOrRaw(blockId))
                                    .withStyle(ChatFormatting.GREEN), true);
                }
            }
        } else {
            // Writes both target forms; getTarget reads the ints first.
            CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
                tag.putInt("TargetX", pos.getX());
                tag.putInt("TargetY", pos.getY());
                tag.putInt("TargetZ", pos.getZ());
                tag.putLong("Target", pos.asLong());
            });

            if (!level.isClientSide) {
                player.displayClientMessage(
                        Component.translatable("cbcnavigators.punch_card.punched", pos.getX(), pos.getY(), pos.getZ())
                                .withStyle(ChatFormatting.RED), true);
            }
        }

        // Returns SUCCESS after any write, on client and server alike.
        return InteractionResult.SUCCESS;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        if (player.isShiftKeyDown()) {
            int currentCharges = getCharges(stack);
            // Cycles 1 to 10: 9 becomes 10, 10 becomes 1, and an out-of-range stored 13 becomes 4.
            int newCharges = (currentCharges % 10) + 1;

            CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
                tag.putInt("Charges", newCharges);
            });

            if (!level.isClientSide) {
                player.displayClientMessage(
                        Component.translatable("cbcnavigators.punch_card.msg.charges_set", newCharges).withStyle(ChatFormatting.YELLOW),
                        true);
            }

            return InteractionResultHolder.success(stack);
        }

        // The CBC server's maximum cannon length is clamped to at least 1, so the modulo below can
        // never divide by zero.
        int maxLength = Math.max(1, CBCConfigs.server().cannons.maxCannonLength.get());

        int currentOffset = getBarrelOffset(stack);
        // Cycles 1 to maxLength. An unset 0 becomes 1, and with maxLength 32 the value 32 wraps to
        // 1.
        int newOffset = (currentOffset % maxLength) + 1;

        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            tag.putInt("BarrelOffset", newOffset);
        });

        if (!level.isClientSide) {
            player.displayClientMessage(
                    Component.translatable("cbcnavigators.punch_card.msg.barrel_length_set", newOffset).withStyle(ChatFormatting.LIGHT_PURPLE),
                    true);
        }

        return InteractionResultHolder.success(stack);
    }
}
