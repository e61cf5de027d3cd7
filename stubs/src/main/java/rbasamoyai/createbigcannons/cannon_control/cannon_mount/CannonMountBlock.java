// Stand-in for CBC's cannon mount block: a horizontal facing and a vertical direction.
package rbasamoyai.createbigcannons.cannon_control.cannon_mount;

import com.simibubi.create.foundation.block.IBE;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

import rbasamoyai.createbigcannons.index.CBCBlocks;

/**
 * Extends a plain Block, unlike CBC, where the cannon mount is a Create kinetic block.
 */
public class CannonMountBlock extends Block implements IBE<CannonMountBlockEntity> {
    public static final Property<Direction> VERTICAL_DIRECTION = Property.direction("vertical_direction", Direction.UP, Direction.DOWN);

    public CannonMountBlock(Properties properties) {
        super(properties);
    }

    /**
     * Properties go into a plain list here; in Minecraft this method fills a
     * StateDefinition.Builder.
     */
    @Override
    protected void createBlockStateDefinition(List<Property<?>> builder) {
        builder.add(BlockStateProperties.HORIZONTAL_FACING);
        builder.add(VERTICAL_DIRECTION);
    }

    @Override
    public Class<CannonMountBlockEntity> getBlockEntityClass() { return CannonMountBlockEntity.class; }

    @Override
    public BlockEntityType<CannonMountBlockEntity> getBlockEntityType() { return CBCBlocks.CANNON_MOUNT_ENTITY; }
}
