package com.zalvatix.navigators.navigator.kinetic;

import com.zalvatix.navigators.index.ZalvaTixConfig;
import com.zalvatix.navigators.item.PunchCardItem;
import com.zalvatix.navigators.navigator.AbstractNavigatorBlockEntity;
import com.zalvatix.navigators.util.BallisticsSolver;
import com.zalvatix.navigators.util.ZalvaTixLocalization;
import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;

import rbasamoyai.createbigcannons.cannon_control.cannon_mount.CannonMountBlockEntity;
import rbasamoyai.createbigcannons.cannon_control.contraption.PitchOrientedContraptionEntity;
import rbasamoyai.createbigcannons.config.CBCConfigs;
import rbasamoyai.createbigcannons.index.CBCBlocks;

/**
 * BE for the Kinetic Navigator.
 *
 * <p>Player inputs a Minecraft block coordinate as the target. When the
 * calculation finishes, the navigator solves charges + projectile + elevation,
 * writes the recommended pitch/yaw to the CBC {@link CannonMountBlockEntity}
 * it is facing, and the goggles show the chosen values.
 *
 * <p>Default offset is {@code 0}: the shot starts at the center of the mount.
 * Bigger offsets move the start along the contraption's current aim direction.
 */
public class KineticNavigatorBlockEntity extends AbstractNavigatorBlockEntity implements IHaveGoggleInformation {

    /**
     * Barrel offset in blocks. {@code 0} = muzzle at the mount itself.
     * Cycled through 1..maxLength by {@link #cycleBarrelOffset()}.
     */
    private int barrelOffset = 0;

    /**
     * Override charge strength. Default (null) = the configured
     * {@code KINETIC_CHARGE_STRENGTH}.
     */
    @Nullable private Float propellantStrength = null;

    /** Override propellant block id. */
    @Nullable private String propellantId = null;

    /** Override shell block id; preferred by the solver when results tie. */
    @Nullable private String projectileId = null;

    /**
     * Last user-typed target. {@link AbstractNavigatorBlockEntity#target} is
     * nulled on {@link #finishCalculation()}, so we cache the value here so
     * the screen can re-prefill on next open and the player can tweak / recompute.
     */
    @Nullable private BlockPos lastTarget = null;

    /** Solver-recommended charge count from the most recent calculate. Cached for goggles. */
    private int lastChargesUsed = 0;

    /** Miss distance of the most recent calculate; -1 when none yet. */
    private float lastMissDistance = -1.0f;

    /** Projectile chosen by the most recent calculate. */
    @Nullable private String lastRecommendedProjectileId = null;

    public KineticNavigatorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    // ==== Range / cadence ==============================================

    /**
     * Cached result of {@link #findLinkedCannonMount()} for the goggle tooltip.
     * Updated on a slow tick cadence (about every 20 ticks) so we don't re-scan the
     * adjacent block state every frame.
     */
    private boolean mountFound = false;
    private boolean mountAssembled = false;
    private float maxElevation = 0f;
    private float maxDepression = 0f;
    private int mountInfoTicks = 0;

    @Override
    public void tick() {
        super.tick();
        if (level == null || level.isClientSide) return;
        // Server only. The counter runs 0..19 and returns, so the refresh happens on every 21st
        // tick.
        if (mountInfoTicks++ < 20) return;
        mountInfoTicks = 0;
        refreshMountInfo();
    }

    /** Re-read the linked CBC peripheral state and notify the BE listeners if anything changed. */
    private void refreshMountInfo() {
        CannonMountBlockEntity mount = findLinkedCannonMount();
        PitchOrientedContraptionEntity contraption = mount != null ? mount.getContraption() : null;
        boolean foundNow = mount != null;
        boolean assembledNow = contraption != null;
        float elevateNow = assembledNow ? contraption.maximumElevation() : 0f;
        float depressNow = assembledNow ? contraption.maximumDepression() : 0f;
        // Only a real change triggers notifyUpdate, so the periodic scan does not resync the block
        // every second.
        if (foundNow == mountFound && assembledNow == mountAssembled
                && elevateNow == maxElevation && depressNow == maxDepression) return;
        mountFound = foundNow;
        mountAssembled = assembledNow;
        maxElevation = elevateNow;
        maxDepression = depressNow;
        notifyUpdate();
    }

