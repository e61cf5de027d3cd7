package com.zalvatix.navigators.navigator.kinetic;

import com.zalvatix.navigators.index.ZalvaTixBlockEntities;
import com.zalvatix.navigators.index.ZalvaTixItems;
import com.zalvatix.navigators.item.PunchCardItem;
import com.zalvatix.navigators.util.ZalvaTixLocalization;
import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import rbasamoyai.createbigcannons.munitions.big_cannon.propellant.BigCannonPropellantBlock;

/**
 * The kinetic navigator variant. Holds projectile/propellant slots, accepts target cards.
 *
 * <ul>
 *   <li>Click with a punch card → loads its target.</li>
 *   <li>Shift + click with a punch card → applies the card.</li>
 *   <li>Click the block empty-handed → opens the kinetic navigator GUI.</li>
 *   <li>Shift + click empty-handed → cycles the barrel length.</li>
 *   <li>Shift + click with a propellant block item → loads the propellant.</li>
 *   <li>Shift + click with any other block item → loads the projectile.</li>
 * </ul>
 */
public class KineticNavigatorBlock extends DirectionalKineticBlock implements IBE<KineticNavigatorBlockEntity> {

    public KineticNavigatorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * A sneaking player's click with an item in hand skips the block and goes to the item, so the
     * shift gestures above would never arrive; this hands those clicks on a kinetic navigator to
     * {@link #useItemOn}.
     */
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (event.getLevel().getBlockState(event.getPos()).getBlock() instanceof KineticNavigatorBlock) {
            event.setUseBlock(TriState.TRUE);
        }
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Point the navigator's face AWAY from the clicked surface, so its FACING points at
        // the clicked block; the mount is looked up in front of FACING in
        // {@link AbstractNavigatorBlockEntity#findLinkedMount()}.
        return defaultBlockState().setValue(FACING, context.getClickedFace().getOpposite());
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        return state.getValue(FACING).getAxis();
    }

    @Override
    public boolean hasShaftTowards(LevelReader level, BlockPos pos, BlockState state, Direction face) {
        // The only shaft face is the back, opposite FACING, so power enters from the side away
        // from the mount. This matches the rotation axis above.
        return face == state.getValue(FACING).getOpposite();
    }

    @Override
    public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        // Cards are checked first, so they never reach the block-loading path, shifted or not.
        if (stack.getItem() == ZalvaTixItems.PUNCH_CARD.get()) {
            return useCardOn(stack, level, pos, player);
        }

        // Block-on-block placement helper: holding a block (cobblestone, propellant, etc.)
        // and shift-clicking the navigator loads it directly into the matching slot —
        // ammo blocks into projectile, propellant blocks into propellant.
        if (!player.isShiftKeyDown()) {
            // The default interaction is useWithoutItem, so a non-shift click with a non-card item
            // opens the GUI.
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // The client reports success so the hand swings. Slots change only on the server.
        if (level.isClientSide) return ItemInteractionResult.sidedSuccess(true);
        if (!(level.getBlockEntity(pos) instanceof KineticNavigatorBlockEntity nav)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }

        // Resolve the held item to a block; if it isn't a BlockItem, fall back to the
        // block registered under the same id as the item.
        Block heldBlock = null;
        if (stack.getItem() instanceof BlockItem bi) {
            heldBlock = bi.getBlock();
        } else {
            ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
            Block candidate = BuiltInRegistries.BLOCK.get(itemId);
            // BLOCK is a defaulted registry, so an unknown id returns AIR. AIR therefore means "no
            // matching block".
            if (candidate != Blocks.AIR) heldBlock = candidate;
        }
        if (heldBlock == null || heldBlock == Blocks.AIR) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }

        // Propellant block placed → propellant slot.
        if (heldBlock instanceof BigCannonPropellantBlock propellantBlock) {
            // Charge power is read from a fresh single-item stack of the block, not from the held
            // stack.
            ItemStack representative = new ItemStack(heldBlock.asItem());
            float power = propellantBlock.getChargePower(representative);
            String blockId = BuiltInRegistries.BLOCK.getKey(heldBlock).toString();
            nav.setPropellant(blockId, power);
            player.displayClientMessage(Component.translatable("cbcnavigators.kinetic_navigator.msg.propellant_set",
                    ZalvaTixLocalization.describeBlockIdOrRaw(blockId), power)
                    .withStyle(ChatFormatting.BLUE), true);
            // The held stack is not shrunk. Only the block id and power are recorded.
            return ItemInteractionResult.sidedSuccess(false);
        }

