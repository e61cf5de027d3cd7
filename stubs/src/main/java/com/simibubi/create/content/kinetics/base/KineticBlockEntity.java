// Stand-in for Create's KineticBlockEntity: each server tick it takes its speed from a creative motor
// that meets it shaft to shaft, and 0 otherwise; the speed is saved and synced.
package com.simibubi.create.content.kinetics.base;

import com.simibubi.create.content.kinetics.motor.CreativeMotorBlockEntity;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class KineticBlockEntity extends SmartBlockEntity {
    protected float speed;

    public KineticBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /**
     * Returns the stored speed as it is, whereas Create's getSpeed gives 0 while the network is
     * overstressed.
     */
    public float getSpeed() { return speed; }

    /**
     * Polls for a new speed on every server tick, whereas Create pushes speed through the kinetic
     * network when its sources change.
     */
    public void tick() {
        if (level == null || level.isClientSide) return;
        float incoming = incomingSpeed();
        if (incoming != speed) {
            speed = incoming;
            sendData();
        }
    }

    /**
     * Only a creative motor directly beside this block, with shafts meeting on the shared face,
     * drives it. Create carries rotation through shafts, gears and belts with speed ratios and
     * checks stress, none of which happens in this stub.
     */
    protected float incomingSpeed() {
        if (!(getBlockState().getBlock() instanceof DirectionalKineticBlock block)) return 0;
        for (Direction face : Direction.values()) {
            if (!block.hasShaftTowards(level, worldPosition, getBlockState(), face)) continue;
            BlockPos neighbour = worldPosition.relative(face);
            BlockState neighbourState = level.getBlockState(neighbour);
            if (level.getBlockEntity(neighbour) instanceof CreativeMotorBlockEntity motor
                    && neighbourState.getBlock() instanceof DirectionalKineticBlock motorBlock
                    && motorBlock.hasShaftTowards(level, neighbour, neighbourState, face.getOpposite())) {
                return motor.getSpeed();
            }
        }
        return 0;
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.putFloat("Speed", speed);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        speed = tag.getFloat("Speed");
    }
}