    /** True when the linked mount BE is reachable. */
    public boolean isMountFound() { return mountFound; }
    /** True when the linked mount has an assembled contraption attached. */
    public boolean isMountAssembled() { return mountAssembled; }
    /** Cached contraption limits (degrees, upper limit). */
    public float getMaxElevation() { return maxElevation; }
    /** Cached contraption limits (degrees, lower limit). */
    public float getMaxDepression() { return maxDepression; }

    /** Solver-recommended charge count from the most recent calculate. */
    public int getLastChargesUsed() { return lastChargesUsed; }
    /** Miss distance to target on the most recent calculate (blocks). */
    public float getLastMissDistance() { return lastMissDistance; }
    /** Projectile selected by the last calculate. */
    @Nullable public String getLastRecommendedProjectileId() { return lastRecommendedProjectileId; }

    @Override
    public void setTarget(BlockPos target) {
        // Override the default to ALSO cache the player's typed coord, so the
        // screen can re-prefill it on next open even after calculate clears
        // the live target field.
        super.setTarget(target);
        // Stored before notifyUpdate so the synced data already carries the new target.
        this.lastTarget = target;
        notifyUpdate();
    }

    /** Most recently typed target, or null if none. */
    @Nullable public BlockPos getLastTarget() { return lastTarget; }

    @Override
    protected int getMaxRange() {
        return ZalvaTixConfig.KINETIC_MAX_RANGE.get();
    }

    @Override
    protected int getBaseCalcTicksPerRpm() {
        return ZalvaTixConfig.KINETIC_BASE_CALC_TICKS.get();
    }

    @Override
    protected float rollSpreadBlocks() {
        return 0.0f;
    }

    @Override
    protected boolean compensatesHeight() {
        return true;
    }

    // ==== Barrel offset ================================================

    public int getBarrelOffset() { return barrelOffset; }

    /**
     * Cycles the barrel offset: 1 -> ... -> maxLength -> 1 (0 goes to 1).
     */
    public void cycleBarrelOffset() {
        int maxLength = Math.max(1, CBCConfigs.server().cannons.maxCannonLength.get());
        // maxLength is at least 1, so the modulo never divides by zero. With maxLength 5: 0→1,
        // 3→4, 5→1.
        barrelOffset = (barrelOffset % maxLength) + 1;
        notifyUpdate();
    }

    public void resetBarrelOffset() {
        barrelOffset = 0;
        notifyUpdate();
    }

    // ==== Charge / shell overrides ==================================

    public float getPropellantStrength() {
        return propellantStrength != null
                ? propellantStrength
                : ZalvaTixConfig.KINETIC_CHARGE_STRENGTH.get().floatValue();
    }

    @Nullable public String getPropellantId() { return propellantId; }

    public void setPropellant(String id, float strength) {
        this.propellantId = id;
        this.propellantStrength = strength;
        notifyUpdate();
    }

    @Nullable public String getProjectileId() { return projectileId; }

    public void setProjectile(String id) {
        this.projectileId = id;
        notifyUpdate();
    }

    /**
     * Sync an inserted punch card into the navigator's live overrides.
     */
    public void applyPunchCard(ItemStack card) {
        // Only fields the card sets are overwritten. A card without a propellant leaves the
        // current propellant id and strength as they were.
        if (PunchCardItem.hasExplicitProjectile(card)) {
            this.projectileId = PunchCardItem.getProjectileId(card);
        }
        String cardPropellantId = PunchCardItem.getPropellantId(card);
        if (cardPropellantId != null) {
            this.propellantId = cardPropellantId;
            this.propellantStrength = PunchCardItem.getPropellantStrength(card);
        }
        notifyUpdate();
    }