        // Anything else — solid_shot block, mod ammo block, cobblestone, etc. — goes into the
        // projectile slot without validation.
        String blockId = BuiltInRegistries.BLOCK.getKey(heldBlock).toString();
        nav.setProjectile(blockId);
        player.displayClientMessage(Component.translatable("cbcnavigators.kinetic_navigator.msg.projectile_set",
                ZalvaTixLocalization.describeBlockIdOrRaw(blockId))
                .withStyle(ChatFormatting.GREEN), true);
        return ItemInteractionResult.sidedSuccess(false);
    }

    private ItemInteractionResult useCardOn(ItemStack card, Level level, BlockPos pos, Player player) {
        if (level.isClientSide) return ItemInteractionResult.sidedSuccess(true);
        if (!(level.getBlockEntity(pos) instanceof KineticNavigatorBlockEntity nav)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }

        // When no projectile is set, solid_shot is named in the message only for display.
        if (player.isShiftKeyDown()) {
            nav.applyPunchCard(card);
            player.displayClientMessage(Component.translatable(
                    "cbcnavigators.kinetic_navigator.msg.card_applied",
                    ZalvaTixLocalization.describeBlockIdOrRaw(nav.getProjectileId() != null
                            ? nav.getProjectileId() : "createbigcannons:solid_shot"))
                    .withStyle(ChatFormatting.AQUA), true);
            return ItemInteractionResult.sidedSuccess(false);
        }

        BlockPos cardTarget = PunchCardItem.getTarget(card);
        // A blank card leaves the navigator untouched, shows a message and passes on to the
        // default interaction.
        if (cardTarget == null) {
            player.displayClientMessage(Component.translatable("cbcnavigators.kinetic_navigator.msg.card_blank")
                    .withStyle(ChatFormatting.DARK_GRAY), true);
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // Loading a card target restarts the calculation from IDLE, even for the same position.
        nav.setTarget(cardTarget);
        player.displayClientMessage(Component.translatable(
                "cbcnavigators.kinetic_navigator.msg.card_target_loaded",
                cardTarget.getX(), cardTarget.getY(), cardTarget.getZ())
                .withStyle(ChatFormatting.RED), true);
        return ItemInteractionResult.sidedSuccess(false);
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
            Player player, BlockHitResult hit) {
        // The block entity check runs before the shift test on both sides. A missing entity passes
        // for both gestures.
        if (!(level.getBlockEntity(pos) instanceof KineticNavigatorBlockEntity nav)) {
            return InteractionResult.PASS;
        }
        // Shift+right-click cycles the barrel length.
        if (player.isShiftKeyDown()) {
            // Cycling and the message happen only on the server. Both sides return SUCCESS so the
            // arm swings once.
            if (!level.isClientSide) {
                nav.cycleBarrelOffset();
                player.displayClientMessage(Component.translatable(
                        "cbcnavigators.kinetic_navigator.msg.barrel_length_set", nav.getBarrelOffset())
                        .withStyle(ChatFormatting.LIGHT_PURPLE), true);
            }
            return InteractionResult.SUCCESS;
        }
        if (level.isClientSide) {
            // Reads the client copy of the block entity, so the prefill reflects the last synced
            // target. It falls back to getLastTarget when no target is set.
            BlockPos prefillTarget = nav.getTarget() != null ? nav.getTarget() : nav.getLastTarget();
            KineticNavigatorScreen.open(pos, prefillTarget);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public Class<KineticNavigatorBlockEntity> getBlockEntityClass() {
        return KineticNavigatorBlockEntity.class;
    }

    @Override
    public BlockEntityType<KineticNavigatorBlockEntity> getBlockEntityType() {
        return ZalvaTixBlockEntities.KINETIC_NAVIGATOR.get();
    }
}
