// Stand-in for Minecraft's BlockItem: places its block, in the state the block chooses, against the clicked face.
package net.minecraft.world.item;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    public static final Map<Block, Item> BY_BLOCK = new IdentityHashMap<>();
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() { return block; }

    @Override
    public String getDescriptionId() { return block.getDescriptionId(); }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        BlockPlaceContext placeContext = new BlockPlaceContext(context);
        BlockPos pos = placeContext.getClickedPos();
        // Only air counts as free here; the game also places into a replaceable block such as
        // water or tall grass.
        if (!context.getLevel().getBlockState(pos).is(Blocks.AIR)) return InteractionResult.FAIL;
        BlockState state = block.getStateForPlacement(placeContext);
        if (state == null || !context.getLevel().setBlock(pos, state, 11)) return InteractionResult.FAIL;
        // Always takes one item, where the game leaves the stack of a creative-mode player
        // untouched.
        context.getItemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }
}
