/*
 * Simulates shells tick by tick under gravity and either linear or quadratic drag.
 * solvePitchAndMiss sweeps pitch in 0.25-degree steps, runs simulateTrajectory for each step and
 * keeps the closest approach to the target. A shared int[] budget, decremented once per simulated
 * tick, bounds the total work. The estimate methods reuse the search to measure the miss caused by
 * rounding pitch or yaw to whole degrees. estimateRangeEnvelope runs a flat-ground simulation over
 * a spread of pitches. Both simulators use computeAcceleration, which caps drag at the current
 * speed.
 */
package com.zalvatix.navigators.util;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Pitch solver and range estimates for projectiles under gravity with either quadratic or
 * linear drag.
 */
public class BallisticsSolver {

    /**
     * Upper limit on distance samples per tick. The count is ceil(speed * 4), so a speed of 2
     * blocks per tick gives 8 samples and anything at or above 4 is capped at 16.
     */
    private static final int MAX_SUBSTEPS_PER_TICK = 16;

    public static float calculateRequiredPitch(Vec3 muzzleWorldPos, Vec3 targetWorldAim,
                                               float muzzleVelocity, double gravity, double projectileDrag,
                                               boolean isQuadratic) {
        // Searches pitches from -45 to 45 degrees with a budget of 500000 ticks and keeps only the
        // pitch.
        return solvePitchAndMiss(muzzleWorldPos, targetWorldAim, muzzleVelocity, gravity, projectileDrag, isQuadratic, -45.0F, 45.0F)[0];
    }

    public static float[] solvePitchAndMiss(Vec3 muzzleWorldPos, Vec3 targetWorldAim,
                                            float muzzleVelocity, double gravity, double projectileDrag,
                                            boolean isQuadratic, float minPitch, float maxPitch) {
        return solvePitchAndMiss(muzzleWorldPos, targetWorldAim, muzzleVelocity, gravity, projectileDrag,
                isQuadratic, minPitch, maxPitch, new int[]{500000});
    }

    /**
     * Returns {pitch, missBlocks}. tickBudget is a mutable step budget that can be shared across
     * several calls so the total work is bounded.
     */
    public static float[] solvePitchAndMiss(Vec3 muzzleWorldPos, Vec3 targetWorldAim,
                                            float muzzleVelocity, double gravity, double projectileDrag,
                                            boolean isQuadratic, float minPitch, float maxPitch,
                                            int[] tickBudget) {
        // A reversed range is swapped so the ascending sweep below still runs.
        if (minPitch > maxPitch) {
            float tmp = minPitch;
            minPitch = maxPitch;
            maxPitch = tmp;
        }

        double dx = targetWorldAim.x - muzzleWorldPos.x;
        double dz = targetWorldAim.z - muzzleWorldPos.z;
        
        // Yaw in degrees, in the convention simulateTrajectory inverts with vX = -sin(yaw) and vZ
        // = cos(yaw). For example, dx = 0 and dz = 10 give yaw 0, aiming along +Z; dx = 10 and dz
        // = 0 give -90, aiming along +X.
        float yaw = (float) (Math.atan2(-dx, dz) * (180F / (float) Math.PI));

        // If the budget is already spent before the first pitch, this default is returned with a
        // miss of (float) Double.MAX_VALUE, which is Infinity.
        float bestPitch = Mth.clamp(0.0f, minPitch, maxPitch);
        double minMissDistance = Double.MAX_VALUE;

        // 0.25 is exact in binary, so a -45..45 sweep visits exactly 361 pitches without drift.
        for (float p = minPitch; p <= maxPitch; p += 0.25f) {
            if (tickBudget[0] <= 0) break;
            double missDistance = simulateTrajectory(muzzleWorldPos, targetWorldAim, p, yaw, muzzleVelocity, gravity, projectileDrag, isQuadratic, tickBudget);
            if (missDistance < minMissDistance) {
                minMissDistance = missDistance;
                bestPitch = p;
            }
            // Returns the first pitch within 1 block, scanning upward from the lowest. That pitch
            // is not necessarily the closest one in the range.
            if (missDistance <= 1.0) {
                return new float[]{p, (float) missDistance};
            }
        }

        return new float[]{bestPitch, (float) minMissDistance};
    }

