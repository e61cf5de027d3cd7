/*
 * Shares the mechanical block's placement, axis and single-shaft rules, and adds hand interactions
 * for the block entity's one-slot card handler. On the server, a punched card in hand is inserted
 * one at a time, and the held stack shrinks only if the insert was accepted. An empty hand, or any
 * other item that falls through to the default interaction, takes the card back out and gives it
 * to the player.
 */
package com.zalvatix.navigators.navigator.pneumatic;

import com.zalvatix.navigators.index.ZalvaTixBlockEntities;
import com.zalvatix.navigators.item.PunchCardItem;
import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;

public class PneumaticNavigatorBlock extends DirectionalKineticBlock implements IBE<PneumaticNavigatorBlockEntity> {

    public PneumaticNavigatorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getClickedFace().getOpposite());
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        return state.getValue(FACING).getAxis();
    }

    @Override
    public boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face) {
        return face == state.getValue(FACING).getOpposite();
    }

    @Override
    public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                           Player player, InteractionHand hand, BlockHitResult hit) {
        // Only punched PunchCardItem stacks are handled here. Anything else passes to the default
        // block interaction, which leads to useWithoutItem and so to card removal.
        if (stack.getItem() instanceof PunchCardItem && PunchCardItem.isPunched(stack)) {
            // The client reports success so the hand swings, and the server does the actual
            // transfer.
            if (level.isClientSide) return ItemInteractionResult.sidedSuccess(true);
            if (level.getBlockEntity(pos) instanceof PneumaticNavigatorBlockEntity nav) {
                IItemHandler handler = nav.getItemHandler();
                // Only a one-card copy is offered, so the held stack stays untouched unless the
                // insert succeeds.
                ItemStack toInsert = stack.copyWithCount(1);
                ItemStack remainder = ItemHandlerHelper.insertItem(handler, toInsert, false);
                // An unchanged count means nothing was accepted, either because the slot is full
                // or because the handler's validity check rejected the stack. The message goes to
                // the action bar, and the card stays in hand.
                if (remainder.getCount() == toInsert.getCount()) {
                    player.displayClientMessage(Component.translatable("cbcnavigators.navigator.screen.slot_occupied"), true);
                    return ItemInteractionResult.sidedSuccess(false);
                }
                // The held stack loses exactly one card, matching the single card that was
                // inserted.
                stack.shrink(1);
                return ItemInteractionResult.sidedSuccess(false);
            }
            // With no pneumatic block entity at pos, the interaction falls back to default
            // behaviour.
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                            BlockHitResult hit) {
        // The client always reports success without looking at the slot, and all item movement
        // happens on the server.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        if (level.getBlockEntity(pos) instanceof PneumaticNavigatorBlockEntity nav) {
            IItemHandler handler = nav.getItemHandler();
            // The card is removed at once (simulate is false). giveItemToPlayer puts it in the
            // inventory and drops it at the player if there is no room.
            ItemStack existing = handler.extractItem(0, 1, false);
            if (!existing.isEmpty()) {
                ItemHandlerHelper.giveItemToPlayer(player, existing);
                return InteractionResult.SUCCESS;
            }
            // An empty slot yields PASS, so the interaction is not consumed.
            return InteractionResult.PASS;
        }
        return InteractionResult.PASS;
    }

    @Override
    public Class<PneumaticNavigatorBlockEntity> getBlockEntityClass() {
        return PneumaticNavigatorBlockEntity.class;
    }

    @Override
    public BlockEntityType<PneumaticNavigatorBlockEntity> getBlockEntityType() {
        return ZalvaTixBlockEntities.PNEUMATIC_NAVIGATOR.get();
    }
}
