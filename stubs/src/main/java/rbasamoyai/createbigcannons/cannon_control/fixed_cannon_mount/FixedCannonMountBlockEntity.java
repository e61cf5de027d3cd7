// Stand-in for CBC's fixed cannon mount block entity: PITCH and YAW scroll values, and the cannon the host
// assembles on it with its direction.
package rbasamoyai.createbigcannons.cannon_control.fixed_cannon_mount;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import rbasamoyai.createbigcannons.cannon_control.contraption.PitchOrientedContraptionEntity;

public class FixedCannonMountBlockEntity extends SmartBlockEntity {
    @Nullable private PitchOrientedContraptionEntity contraption;
    private Direction contraptionDirection = Direction.NORTH;

    public FixedCannonMountBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        attachBehaviour(new FixedCannonMountScrollValueBehaviour(FixedCannonMountScrollValueBehaviour.PITCH_TYPE, this));
        attachBehaviour(new FixedCannonMountScrollValueBehaviour(FixedCannonMountScrollValueBehaviour.YAW_TYPE, this));
    }

    /** The host's assembly: a cannon pointing along the given direction, with these limits. */
    public void assemble(Direction direction, float maximumElevation, float maximumDepression) {
        contraptionDirection = direction;
        // As with the rotating mount, this stub builds no contraption from world blocks, unlike
        // CBC; it only records the direction and the given limits.
        contraption = new PitchOrientedContraptionEntity(direction.toYRot(), maximumElevation, maximumDepression);
    }

    @Nullable
    public PitchOrientedContraptionEntity getContraption() { return contraption; }

    public Direction getContraptionDirection() { return contraptionDirection; }

    public static class FixedCannonMountScrollValueBehaviour extends BlockEntityBehaviour {
        public static final BehaviourType<FixedCannonMountScrollValueBehaviour> PITCH_TYPE = new BehaviourType<>("pitch");
        public static final BehaviourType<FixedCannonMountScrollValueBehaviour> YAW_TYPE = new BehaviourType<>("yaw");

        private final BehaviourType<FixedCannonMountScrollValueBehaviour> type;
        private int value;

        public FixedCannonMountScrollValueBehaviour(BehaviourType<FixedCannonMountScrollValueBehaviour> type, SmartBlockEntity be) {
            super(be);
            this.type = type;
        }

        public int getValue() { return value; }

        /**
         * Create's ScrollValueBehaviour clamps a new value to its set range and runs its change
         * callback before saving and syncing. This stub extends the plain BlockEntityBehaviour
         * instead, so it stores any int and calls neither.
         */
        public void setValue(int value) {
            if (value == this.value) return;
            this.value = value;
            blockEntity.setChanged();
            blockEntity.sendData();
        }

        @Override
        public BehaviourType<?> getType() { return type; }

        @Override
        public void write(CompoundTag tag, boolean clientPacket) { tag.putInt("ScrollValue_" + type.getName(), value); }

        @Override
        public void read(CompoundTag tag, boolean clientPacket) { value = tag.getInt("ScrollValue_" + type.getName()); }
    }
}