    /** Parses "id=multiplier" entries; malformed or non-positive entries are skipped. */
    private static LinkedHashMap<String, Float> parseProjectileDragTable(List<? extends String> raw) {
        LinkedHashMap<String, Float> table = new LinkedHashMap<>();
        for (String entry : raw) {
            if (entry == null) continue;
            int eq = entry.indexOf('=');
            // eq == -1 (no '='), eq == 0 (empty id) and a trailing '=' (empty value) are all
            // rejected.
            if (eq <= 0 || eq == entry.length() - 1) continue;
            String id = entry.substring(0, eq).trim();
            if (id.isEmpty()) continue;
            try {
                float multiplier = Float.parseFloat(entry.substring(eq + 1).trim());
                // Zero, negative and NaN multipliers fail this test and are dropped.
                if (multiplier > 0.0f) table.put(id, multiplier);
            } catch (NumberFormatException ignored) {
            }
        }
        return table;
    }

    // ==== Linked cannon mount lookup =================================

    /**
     * Returns the cannon mount BE on the block the navigator is facing, or
     * null if there is none.
     */
    @Nullable
    private CannonMountBlockEntity findLinkedCannonMount() {
        if (level == null) return null;
        // Without a FACING property the block is treated as facing north.
        Direction facing = getBlockState().getOptionalValue(BlockStateProperties.FACING)
                .orElse(Direction.NORTH);
        BlockPos facingPos = worldPosition.relative(facing);
        BlockState facingState = level.getBlockState(facingPos);
        // The block is checked before the block entity, so some other block entity at that
        // position is not used.
        if (!CBCBlocks.CANNON_MOUNT.has(facingState)) return null;
        return level.getBlockEntity(facingPos) instanceof CannonMountBlockEntity be ? be : null;
    }

    // ==== Auto-solve =================================================

