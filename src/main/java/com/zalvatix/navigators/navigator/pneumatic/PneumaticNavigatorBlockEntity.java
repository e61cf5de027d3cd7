/*
 * Holds one punched card. Each server tick with no target, the card's punched position is copied
 * into the base class target before the base tick runs. When finishCalculation runs, it needs a
 * linked mount and a target within horizontal range. It builds a yaw adjustment toward the target
 * plus random spread, and a muzzle velocity and drag from the card and config. It takes an
 * optional barrel-offset start point, solves for pitch, and applies both adjustments to the mount.
 * Every exit from finishCalculation consumes the card and clears the target, so each card drives
 * one aiming attempt.
 */
package com.zalvatix.navigators.navigator.pneumatic;

import com.zalvatix.navigators.index.ZalvaTixConfig;
import com.zalvatix.navigators.index.ZalvaTixItems;
import com.zalvatix.navigators.item.PunchCardItem;
import com.zalvatix.navigators.navigator.AbstractNavigatorBlockEntity;
import com.zalvatix.navigators.util.BallisticsSolver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

import rbasamoyai.createbigcannons.cannon_control.contraption.PitchOrientedContraptionEntity;
import rbasamoyai.createbigcannons.cannon_control.fixed_cannon_mount.FixedCannonMountBlockEntity;

public class PneumaticNavigatorBlockEntity extends AbstractNavigatorBlockEntity {

