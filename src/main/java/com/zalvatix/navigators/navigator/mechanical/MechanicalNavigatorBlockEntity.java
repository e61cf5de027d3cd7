/*
 * Supplies the config values AbstractNavigatorBlockEntity asks a subclass for: maximum range, base
 * calculation ticks per RPM, height compensation and a random spread in blocks. Each getter reads
 * its config entry on every call rather than caching it.
 */
package com.zalvatix.navigators.navigator.mechanical;

import com.zalvatix.navigators.index.ZalvaTixConfig;
import com.zalvatix.navigators.navigator.AbstractNavigatorBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class MechanicalNavigatorBlockEntity extends AbstractNavigatorBlockEntity {

    public MechanicalNavigatorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    protected int getMaxRange() {
        return ZalvaTixConfig.MECHANICAL_MAX_RANGE.get();
    }

    @Override
    protected int getBaseCalcTicksPerRpm() {
        return ZalvaTixConfig.MECHANICAL_BASE_CALC_TICKS.get();
    }

    @Override
    protected float rollSpreadBlocks() {
        // A block entity that is not yet in a level has no level random, so a fresh RandomSource
        // is used instead.
        RandomSource rand = level != null ? level.random : RandomSource.create();
        float min = ZalvaTixConfig.MECHANICAL_SPREAD_MIN.get().floatValue();
        float max = ZalvaTixConfig.MECHANICAL_SPREAD_MAX.get().floatValue();
        // The result is uniform in [min, max). Math.max clamps a reversed range, so if max < min
        // the result is always min. For example, min 1, max 3 and nextFloat 0.5 give 2. No sign is
        // applied, so the result keeps the sign of the configured range.
        return min + rand.nextFloat() * Math.max(0.0f, max - min);
    }

    @Override
    protected boolean compensatesHeight() {
        return ZalvaTixConfig.MECHANICAL_COMPENSATES_HEIGHT.get();
    }
}
