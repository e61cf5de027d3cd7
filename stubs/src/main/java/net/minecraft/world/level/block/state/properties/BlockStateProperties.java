// Stand-in for Minecraft's BlockStateProperties: the shared properties of the blocks in play.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
    public static final Property<Direction> FACING = Property.direction("facing", Direction.values());
    public static final Property<Direction> HORIZONTAL_FACING =
            Property.direction("facing", Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
    public static final Property<Boolean> POWERED = Property.bool("powered");
    public static final Property<AttachFace> ATTACH_FACE = Property.enumeration("face", AttachFace.class);

    private BlockStateProperties() {}
}
