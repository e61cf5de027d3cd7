// Stand-in for Minecraft's Level: block states and block entities by position (unknown positions are air).
// A server level may have a client level linked, as in single player: every block change is mirrored to it.
package net.minecraft.world.level;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.BlockCapability;

public class Level implements LevelReader {
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    @Nullable private Level linkedClient;

    public Level(boolean isClientSide) { this.isClientSide = isClientSide; }

    public void linkClient(Level client) { this.linkedClient = client; }

    @Nullable
    public Level getLinkedClient() { return linkedClient; }

    public HolderLookup.Provider registryAccess() { return BuiltInRegistries.asLookup(); }

    @Override
    public BlockState getBlockState(BlockPos pos) { return states.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    /** A new block drops the old block entity and, for an entity block, creates its own. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        if (state.is(Blocks.AIR)) states.remove(pos);
        else states.put(pos, state);
        BlockEntity existing = blockEntities.get(pos);
        if (existing != null && old.getBlock() == state.getBlock()) {
            existing.setBlockState(state);
        } else {
            blockEntities.remove(pos);
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntity created = entityBlock.newBlockEntity(pos, state);
                if (created != null) {
                    created.setLevel(this);
                    blockEntities.put(pos, created);
                }
            }
        }
        if (linkedClient != null) linkedClient.setBlock(pos, state, flags);
        return true;
    }

    @Nullable
    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, @Nullable C context) {
        // Null here without a block entity, while NeoForge also serves block capabilities
        // registered for blocks that have none.
        BlockEntity blockEntity = getBlockEntity(pos);
        return blockEntity == null ? null : capability.getCapability(blockEntity, context);
    }

    /** One game tick: every Create block entity ticks. */
    public void tick() {
        for (BlockEntity blockEntity : new ArrayList<>(blockEntities.values())) {
            // Only kinetic block entities still stored at their position tick; the game ticks any
            // block entity its block gives a ticker for.
            if (blockEntity instanceof KineticBlockEntity kinetic && blockEntities.get(blockEntity.getBlockPos()) == blockEntity) {
                kinetic.tick();
            }
        }
    }
}