    /**
     * Estimates the resulting impact miss caused by the integer pitch rounding limitation.
     */
    public static float estimateRoundingMissBlocks(float horizontalDistance, float muzzleVelocity, double gravity, double projectileDrag, boolean isQuadratic) {
        // A non-positive distance or velocity yields no miss.
        if (horizontalDistance <= 0 || muzzleVelocity <= 0) return 0.0f;

        // A level shot along +Z, so yaw 0 in the simulation matches this geometry.
        Vec3 muzzle = Vec3.ZERO;
        Vec3 target = new Vec3(0, 0, horizontalDistance);

        float exactPitch = calculateRequiredPitch(muzzle, target, muzzleVelocity, gravity, projectileDrag, isQuadratic);
        // Math.round(float) returns an int, which is widened back to float here.
        float roundedPitch = Math.round(exactPitch);

        if (roundedPitch == exactPitch) return 0.0f;

        // A budget of 600 covers exactly one full simulation. The value returned is the closest
        // approach at the rounded pitch.
        return (float) simulateTrajectory(muzzle, target, roundedPitch, 0.0f, muzzleVelocity, gravity, projectileDrag, isQuadratic, new int[]{600});
    }

    /**
     * Approximates the horizontal miss caused by integer yaw rounding.
     */
    public static float estimateYawRoundingMissBlocks(float horizontalDistance) {
        // Rounding to a whole degree is off by at most 0.5 degrees. The miss is distance *
        // tan(0.5°), so at 100 blocks it is about 0.87 blocks.
        double maxYawError = 0.5 * Mth.DEG_TO_RAD;
        return (float) (horizontalDistance * Math.tan(maxYawError));
    }

    private static double simulateTrajectory(Vec3 muzzlePos, Vec3 targetPos, float pitch, float yaw, 
                                            float muzzleVelocity, double gravity, double projectileDrag,
                                            boolean isQuadratic,
                                            int[] tickBudget) {
        Vec3 currentPos = muzzlePos;

        float pitchRad = pitch * Mth.DEG_TO_RAD;
        float yawRad = yaw * Mth.DEG_TO_RAD;
        
        float horiz = Mth.cos(pitchRad);
        float vX = -Mth.sin(yawRad) * horiz;
        float vY = Mth.sin(pitchRad);
        float vZ = Mth.cos(yawRad) * horiz;
        // Velocity is in blocks per tick, because each tick adds it directly to the position.
        Vec3 currentVel = new Vec3(vX, vY, vZ).normalize().scale(muzzleVelocity);
        Vec3 gravityAccel = new Vec3(0, gravity, 0);

        double minDistance = currentPos.distanceTo(targetPos);
        // A muzzle already within 1 block counts as a hit before any tick is simulated.
        if (minDistance <= 1.0) {
            return minDistance;
        }

        // At most 600 ticks per shot. Each tick uses one unit of the shared budget, and running
        // out returns the closest approach found so far.
        for (int tick = 0; tick < 600; tick++) {
            if (tickBudget[0] <= 0) break;
            tickBudget[0]--;

            // Gravity is added to y exactly as given, so a downward pull needs a negative value.
            Vec3 acceleration = computeAcceleration(currentVel, gravityAccel, projectileDrag, isQuadratic);
            
            // Constant-acceleration step: position advances by v + a/2 and velocity by a.
            Vec3 midPos = currentPos.add(currentVel).add(acceleration.scale(0.5));
            Vec3 nextVel = currentVel.add(acceleration);

            // Samples the straight segment of this tick so that a fast shell cannot skip past the
            // 1-block hit radius between ticks.
            int subSteps = Mth.clamp((int) Math.ceil(currentVel.length() * 4.0), 1, MAX_SUBSTEPS_PER_TICK);
            for (int i = 1; i <= subSteps; i++) {
                double t = i / (double) subSteps;
                Vec3 sample = currentPos.lerp(midPos, t);
                double sampleDistance = sample.distanceTo(targetPos);
                if (sampleDistance < minDistance) {
                    minDistance = sampleDistance;
                }
                if (sampleDistance <= 1.0) {
                    return sampleDistance;
                }
            }

            currentPos = midPos;
            currentVel = nextVel;

            // Stop once the shell is falling well below the target
            if (currentVel.y < 0 && currentPos.y < targetPos.y - 10) {
                break;
            }
        }

        return minDistance;
    }