    /**
     * Single-slot card storage. onContentsChanged marks the block entity changed so the card is
     * saved, and isItemValid accepts only punched PUNCH_CARD stacks.
     */
    private final ItemStackHandler itemHandler = new ItemStackHandler(1) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return stack.getItem() == ZalvaTixItems.PUNCH_CARD.get() && PunchCardItem.isPunched(stack);
        }
    };

    public PneumaticNavigatorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    protected int getMaxRange() {
        return ZalvaTixConfig.PNEUMATIC_MAX_RANGE.get();
    }

    @Override
    protected int getBaseCalcTicksPerRpm() {
        return ZalvaTixConfig.PNEUMATIC_BASE_CALC_TICKS.get();
    }

    @Override
    protected float rollSpreadBlocks() {
        RandomSource rand = level != null ? level.random : RandomSource.create();
        float min = ZalvaTixConfig.PNEUMATIC_SPREAD_MIN.get().floatValue();
        float max = ZalvaTixConfig.PNEUMATIC_SPREAD_MAX.get().floatValue();
        float spread = min + rand.nextFloat() * Math.max(0.0f, max - min);
        // A coin flip picks the side. For example, min 2, max 4 and nextFloat 0.25 give 2.5,
        // returned as either +2.5 or -2.5.
        return rand.nextBoolean() ? spread : -spread;
    }

    @Override
    protected boolean compensatesHeight() {
        return ZalvaTixConfig.PNEUMATIC_COMPENSATES_HEIGHT.get();
    }

    @Override
    public void tick() {
        // The load runs before super.tick so the base logic sees the new target in the same tick.
        // It runs only on the server and only while target is null.
        if (level != null && !level.isClientSide && target == null) {
            tryLoadCardTarget();
        }
        super.tick();
    }

    private void tryLoadCardTarget() {
        ItemStack card = itemHandler.getStackInSlot(0);
        // A null position leaves target null, so the load is retried on the next tick.
        BlockPos punched = PunchCardItem.getTarget(card);
        if (punched != null) setTarget(punched);
    }

    /**
     * Parses the {@link ZalvaTixConfig#PNEUMATIC_PROJECTILE_DRAG_MULTIPLIERS} entries
     * (shaped "minecraft:projectile_id=multiplier") into a String→Float map keyed by projectile id.
     * Malformed entries and non-positive multipliers are skipped.
     */
    private static Map<String, Float> parseProjectileDragTable(List<? extends String> raw) {
        // Example: "minecraft:shot=0.5" maps "minecraft:shot" to 0.5. "=2" and "x=" are skipped by
        // the index check. "x= " trims to an empty number, throws and is skipped. A later
        // duplicate id overwrites an earlier one, and NaN fails the positive test.
        Map<String, Float> table = new HashMap<>();
        for (String entry : raw) {
            if (entry == null) continue;
            int eq = entry.indexOf('=');
            // eq <= 0 covers both a missing '=' (-1) and a leading '='.
            if (eq <= 0 || eq == entry.length() - 1) continue;
            String id = entry.substring(0, eq).trim();
            if (id.isEmpty()) continue;
            try {
                float multiplier = Float.parseFloat(entry.substring(eq + 1).trim());
                if (multiplier > 0.0f) {
                    table.put(id, multiplier);
                }
            } catch (NumberFormatException ignored) {
                // keep going; invalid entries are simply skipped
            }
        }
        return table;
    }

    @Override
    protected void finishCalculation() {
        // Without a mount, the state becomes NO_MOUNT and the card is still consumed.
        FixedCannonMountBlockEntity mount = findLinkedMount();
        if (mount == null) {
            state = State.NO_MOUNT;
            consumeCardAndResetTarget();
            return;
        }
        BlockPos mountPos = mount.getBlockPos();
        // The half-block offsets cancel, so dx and dz are integer block differences. A target 10
        // east of the mount gives dx 10, dz 0 and a distance of 10. Height is ignored in the range
        // test.
        double dx = (target.getX() + 0.5) - (mountPos.getX() + 0.5);
        double dz = (target.getZ() + 0.5) - (mountPos.getZ() + 0.5);
        double horizontalDist = Math.sqrt(dx * dx + dz * dz);
        if (horizontalDist > getMaxRange()) {
            state = State.OUT_OF_RANGE;
            consumeCardAndResetTarget();
            return;
        }

        // Neutral yaw offset to aim at the target, relative to where the mount currently faces.
        float desiredYaw = (float) (Mth.RAD_TO_DEG * Math.atan2(-dx, dz));
        float baseYaw = resolveAimDirection(mount).toYRot();
        float yawAdjust = Mth.wrapDegrees(desiredYaw - baseYaw);

        // Spread as an angular adjustment, measured against the same horizontal distance.
        float spreadBlocks = rollSpreadBlocks();
        // The distance is floored at 1 so a very close target cannot turn a small spread into a
        // large angle. A spread of 2 at distance 20 adds about 5.7°.
        float spreadDeg = (float) (Mth.RAD_TO_DEG * Math.atan2(spreadBlocks, Math.max(1.0, horizontalDist)));
        yawAdjust += spreadDeg;

        // Muzzle velocity from the card's charge count and propellant strength.
        ItemStack card = itemHandler.getStackInSlot(0);
        int charges = PunchCardItem.getCharges(card);
        // A card with no charges is treated as one charge so velocity is not zero. For example, 3
        // charges at strength 2.0 give 6.0.
        if (charges <= 0) charges = 1;
        float propellantStrength = PunchCardItem.getPropellantStrength(card);
        float muzzleVelocity = charges * propellantStrength;

        // Ballistics with the per-projectile drag multiplier table applied to the baseline drag;
        // projectiles without an entry use the baseline drag unchanged.
        double gravity = ZalvaTixConfig.PNEUMATIC_GRAVITY.get();
        double baseDrag = ZalvaTixConfig.PNEUMATIC_DRAG.get();
        boolean isQuadratic = ZalvaTixConfig.PNEUMATIC_QUADRATIC_DRAG.get();
        String projectileId = PunchCardItem.getProjectileId(card);
        // The table is re-parsed from config on every calculation, and an unlisted id keeps
        // multiplier 1.0. A base drag of 0.01 with multiplier 1.5 gives 0.015.
        float dragMultiplier = parseProjectileDragTable(ZalvaTixConfig.PNEUMATIC_PROJECTILE_DRAG_MULTIPLIERS.get())
                .getOrDefault(projectileId, 1.0f);
        double drag = baseDrag * dragMultiplier;

        // Barrel offset: shoot from further down the barrel by projecting the mount's actual current aim
        // direction.
        int barrelOffset = PunchCardItem.getBarrelOffset(card);
        Vec3 startVec = Vec3.atCenterOf(mountPos);
        // The offset follows the contraption's current yaw and pitch, read before applyToMount
        // changes them. Without a contraption, it uses the mount's aim direction at pitch 0.
        if (barrelOffset > 0) {
            PitchOrientedContraptionEntity contraption = mount.getContraption();
            float aimYaw = contraption != null ? contraption.yaw : resolveAimDirection(mount).toYRot();
            float aimPitch = contraption != null ? contraption.pitch : 0.0f;
            
            float yawRad = aimYaw * Mth.DEG_TO_RAD;
            float pitchRad = aimPitch * Mth.DEG_TO_RAD;
            
            // (ox, oy, oz) is a unit vector. Yaw 0 and pitch 0 give (0, 0, 1), so an offset of 3
            // moves the start 3 blocks along +Z.
            float horiz = Mth.cos(pitchRad);
            double ox = -Mth.sin(yawRad) * horiz;
            double oy = Mth.sin(pitchRad);
            double oz = Mth.cos(yawRad) * horiz;
            
            startVec = startVec.add(ox * barrelOffset, oy * barrelOffset, oz * barrelOffset);
        }

        Vec3 targetVec = Vec3.atCenterOf(target);
        // The solver's pitch is passed to applyToMount unchanged as the pitch adjustment.
        float pitchAdjust = BallisticsSolver.calculateRequiredPitch(startVec, targetVec, muzzleVelocity, gravity, drag, isQuadratic);

        applyToMount(mount, yawAdjust, pitchAdjust);
        // READY is set before the card is consumed, just as on the two failure paths.
        state = State.READY;
        consumeCardAndResetTarget();
    }

    private void consumeCardAndResetTarget() {
        // Removes one item from slot 0. On an empty slot this removes nothing.
        itemHandler.extractItem(0, 1, false);
        target = null;
    }

    public IItemHandler getItemHandler() {
        return itemHandler;
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        // The card is written under "Card" for both saves and client packets, since clientPacket
        // is not checked.
        tag.put("Card", itemHandler.serializeNBT(registries));
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        // When "Card" is absent, the handler keeps its current contents.
        if (tag.contains("Card")) {
            itemHandler.deserializeNBT(registries, tag.getCompound("Card"));
        }
    }
}
