package com.zalvatix.navigators.navigator;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import rbasamoyai.createbigcannons.cannon_control.fixed_cannon_mount.FixedCannonMountBlock;
import rbasamoyai.createbigcannons.cannon_control.fixed_cannon_mount.FixedCannonMountBlockEntity;
import rbasamoyai.createbigcannons.index.CBCBlocks;

/**
 * Shared navigator logic. Handles the state machine, target storage, and the yaw/pitch
 * calculation that writes into the connected FixedCannonMount via its scroll value behaviours.
 *
 * <p>Calculation: yaw points straight at the target (plus a lateral spread), pitch is the
 * direct line-of-sight elevation when height compensation is enabled. Targets farther than
 * {@link #getMaxRange()} end in {@link State#OUT_OF_RANGE}.
 */
public abstract class AbstractNavigatorBlockEntity extends KineticBlockEntity {

    @Nullable
    protected BlockPos target;

    /** States the FSM can be in. */
    public enum State {
        IDLE,           // Target set, calculation not started yet
        CALCULATING,    // Computing solution
        READY,          // Solution applied to mount and yaw/pitch values written
        OUT_OF_RANGE,   // Target farther than the maximum range
        NO_MOUNT,       // No FixedCannonMount linked
        NOT_ASSEMBLED
    }

    /**
     * Entities start IDLE. While target is null, tick returns early, so IDLE with no target stays
     * as it is.
     */
    protected State state = State.IDLE;
    /** Ticks accumulated toward the current calculation. */
    protected int calcProgress = 0;

    public AbstractNavigatorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    // === Subclass-provided knobs ==========================================

    /** Maximum horizontal range this navigator can compute; defines OUT_OF_RANGE cutoff. */
    protected abstract int getMaxRange();
    /** Base tick count for one full calculation, divided by the current RPM. */
    protected abstract int getBaseCalcTicksPerRpm();
    /** Lateral spread in blocks at the target, added to each calculation's yaw. */
    protected abstract float rollSpreadBlocks();
    /** Whether this navigator compensates for different world heights (target_y - mount_y). */
    protected abstract boolean compensatesHeight();

    // === Lifecycle ========================================================

    @Override
    public void tick() {
        super.tick();
        // The state machine advances only on the server. With no target it stays frozen in
        // whatever state it holds.
        if (level.isClientSide) return;
        if (target == null) return;

        switch (state) {
            // IDLE lasts exactly one tick. It zeroes progress and hands over to CALCULATING, which
            // starts counting on the next tick.
            case IDLE -> {
                calcProgress = 0;
                state = State.CALCULATING;
                notifyUpdate();
            }
            case CALCULATING -> tickCalculation();
            // These states hold until setTarget or an NBT read puts the entity back into IDLE.
            default -> {
            } // READY / OUT_OF_RANGE / NO_MOUNT / NOT_ASSEMBLED — idle
        }
    }

    /** Add per-tick progress; finish calc when threshold is hit. */
    protected void tickCalculation() {
        // Only the magnitude of the speed matters, so both spin directions calculate equally fast.
        float rpm = Math.abs(getSpeed());
        // Progress is held, not reset, while unpowered, so a stalled crank resumes where it
        // stopped.
        if (rpm < 0.01f) return; // not powered yet

        int required = getCalcRequiredTicks(rpm);
        calcProgress++;
        if (calcProgress >= required) {
            calcProgress = 0;
            finishCalculation();
            // Sends the finished state to the client copy, which screens and goggles read.
            notifyUpdate();
        }
    }

    /** How many ticks of "crank time" before a single calc completes. */
    protected int getCalcRequiredTicks(float rpm) {
        // Higher RPM = faster calc, never below 10 ticks.
        int base = getBaseCalcTicksPerRpm();
        // RPM below 1 counts as 1, so the slowest calculation takes base ticks. With base 600, 32
        // RPM gives 18 ticks, and 128 RPM gives 4, which is raised to 10.
        return Math.max(10, (int) (base / Math.max(1.0f, rpm)));
    }

    // === Calculation ======================================================

    protected void finishCalculation() {
        // The mount is looked up when the calculation finishes, so a mount removed mid-calculation
        // ends in NO_MOUNT.
        FixedCannonMountBlockEntity mount = findLinkedMount();
        if (mount == null) {
            state = State.NO_MOUNT;
            return;
        }

        BlockPos mountPos = mount.getBlockPos();
        // The +0.5 terms cancel, so dx and dz are plain block differences measured centre to
        // centre.
        double dx = (target.getX() + 0.5) - (mountPos.getX() + 0.5);
        double dz = (target.getZ() + 0.5) - (mountPos.getZ() + 0.5);
        double horizontalDist = Math.sqrt(dx * dx + dz * dz);

        // Range uses horizontal distance only, so height is ignored. A target at exactly
        // getMaxRange() is still in range.
        if (horizontalDist > getMaxRange()) {
            state = State.OUT_OF_RANGE;
            return;
        }

        // === Yaw: direction to target relative to mount's local +Z (south) heading-0 axis ===
        // Minecraft XZ: forward (facing) = (-sin(yRot), 0, cos(yRot)). Inverting:
        // yRot = atan2(-dx, dz) in degrees.
        float desiredGlobalYaw = (float) (Mth.RAD_TO_DEG * Math.atan2(-dx, dz));
        // Subtract mount's own yRot to get the body-local heading.
        float mountYaw = resolveAimDirection(mount).toYRot();
        // Wrapped into [-180, 180). A target due east (dx 10, dz 0) gives
        // atan2(-10, 0) = -90; a mount facing south (yRot 0) leaves -90.
        float localYawDeg = Mth.wrapDegrees(desiredGlobalYaw - mountYaw);

        // Convert the lateral spread at the target into a yaw offset
        float spreadBlocks = rollSpreadBlocks();
        // At 100 blocks, 2 blocks of spread gives atan2(2, 100) ≈ 1.15°. Flooring distance at 1
        // keeps a target on the mount's own column from turning the spread into 90°.
        float spreadDeg = (float) (Mth.RAD_TO_DEG * Math.atan2(spreadBlocks, Math.max(1.0, horizontalDist)));
        localYawDeg += spreadDeg;

        // === Pitch: direct elevation angle to the target ===
        float pitchDeg = 0;
        // Without compensation, pitch stays at 0, which is level.
        if (compensatesHeight()) {
            double dy = (target.getY() + 0.5) - (mountPos.getY() + 0.5);
            // Example: 10 blocks up over 100 horizontal gives ≈ 5.7°.
            pitchDeg = (float) (Mth.RAD_TO_DEG * Math.atan2(dy, horizontalDist));
        }

        // Write into the mount via the scroll value behaviours.
        applyToMount(mount, localYawDeg, pitchDeg);
        state = State.READY;
    }

