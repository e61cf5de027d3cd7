// Stand-in for Create's creative motor block entity: generates a settable speed, 16 RPM at first.
package com.simibubi.create.content.kinetics.motor;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class CreativeMotorBlockEntity extends KineticBlockEntity {
    public CreativeMotorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        speed = 16;
    }

    public void setGeneratedSpeed(float rpm) {
        speed = rpm;
        sendData();
    }

    /** A source keeps its own speed. */
    @Override
    protected float incomingSpeed() { return speed; }
}