    /**
     * Estimates minimum and maximum ranges (horizontal distance) in blocks for a CBC cannon
     * under current drag and gravity settings, using full-motion ballistics simulation.
     * Sweeps pitch from 0.5 to 45 degrees and returns {min_range_blocks, max_range_blocks}.
     */
    public static float[] estimateRangeEnvelope(float muzzleVelocity, double gravity, double projectileDrag, boolean isQuadratic) {
        float minRange = Float.MAX_VALUE;
        float maxRange = 0.0f;

        // Sweep pitches from 0.5 to 45 degrees in 1.5-degree increments
        for (float pitchDeg = 0.5f; pitchDeg <= 45.0f; pitchDeg += 1.5f) {
            float range = simulateLevelRange(pitchDeg, muzzleVelocity, gravity, projectileDrag, isQuadratic);
            // A range of 0 means the shell never came back to ground level, so that pitch is left
            // out. If every pitch is left out, the result is {0, 0}.
            if (range <= 0) continue;
            minRange = Math.min(minRange, range);
            maxRange = Math.max(maxRange, range);
        }

        if (maxRange <= 0.0f) {
            return new float[]{0.0f, 0.0f};
        }

        return new float[]{minRange, maxRange};
    }

    /**
     * Simulate a level-fire trajectory from origin (0,0,0) aimed along the +Z axis at the given
     * pitch in degrees. Returns the horizontal distance where the shell crosses y=0
     * (ground impact), interpolating the crossing tick. Returns 0 if it never descends
     * to ground level within the 600-tick limit.
     */
    private static float simulateLevelRange(float pitchDeg, float muzzleVelocity,
                                             double gravity, double projectileDrag,
                                             boolean isQuadratic) {
        float pitchRad = pitchDeg * Mth.DEG_TO_RAD;

        float fy = Mth.sin(pitchRad);
        float fz = Mth.cos(pitchRad);
        // The shot lies in the YZ plane, so vel.x stays 0 and the hypot below reduces to the z
        // step.
        Vec3 vel = new Vec3(0, fy, fz).normalize().scale(muzzleVelocity);
        Vec3 gravityAccel = new Vec3(0, gravity, 0);

        double horizDist = 0.0;
        double y = 0.0;

        for (int tick = 0; tick < 600; tick++) {
            Vec3 accel = computeAcceleration(vel, gravityAccel, projectileDrag, isQuadratic);
            // Uses the same half-acceleration position step as simulateTrajectory.
            double nextY = y + vel.y + accel.y * 0.5;
            double nextHorizDist = horizDist + Math.hypot(vel.x + accel.x * 0.5, vel.z + accel.z * 0.5);

            Vec3 nextVel = vel.add(accel);

            // Check if projectile has crossed y=0 (ground level)
            if (tick > 0 && nextY <= 0.0 && y > 0.0) {
                // Linearly interpolate the crossing point
                double frac = y / (y - nextY);
                // For example, y = 2 and nextY = -2 give frac = 0.5, so the impact lies halfway
                // along this tick's horizontal step.
                return (float) (horizDist + (nextHorizDist - horizDist) * frac);
            }

            y = nextY;
            horizDist = nextHorizDist;
            vel = nextVel;

            // A shell falling more than 10 blocks below the launch height ends the loop, and the
            // range is reported as 0.
            if (vel.y < 0 && y < -10.0) {
                break;
            }
        }

        return 0;
    }

    private static Vec3 computeAcceleration(Vec3 velocity, Vec3 gravityAccel,
                                            double projectileDrag, boolean isQuadratic) {
        double speed = velocity.length();
        // Near-zero speed would make the division below blow up, so only gravity applies.
        if (speed < 1.0e-6) {
            return gravityAccel;
        }
        // Quadratic drag is k·v² and linear drag is k·v, always directed against the velocity.
        double dragMag = isQuadratic ? projectileDrag * speed * speed : projectileDrag * speed;
        // Capping drag at the speed means one tick of drag can at most stop the shell, never
        // reverse it. For example, quadratic drag with k = 0.5 at speed 4 gives 8, which is capped
        // to 4.
        dragMag = Math.min(dragMag, speed);
        Vec3 dragDir = velocity.scale(1.0 / speed);
        Vec3 dragAccel = dragDir.scale(-dragMag);
        return dragAccel.add(gravityAccel);
    }
}
