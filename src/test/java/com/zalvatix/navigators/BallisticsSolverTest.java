/*
 * Drives the static ballistics solver directly, with no world. solvePitchAndMiss returns {pitch,
 * miss}, and a miss of at most one block counts as a hit. The tests check that the search does not
 * depend on bound order, that an int[] budget which is empty or runs out still yields an answer,
 * and how the range envelope and rounding estimates behave on zero input.
 */
package com.zalvatix.navigators;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalvatix.navigators.util.BallisticsSolver;

import org.junit.jupiter.api.Test;

import net.minecraft.world.phys.Vec3;

class BallisticsSolverTest {
    private static final Vec3 MUZZLE = new Vec3(0.5, 64.5, 0.5);

    @Test
    void solveReturnsTheLowestHittingPitchWhicheverOrderTheBoundsComeIn() {
        Vec3 target = new Vec3(0.5, 64.5, 120.5);
        // The target is 120 blocks along z at muzzle height, and the pitch is searched between -30
        // and 60 degrees.
        float[] result = BallisticsSolver.solvePitchAndMiss(MUZZLE, target, 6.0f, -0.05, 0.01, false, -30, 60);
        assertTrue(result[1] <= 1.0f, "miss " + result[1]);
        assertArrayEquals(result, BallisticsSolver.solvePitchAndMiss(MUZZLE, target, 6.0f, -0.05, 0.01, false, 60, -30));
        // Capping the upper bound 0.25 degrees below the found pitch must lose the hit, which
        // proves the lowest hitting pitch was returned.
        float[] lower = BallisticsSolver.solvePitchAndMiss(MUZZLE, target, 6.0f, -0.05, 0.01, false, -30, result[0] - 0.25f);
        assertTrue(lower[1] > 1.0f, "a lower pitch also hits: " + lower[0]);
        // Quadratic drag slows a fast shell more, so it needs a higher pitch.
        assertTrue(BallisticsSolver.calculateRequiredPitch(MUZZLE, target, 6.0f, -0.05, 0.01, true) > result[0]);
    }

    @Test
    void aSpentBudgetOrAnUnreachableTargetReportsAMiss() {
        // A budget array holding 0 stops the search at once: the pitch stays at the first bound,
        // 10, and the miss is infinite.
        float[] spent = BallisticsSolver.solvePitchAndMiss(MUZZLE, new Vec3(0, 64, 50), 6.0f, -0.05, 0.01, false, 10, 40, new int[] {0});
        assertEquals(10.0f, spent[0]);
        assertEquals(Float.POSITIVE_INFINITY, spent[1]);
        int[] budget = {400};
        // At speed 2 a 5000-block shot cannot land, and the caller's array drops from 400 to 0, so
        // the solver spends the budget in place.
        float[] far = BallisticsSolver.solvePitchAndMiss(MUZZLE, new Vec3(0, 64, 5000), 2.0f, -0.05, 0.01, false, -45, 45, budget);
        assertTrue(far[1] > 1.0f);
        assertEquals(0, budget[0]);
    }

    @Test
    void rangeEnvelopeGrowsWithVelocityAndRoundingMissesFollowTheirInputs() {
        float[] slow = BallisticsSolver.estimateRangeEnvelope(2.0f, -0.05, 0.01, false);
        float[] fast = BallisticsSolver.estimateRangeEnvelope(8.0f, -0.05, 0.01, false);
        assertTrue(slow[0] > 0 && slow[0] < slow[1] && slow[1] < fast[1]);
        // Drag holds the shell back, so the estimated maximum is one the full trajectory still reaches.
        Vec3 farthest = MUZZLE.add(0, 0, fast[1]);
        assertTrue(BallisticsSolver.solvePitchAndMiss(MUZZLE, farthest, 8.0f, -0.05, 0.01, false, -45, 45)[1] <= 1.0f);
        // Zero velocity gives the envelope {0, 0}, and zero distance or zero velocity gives no
        // rounding miss.
        assertArrayEquals(new float[] {0, 0}, BallisticsSolver.estimateRangeEnvelope(0.0f, -0.05, 0.01, false));
        assertEquals(0.0f, BallisticsSolver.estimateRoundingMissBlocks(0, 6.0f, -0.05, 0.01, false));
        assertEquals(0.0f, BallisticsSolver.estimateRoundingMissBlocks(100, 0, -0.05, 0.01, false));
        assertEquals(0.8727f, BallisticsSolver.estimateYawRoundingMissBlocks(100), 1e-3);
    }
}