    @Override
    protected void finishCalculation() {
        CannonMountBlockEntity mount = findLinkedCannonMount();
        if (mount == null) {
            state = State.NO_MOUNT;
            target = null;
            return;
        }
        PitchOrientedContraptionEntity contraption = mount.getContraption();
        if (contraption == null) {
            state = State.NOT_ASSEMBLED;
            target = null;
            return;
        }

        // target is expected non-null here, since calculation only finishes for a set target.
        // Every early return above clears it, and none of them touches the last* results.
        BlockPos mountPos = mount.getBlockPos();
        // The +0.5 terms cancel, giving the horizontal block distance only. Height is left to the
        // solver, and the range check ignores the barrel offset.
        double dx = (target.getX() + 0.5) - (mountPos.getX() + 0.5);
        double dz = (target.getZ() + 0.5) - (mountPos.getZ() + 0.5);
        double horizontalDist = Math.sqrt(dx * dx + dz * dz);
        if (horizontalDist > getMaxRange()) {
            state = State.OUT_OF_RANGE;
            target = null;
            return;
        }

        // Yaw analytic: atan2(-dx, dz) in degrees.
        float desiredYaw = (float) (Mth.RAD_TO_DEG * Math.atan2(-dx, dz));

        float maxElevate = contraption.maximumElevation();
        float maxDepress = contraption.maximumDepression();

        Vec3 startVec = Vec3.atCenterOf(mountPos);
        // Apply barrel offset along the contraption's current yaw/pitch
        // direction.
        if (barrelOffset > 0) {
            float aimYaw = contraption.yaw;
            float aimPitch = contraption.pitch;
            float yawRad = aimYaw * Mth.DEG_TO_RAD;
            float pitchRad = aimPitch * Mth.DEG_TO_RAD;
            float horiz = Mth.cos(pitchRad);
            double ox = -Mth.sin(yawRad) * horiz;
            double oy = Mth.sin(pitchRad);
            double oz = Mth.cos(yawRad) * horiz;
            startVec = startVec.add(ox * barrelOffset, oy * barrelOffset, oz * barrelOffset);
        }
        Vec3 targetVec = Vec3.atCenterOf(target);

        double gravity = ZalvaTixConfig.KINETIC_GRAVITY.get();
        double baseDrag = ZalvaTixConfig.KINETIC_DRAG.get();
        boolean isQuadratic = ZalvaTixConfig.KINETIC_QUADRATIC_DRAG.get();
        float propellantStrength = getPropellantStrength();
        int maxCharges = ZalvaTixConfig.KINETIC_MAX_CHARGES.get();
        // Depression is forced to 0 or below and elevation to 0 or above, so the pitch range
        // passed to the solver always contains 0.
        float depressLimit = -Math.abs(maxDepress);
        float elevateLimit = Math.abs(maxElevate);
        float lowPitch = Math.min(depressLimit, elevateLimit);
        float highPitch = Math.max(depressLimit, elevateLimit);

        LinkedHashMap<String, Float> candidates = parseProjectileDragTable(
                ZalvaTixConfig.KINETIC_PROJECTILE_DRAG_MULTIPLIERS.get());
        if (projectileId != null) {
            // putIfAbsent keeps a configured multiplier for the player's projectile. The
            // projectile is added at 1.0 only if the config does not list it.
            candidates.putIfAbsent(projectileId, 1.0f);
        }
        // With an empty or fully malformed config and no override, solid shot at 1.0 is the
        // fallback, so the loop always has a candidate.
        if (candidates.isEmpty()) {
            candidates.put("createbigcannons:solid_shot", 1.0f);
        }

        String bestProjectile = null;
        int bestCharges = 1;
        float bestPitch = 0.0f;
        float bestMiss = Float.MAX_VALUE;
        boolean bestHits = false;
        int[] tickBudget = new int[] { ZalvaTixConfig.KINETIC_SOLVE_TICK_BUDGET.get() };
        // One budget array is shared by every projectile and charge count. Once it reaches 0, each
        // later candidate's inner loop breaks at once, and the best result found so far is kept.
        for (Map.Entry<String, Float> candidate : candidates.entrySet()) {
            double candidateDrag = baseDrag * candidate.getValue();
            for (int charges = 1; charges <= maxCharges; charges++) {
                if (tickBudget[0] <= 0) break;
                float muzzleVelocity = propellantStrength * charges;
                float[] result = BallisticsSolver.solvePitchAndMiss(
                        startVec,
                        targetVec,
                        muzzleVelocity,
                        gravity,
                        candidateDrag,
                        isQuadratic,
                        lowPitch,
                        highPitch,
                        tickBudget);
                float pitch = result[0];
                float miss = result[1];
                boolean hits = miss <= 1.0f;
                // Hits beat misses; among hits fewer charges win, then the
                // player's chosen projectile, then the smaller miss.
                boolean better;
                if (hits && !bestHits) {
                    better = true;
                } else if (hits != bestHits) {
                    better = false;
                } else if (!hits) {
                    better = miss < bestMiss;
                } else if (charges < bestCharges) {
                    better = true;
                } else if (charges > bestCharges) {
                    better = false;
                } else {
                    boolean candidatePreferred = projectileId != null && candidate.getKey().equals(projectileId);
                    boolean bestPreferred = projectileId != null && projectileId.equals(bestProjectile);
                    if (candidatePreferred != bestPreferred) {
                        better = candidatePreferred;
                    } else {
                        better = miss < bestMiss;
                    }
                }
                if (better) {
                    bestHits = hits;
                    bestMiss = miss;
                    bestPitch = pitch;
                    bestCharges = charges;
                    bestProjectile = candidate.getKey();
                }
                // Charges rise from 1, so the first hit for a candidate already has its fewest
                // charges. Larger counts could only lose the charge comparison.
                if (hits) break;
            }
        }

        // Results go to the mount even when no candidate hit. The miss distance records how far
        // off the shot is.
        mount.setPitch(bestPitch);
        mount.setYaw(desiredYaw);
        mount.notifyUpdate();

        this.lastChargesUsed = bestCharges;
        this.lastMissDistance = bestMiss;
        this.lastRecommendedProjectileId = bestProjectile;
        state = State.READY;
        target = null;
    }

    // ==== Goggles overlay ===========================================

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        // States other than the two mount states map their lowercased enum name onto the shared
        // key. A new State constant needs a matching lang entry.
        Component stateLine = switch (state) {
            case NO_MOUNT -> Component.translatable("cbcnavigators.kinetic_navigator.state.no_mount");
            case NOT_ASSEMBLED -> Component.translatable("cbcnavigators.kinetic_navigator.state.not_assembled");
            default -> Component.translatable(
                    "cbcnavigators.navigator.state." + state.name().toLowerCase(Locale.ROOT));
        };
        tooltip.add(stateLine.copy().withStyle(ChatFormatting.GRAY));

