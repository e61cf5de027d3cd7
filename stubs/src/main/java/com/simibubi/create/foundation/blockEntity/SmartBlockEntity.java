// Stand-in for Create's SmartBlockEntity (with its SyncedBlockEntity base): behaviours, write/read with a
// client-packet flag, and the sync that sends the server's data into the client copy.
package com.simibubi.create.foundation.blockEntity;

import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class SmartBlockEntity extends BlockEntity {
    private final Map<BehaviourType<?>, BlockEntityBehaviour> behaviours = new LinkedHashMap<>();

    public SmartBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    protected void attachBehaviour(BlockEntityBehaviour behaviour) { behaviours.put(behaviour.getType(), behaviour); }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T extends BlockEntityBehaviour> T getBehaviour(BehaviourType<T> type) { return (T) behaviours.get(type); }

    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        for (BlockEntityBehaviour behaviour : behaviours.values()) behaviour.write(tag, clientPacket);
    }

    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        for (BlockEntityBehaviour behaviour : behaviours.values()) behaviour.read(tag, clientPacket);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) { write(tag, registries, false); }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) { read(tag, registries, false); }

    /** On the server, writes the client packet and reads it into the linked client level's copy. */
    public void sendData() {
        // Create only sends a block update over the network here; this stub updates the client
        // copy at once, within this call, and does nothing if there is no linked client level or
        // no smart block entity at that position.
        if (level == null || level.isClientSide) return;
        Level client = level.getLinkedClient();
        if (client != null && client.getBlockEntity(worldPosition) instanceof SmartBlockEntity copy) {
            CompoundTag tag = new CompoundTag();
            write(tag, level.registryAccess(), true);
            copy.read(tag, client.registryAccess(), true);
        }
    }

    public void notifyUpdate() {
        setChanged();
        sendData();
    }
}
