// Stand-in for Create's creative motor block entity: generates a settable speed, 16 RPM at first.
package com.simibubi.create.content.kinetics.motor;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class CreativeMotorBlockEntity extends KineticBlockEntity {
    private float generatedSpeed = 16;

    public CreativeMotorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public void setGeneratedSpeed(float rpm) { this.generatedSpeed = rpm; }

    @Override
    protected float incomingSpeed() { return generatedSpeed; }
}
