// Stand-in for Create's DirectionalKineticBlock: a kinetic block with a six-way FACING and shaft faces.
package com.simibubi.create.content.kinetics.base;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Extends Block directly and declares the two rotation methods itself, whereas in Create this
 * class sits under KineticBlock and gets them from IRotate. Create also picks the facing on
 * placement, which this stub does not do.
 */
public abstract class DirectionalKineticBlock extends Block {
    public static final Property<Direction> FACING = BlockStateProperties.FACING;

    protected DirectionalKineticBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(List<Property<?>> builder) {
        builder.add(FACING);
    }

    public abstract Direction.Axis getRotationAxis(BlockState state);

    /** Whether rotation passes through this face. */
    public abstract boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face);
}