    /** Write values via the mount's scroll-value behaviours, matching what the player would do manually. */
    protected void applyToMount(FixedCannonMountBlockEntity mount, float yawLocalDeg, float pitchDeg) {
        FixedCannonMountBlockEntity.FixedCannonMountScrollValueBehaviour pitchBehaviour =
                BlockEntityBehaviour.get(level, mount.getBlockPos(), FixedCannonMountBlockEntity.FixedCannonMountScrollValueBehaviour.PITCH_TYPE);
        FixedCannonMountBlockEntity.FixedCannonMountScrollValueBehaviour yawBehaviour =
                BlockEntityBehaviour.get(level, mount.getBlockPos(), FixedCannonMountBlockEntity.FixedCannonMountScrollValueBehaviour.YAW_TYPE);

        // Both behaviours are required. If either is missing, neither value is written.
        if (pitchBehaviour == null || yawBehaviour == null) {
            return; // mount has no scroll value behaviours attached
        }

        // Clamp into ±45° envelope.
        int clampedPitch = Mth.clamp(Math.round(pitchDeg), -45, 45);
        // Values are rounded to whole degrees, then saturated. A local yaw of -90 is written as
        // -45.
        int clampedYaw = Mth.clamp(Math.round(yawLocalDeg), -45, 45);
        pitchBehaviour.setValue(clampedPitch);
        yawBehaviour.setValue(clampedYaw);

        // notifyUpdate() syncs the mount BE.
        mount.notifyUpdate();
    }

    /**
     * Returns the heading whose yRot is subtracted from the global yaw in finishCalculation.
     */
    protected Direction resolveAimDirection(FixedCannonMountBlockEntity mount) {
        // If the mount is assembled, the cannon's heading lives in the contraption's direction.
        // Otherwise we use the block facing as if the mount-block was the source of the rotation.
        if (mount.getContraption() != null) {
            return mount.getContraptionDirection();
        }
        BlockState state = mount.getBlockState();
        Direction facing = state.getValue(BlockStateProperties.FACING);
        // A mount facing up or down has no horizontal heading in FACING, so it is read from
        // ROTATION.
        if (facing.getAxis().isVertical()) {
            return state.getValue(FixedCannonMountBlock.ROTATION);
        }
        return facing;
    }

    /**
     * Find the FixedCannonMountBlockEntity the navigator is wired to: the block directly in
     * front of the navigator's FACING (north if the state has no FACING).
     */
    @Nullable
    protected FixedCannonMountBlockEntity findLinkedMount() {
        if (level == null) return null;
        Direction facing = getBlockState().getOptionalValue(BlockStateProperties.FACING).orElse(Direction.NORTH);
        BlockPos neighbor = worldPosition.relative(facing);
        // The block type must match before the block entity is checked. A mismatch on either
        // returns null.
        if (!CBCBlocks.FIXED_CANNON_MOUNT.has(level.getBlockState(neighbor))) return null;
        return level.getBlockEntity(neighbor) instanceof FixedCannonMountBlockEntity mount ? mount : null;
    }

    // === Target API ========================================================

    /** Set the target and transition to IDLE so the next tick begins recalculation. */
    public void setTarget(BlockPos target) {
        // Any call restarts from scratch, even with the same target. READY, OUT_OF_RANGE and
        // NO_MOUNT are left only through this call or read.
        this.target = target;
        this.state = State.IDLE;
        this.calcProgress = 0;
        notifyUpdate();
    }

    @Nullable
    public BlockPos getTarget() { return target; }

    public State getState() { return state; }

    // === Sound helpers for subclass override ==============================

    /** Whether this variant makes its calc noisy. */
    protected boolean isNoisy() { return false; }

    // === NBT ==============================================================

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        // A null target writes no key. read maps a missing key back to null.
        if (target != null) tag.putLong("Target", target.asLong());
        tag.putString("State", state.name());
        tag.putInt("CalcProgress", calcProgress);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        this.target = tag.contains("Target") ? BlockPos.of(tag.getLong("Target")) : null;
        // A missing State falls back to IDLE. A missing CalcProgress reads as 0 through getInt.
        this.state = tag.contains("State") ? State.valueOf(tag.getString("State")) : State.IDLE;
        this.calcProgress = tag.getInt("CalcProgress");
    }
}
