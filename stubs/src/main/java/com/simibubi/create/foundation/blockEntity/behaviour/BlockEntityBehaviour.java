// Stand-in for Create's BlockEntityBehaviour: a saved part of a smart block entity, found by its type.
package com.simibubi.create.foundation.blockEntity.behaviour;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.LevelReader;

public abstract class BlockEntityBehaviour {
    public final SmartBlockEntity blockEntity;

    protected BlockEntityBehaviour(SmartBlockEntity blockEntity) { this.blockEntity = blockEntity; }

    public abstract BehaviourType<?> getType();

    /**
     * Abstract here, so every behaviour must write and read; in Create these have empty default
     * bodies.
     */
    public abstract void write(CompoundTag tag, boolean clientPacket);

    public abstract void read(CompoundTag tag, boolean clientPacket);

    @Nullable
    public static <T extends BlockEntityBehaviour> T get(LevelReader level, BlockPos pos, BehaviourType<T> type) {
        return level.getBlockEntity(pos) instanceof SmartBlockEntity smart ? smart.getBehaviour(type) : null;
    }
}
