// Stand-in for CBC's cannon mount block entity: setPitch/setYaw turn the cannon assembled on it; the host
// assembles one with a plain call.
package rbasamoyai.createbigcannons.cannon_control.cannon_mount;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import rbasamoyai.createbigcannons.cannon_control.contraption.PitchOrientedContraptionEntity;

public class CannonMountBlockEntity extends KineticBlockEntity {
    @Nullable private PitchOrientedContraptionEntity contraption;
    private float cannonPitch;
    private float cannonYaw;

    public CannonMountBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** The host's assembly: a cannon facing the mount's facing, with these limits. */
    public void assemble(float maximumElevation, float maximumDepression) {
        // Unlike CBC, where assembly builds the cannon contraption from blocks placed in the
        // world, this stub makes a blockless cannon from the mount's horizontal facing and the
        // limits the caller passes in.
        cannonYaw = getBlockState().getValue(BlockStateProperties.HORIZONTAL_FACING).toYRot();
        contraption = new PitchOrientedContraptionEntity(cannonYaw, maximumElevation, maximumDepression);
        contraption.pitch = cannonPitch;
    }

    @Nullable
    public PitchOrientedContraptionEntity getContraption() { return contraption; }

    public void setPitch(float pitch) {
        cannonPitch = pitch;
        if (contraption != null) contraption.pitch = pitch;
    }

    public void setYaw(float yaw) {
        cannonYaw = yaw;
        if (contraption != null) contraption.yaw = yaw;
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.putFloat("CannonPitch", cannonPitch);
        tag.putFloat("CannonYaw", cannonYaw);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        cannonPitch = tag.getFloat("CannonPitch");
        cannonYaw = tag.getFloat("CannonYaw");
    }
}