        // lastChargesUsed is 0 only before any completed calculate, so this hides results that
        // were never computed.
        if (lastChargesUsed > 0) {
            tooltip.add(Component.translatable(
                    "cbcnavigators.kinetic_navigator.goggles.charges",
                    lastChargesUsed).withStyle(ChatFormatting.YELLOW));
            tooltip.add(Component.translatable(
                    "cbcnavigators.kinetic_navigator.goggles.miss",
                    String.format("%.2f", lastMissDistance))
                    .withStyle(lastMissDistance <= 1.0f
                            ? ChatFormatting.GREEN : ChatFormatting.RED));
        }

        if (propellantId != null) {
            tooltip.add(Component.translatable(
                    "cbcnavigators.kinetic_navigator.goggles.propellant",
                    ZalvaTixLocalization.describeBlockIdOrRaw(propellantId)
            ).withStyle(ChatFormatting.BLUE));
        }
        if (projectileId != null) {
            tooltip.add(Component.translatable(
                    "cbcnavigators.kinetic_navigator.goggles.projectile",
                    ZalvaTixLocalization.describeBlockIdOrRaw(projectileId)
            ).withStyle(ChatFormatting.DARK_GREEN));
        }
        if (lastRecommendedProjectileId != null) {
            tooltip.add(Component.translatable(
                    "cbcnavigators.kinetic_navigator.goggles.recommend_projectile",
                    ZalvaTixLocalization.describeBlockIdOrRaw(lastRecommendedProjectileId)
            ).withStyle(ChatFormatting.GOLD));
        }
        if (barrelOffset > 0) {
            tooltip.add(Component.translatable(
                    "cbcnavigators.kinetic_navigator.goggles.barrel",
                    barrelOffset).withStyle(ChatFormatting.LIGHT_PURPLE));
        }

        return true;
    }

    // ==== NBT (de)serialization =====================================

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.putInt("BarrelOffset", barrelOffset);
        if (propellantStrength != null) tag.putFloat("PropellantStrength", propellantStrength);
        if (propellantId != null) tag.putString("PropellantId", propellantId);
        if (projectileId != null) tag.putString("ProjectileId", projectileId);
        if (lastTarget != null) tag.putLong("LastTarget", lastTarget.asLong());
        if (lastRecommendedProjectileId != null) {
            tag.putString("LastRecommendedProjectileId", lastRecommendedProjectileId);
        }
        tag.putInt("LastCharges", lastChargesUsed);
        tag.putFloat("LastMiss", lastMissDistance);
        // Written for client packets too, so goggles and the screen see the server's cached mount
        // info.
        tag.putBoolean("MountFound", mountFound);
        tag.putBoolean("MountAssembled", mountAssembled);
        tag.putFloat("MaxElevation", maxElevation);
        tag.putFloat("MaxDepression", maxDepression);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        barrelOffset = tag.getInt("BarrelOffset");
        propellantStrength = tag.contains("PropellantStrength") ? tag.getFloat("PropellantStrength") : null;
        propellantId = tag.contains("PropellantId") ? tag.getString("PropellantId") : null;
        projectileId = tag.contains("ProjectileId") ? tag.getString("ProjectileId") : null;
        lastTarget = tag.contains("LastTarget") ? BlockPos.of(tag.getLong("LastTarget")) : null;
        lastRecommendedProjectileId = tag.contains("LastRecommendedProjectileId")
                ? tag.getString("LastRecommendedProjectileId") : null;
        lastChargesUsed = tag.getInt("LastCharges");
        // A missing key means no result yet, which matches the field's -1 default.
        lastMissDistance = tag.contains("LastMiss") ? tag.getFloat("LastMiss") : -1f;
        mountFound = tag.getBoolean("MountFound");
        mountAssembled = tag.getBoolean("MountAssembled");
        maxElevation = tag.getFloat("MaxElevation");
        maxDepression = tag.getFloat("MaxDepression");
    }
}
