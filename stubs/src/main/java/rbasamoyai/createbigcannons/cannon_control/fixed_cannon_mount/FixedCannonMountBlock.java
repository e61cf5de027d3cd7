// Stand-in for CBC's fixed cannon mount block: FACING, and ROTATION for the heading when it faces up or down.
package rbasamoyai.createbigcannons.cannon_control.fixed_cannon_mount;

import com.simibubi.create.foundation.block.IBE;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

import rbasamoyai.createbigcannons.index.CBCBlocks;

public class FixedCannonMountBlock extends Block implements IBE<FixedCannonMountBlockEntity> {
    public static final Property<Direction> ROTATION =
            Property.direction("rotation", Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);

    public FixedCannonMountBlock(Properties properties) {
        super(properties);
    }

    /**
     * Properties go into a plain list here; in Minecraft this method fills a
     * StateDefinition.Builder.
     */
    @Override
    protected void createBlockStateDefinition(List<Property<?>> builder) {
        builder.add(BlockStateProperties.FACING);
        builder.add(ROTATION);
    }

    @Override
    public Class<FixedCannonMountBlockEntity> getBlockEntityClass() { return FixedCannonMountBlockEntity.class; }

    @Override
    public BlockEntityType<FixedCannonMountBlockEntity> getBlockEntityType() { return CBCBlocks.FIXED_CANNON_MOUNT_ENTITY; }
}
