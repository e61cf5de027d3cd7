/*
 * A directional kinetic block that turns about the axis of FACING, takes shaft power only on the
 * face opposite FACING, and links to MechanicalNavigatorBlockEntity through IBE. On the client,
 * using it with an empty hand opens the navigator screen, seeded with that block entity's current
 * target.
 */
package com.zalvatix.navigators.navigator.mechanical;

import com.zalvatix.navigators.index.ZalvaTixBlockEntities;
import com.zalvatix.navigators.navigator.client.NavigatorScreen;
import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Mechanical navigator block. Shaft power enters on the face opposite FACING, and right-clicking
 * opens the navigator screen on the client.
 */
public class MechanicalNavigatorBlock extends DirectionalKineticBlock implements IBE<MechanicalNavigatorBlockEntity> {

    public MechanicalNavigatorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // FACING becomes the opposite of the clicked face. Clicking the top of a block gives UP,
        // so FACING is DOWN and the shaft face from hasShaftTowards points UP, away from the block
        // it was placed on.
        return defaultBlockState().setValue(FACING, context.getClickedFace().getOpposite());
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        // The axis depends only on the FACING axis, so NORTH and SOUTH both turn about Z, in line
        // with the single shaft face.
        return state.getValue(FACING).getAxis();
    }

    @Override
    public boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face) {
        return face == state.getValue(FACING).getOpposite();
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                            BlockHitResult hit) {
        // Only the client opens the screen, and only when the block entity at pos is a
        // MechanicalNavigatorBlockEntity. The server does nothing here.
        if (level.isClientSide && level.getBlockEntity(pos) instanceof MechanicalNavigatorBlockEntity nav) {
            NavigatorScreen.open(pos, nav.getTarget());
        }
        // SUCCESS is returned on both sides, even when no block entity was found and no screen
        // opened.
        return InteractionResult.SUCCESS;
    }

    @Override
    public Class<MechanicalNavigatorBlockEntity> getBlockEntityClass() {
        return MechanicalNavigatorBlockEntity.class;
    }

    @Override
    public BlockEntityType<MechanicalNavigatorBlockEntity> getBlockEntityType() {
        return ZalvaTixBlockEntities.MECHANICAL_NAVIGATOR.get();
    }
}
