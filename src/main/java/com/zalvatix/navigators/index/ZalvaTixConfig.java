/*
 * Builds the server config spec in one static initializer and keeps a handle for every value in a
 * static final that the navigator code reads. Each tier gets its own pushed section, so identical
 * keys such as maxRange resolve to separate paths like pneumatic_navigator.maxRange. Every entry
 * is defined as a comment followed by a default with an allowed range, and SPEC is built only
 * after all of them. Mechanical has range, timing, spread and a height flag; pneumatic adds
 * gravity, drag, charge strength and drag multipliers; kinetic drops spread and adds a charge cap
 * and a solve budget.
 */
package com.zalvatix.navigators.index;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Server-side config for the three navigator tiers.
 */
public class ZalvaTixConfig {

    /**
     * Assigned last in the static block; the entry point registers it as the SERVER config, and
     * the value handles only return data once that config is loaded.
     */
    public static final ModConfigSpec SPEC;

    // --- Tier 1: mechanical ---
    public static final ModConfigSpec.IntValue MECHANICAL_MAX_RANGE;
    /**
     * Default 16000 at 1 RPM, the lowest of the three tiers (pneumatic and kinetic default to
     * 26000); the floor of 10 keeps it positive.
     */
    public static final ModConfigSpec.IntValue MECHANICAL_BASE_CALC_TICKS;
    /**
     * Lower bound of the random lateral miss at the target's distance; the default is 10 here
     * against 2 for pneumatic.
     */
    public static final ModConfigSpec.DoubleValue MECHANICAL_SPREAD_MIN;
    /**
     * Upper bound of that miss; default 25, so the defaults give a 10 to 25 block band.
     */
    public static final ModConfigSpec.DoubleValue MECHANICAL_SPREAD_MAX;
    /**
     * Defaults to false for mechanical and true for pneumatic; the kinetic tier has no such entry.
     */
    public static final ModConfigSpec.BooleanValue MECHANICAL_COMPENSATES_HEIGHT;

    // --- Tier 2: pneumatic ---
    public static final ModConfigSpec.IntValue PNEUMATIC_MAX_RANGE;
    /**
     * Same meaning as the mechanical entry, with a default of 26000 at 1 RPM.
     */
    public static final ModConfigSpec.IntValue PNEUMATIC_BASE_CALC_TICKS;
    public static final ModConfigSpec.DoubleValue PNEUMATIC_SPREAD_MIN;
    /**
     * Defaults of 2 to 5 blocks, much tighter than mechanical's 10 to 25.
     */
    public static final ModConfigSpec.DoubleValue PNEUMATIC_SPREAD_MAX;
    public static final ModConfigSpec.BooleanValue PNEUMATIC_COMPENSATES_HEIGHT;
    /**
     * The range is -10 to 0, so the simulated shell can only be pulled down or left unaccelerated.
     */
    public static final ModConfigSpec.DoubleValue PNEUMATIC_GRAVITY;
    /**
     * Linear example with the default 0.01: a 4 blocks/tick shell keeps 4 × 0.99 = 3.96; quadratic
     * gives 4 − 0.01 × 16 = 3.84, so quadratic drag bites harder above 1 block/tick.
     */
    public static final ModConfigSpec.DoubleValue PNEUMATIC_DRAG;
    public static final ModConfigSpec.BooleanValue PNEUMATIC_QUADRATIC_DRAG;
    /**
     * Estimated muzzle velocity is charges × this value; e.g. a card with 3 charges at the default
     * 2.0 means 6 blocks/tick.
     */
    public static final ModConfigSpec.DoubleValue PNEUMATIC_CHARGE_STRENGTH;
    /**
     * Raw "id=multiplier" strings; the list validator only requires an '=' after at least one
     * character, so the multiplier text itself is not checked here.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> PNEUMATIC_PROJECTILE_DRAG_MULTIPLIERS;

    // --- Tier 3: kinetic ---
    public static final ModConfigSpec.IntValue KINETIC_MAX_RANGE;
    /** Calculation time at 1 RPM, in ticks; actual time scales down as RPM increases. */
    public static final ModConfigSpec.IntValue KINETIC_BASE_CALC_TICKS;
    /**
     * The kinetic ballistics keys mirror the pneumatic ones but are separate values, so the two
     * tiers can be tuned apart.
     */
    public static final ModConfigSpec.DoubleValue KINETIC_GRAVITY;
    public static final ModConfigSpec.DoubleValue KINETIC_DRAG;
    public static final ModConfigSpec.BooleanValue KINETIC_QUADRATIC_DRAG;
    public static final ModConfigSpec.DoubleValue KINETIC_CHARGE_STRENGTH;
    /**
     * Upper end of the charge counts tried; allowed 1 to 64, default 10, and it multiplies solve
     * cost together with the candidate list.
     */
    public static final ModConfigSpec.IntValue KINETIC_MAX_CHARGES;
    /**
     * Candidate projectiles for tier 3 as "blockId=dragMultiplier" entries; each multiplier scales
     * the tier's base {@code drag} for that projectile.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> KINETIC_PROJECTILE_DRAG_MULTIPLIERS;
    /**
     * Cap on total simulated projectile-ticks a single target solve may spend, shared across every
     * candidate projectile and charge count combination.
     */
    public static final ModConfigSpec.IntValue KINETIC_SOLVE_TICK_BUDGET;

    static {
        // One builder serves the whole spec; each comment(...) call attaches to the next
        // define(...), so the two must stay paired in that order.
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        // Every push needs a matching pop before the next section, otherwise later keys nest under
        // this one.
        b.push("mechanical_navigator");
        // defineInRange(key, default, min, max): out-of-range values in the file are corrected
        // back to the default on load.
        MECHANICAL_MAX_RANGE = b
                .comment("Max horizontal distance (blocks) the mechanical navigator can compute for.")
                .defineInRange("maxRange", 400, 1, 100000);
        MECHANICAL_BASE_CALC_TICKS = b
                .comment("Calculation ticks required at 1 RPM. Actual time scales down as RPM increases.")
                .defineInRange("baseCalcTicksPerRpm", 16000, 10, 1000000);
        MECHANICAL_SPREAD_MIN = b
                .comment("Minimum random lateral spread, in blocks, applied at the target's distance.")
                .defineInRange("spreadMinBlocks", 10.0, 0.0, 1000.0);
        MECHANICAL_SPREAD_MAX = b
                .comment("Maximum random lateral spread, in blocks, applied at the target's distance.")
                .defineInRange("spreadMaxBlocks", 25.0, 0.0, 1000.0);
        MECHANICAL_COMPENSATES_HEIGHT = b
                .comment("Whether this tier compensates for elevation difference to the target.")
                .define("compensatesHeight", false);
        b.pop();

        // Tier 2 reuses the mechanical key names and adds ballistics entries; the keys stay
        // distinct only because of this section.
        b.push("pneumatic_navigator");
        // Default of 1,200 blocks, three times the mechanical 400.
        PNEUMATIC_MAX_RANGE = b
                .comment("Max horizontal distance (blocks) the pneumatic navigator can compute for.")
                .defineInRange("maxRange", 1200, 1, 100000);
        PNEUMATIC_BASE_CALC_TICKS = b
                .comment("Calculation ticks required at 1 RPM. Actual time scales down as RPM increases.")
                .defineInRange("baseCalcTicksPerRpm", 26000, 10, 1000000);
        PNEUMATIC_SPREAD_MIN = b
                .comment("Minimum random lateral spread, in blocks, applied at the target's distance.")
                .defineInRange("spreadMinBlocks", 2.0, 0.0, 1000.0);
        PNEUMATIC_SPREAD_MAX = b
                .comment("Maximum random lateral spread, in blocks, applied at the target's distance.")
                .defineInRange("spreadMaxBlocks", 5.0, 0.0, 1000.0);
        PNEUMATIC_COMPENSATES_HEIGHT = b
                .comment("Whether this tier compensates for elevation difference to the target.")
                .define("compensatesHeight", true);
        // Defaults to -0.05 per tick²; the kinetic tier uses the same default.
        PNEUMATIC_GRAVITY = b
                .comment(
                        "Per-tick vertical velocity change applied to the simulated shell (blocks/tick^2).",
                        "Should be negative. Tune this to match the actual CBC shell gravity you're using.")
                .defineInRange("gravity", -0.05, -10.0, 0.0);
        PNEUMATIC_DRAG = b
                .comment(
                        "Drag coefficient applied to the simulated shell each tick.",
                        "Interpreted as linear (v -> v * (1 - drag)) or quadratic (v -> v - drag*v^2) depending on quadraticDrag below.")
                .defineInRange("drag", 0.01, 0.0, 10.0);
        // Defaults to false, so the linear rule described on the drag entry applies unless a
        // server turns this on.
        PNEUMATIC_QUADRATIC_DRAG = b
                .comment("If true, drag scales with velocity squared instead of linearly with velocity.")
                .define("quadraticDrag", false);
        PNEUMATIC_CHARGE_STRENGTH = b
                .comment(
                        "Muzzle velocity (blocks/tick) added per powder-charge block, i.e. Create Big Cannons'",
                        "BigCannonPropellantPropertiesComponent#strength for the propellant you actually load.",
                        "The vanilla CBC default propellant strength is 2.0, NOT 1.0 - a charge count of 1 on the",
                        "punch card really launches the shell at ~2 blocks/tick, not 1. This solver has no way to",
                        "see which propellant block will physically be loaded when the punch card is read, so it",
                        "multiplies the card's charge count by this value to estimate real muzzle velocity.",
                        "If you use custom propellant with a different strength, change this to match, or your",
                        "aim will drift again exactly like the original bug.")
                .defineInRange("chargeStrength", 2.0, 0.01, 100.0);
        // Each element must pass the validator; the defaults list nine projectile ids with
        // multipliers from 0.9 to 1.5, e.g. he_shell at 1.15 turns the default drag of 0.01 into
        // 0.0115.
        PNEUMATIC_PROJECTILE_DRAG_MULTIPLIERS = b
                .comment(
                        "Per-projectile drag multiplier for tier 2, same convention as",
                        "kinetic_navigator.projectileDragMultipliers below - but no search here: this tier",
                        "just looks up whatever PunchCardItem#getProjectileId actually returns for the card",
                        "in the slot (defaults to createbigcannons:solid_shot if the player never",
                        "shift+right-clicked a projectile onto it) and multiplies pneumatic_navigator.drag",
                        "by that entry (candidateDrag = drag * multiplier). Below 1.0 = less drag/flatter,",
                        "farther arc for the same charge count; above 1.0 = more drag. An id with no entry",
                        "here falls back to multiplier 1.0, i.e. identical to the old hardcoded behaviour.")
                .defineList(
                        "projectileDragMultipliers",
                        List.of(
                                "createbigcannons:solid_shot=1.0",
                                "createbigcannons:ap_shot=0.9",
                                "createbigcannons:ap_shell=1.0",
                                "createbigcannons:he_shell=1.15",
                                "createbigcannons:shrapnel_shell=1.2",
                                "createbigcannons:fluid_shell=1.25",
                                "createbigcannons:smoke_shell=1.3",
                                "createbigcannons:bag_of_grapeshot=1.4",
                                "createbigcannons:drop_mortar_shell=1.5"),
                        o -> o instanceof String s && s.indexOf('=') > 0);
        b.pop();

        // Tier 3 section; it has no spread or compensatesHeight keys.
        b.push("kinetic_navigator");
        // Same 1,200-block default as pneumatic, against 400 for mechanical.
        KINETIC_MAX_RANGE = b
                .comment("Max horizontal distance (blocks) the tier 3 navigator can compute for.")
                .defineInRange("maxRange", 1200, 1, 100000);
        KINETIC_BASE_CALC_TICKS = b
                .comment("Calculation ticks required at 1 RPM. Actual time scales down as RPM increases.")
                .defineInRange("baseCalcTicksPerRpm", 26000, 10, 1000000);
        KINETIC_GRAVITY = b
                .comment(
                        "Per-tick vertical velocity change applied to the simulated shell (blocks/tick^2).",
                        "Should be negative. Tune this to match the actual CBC shell gravity you're using.")
                .defineInRange("gravity", -0.05, -10.0, 0.0);
        KINETIC_DRAG = b
                .comment(
                        "Drag coefficient applied to the simulated shell each tick.",
                        "Interpreted as linear (v -> v * (1 - drag)) or quadratic (v -> v - drag*v^2) depending on quadraticDrag below.")
                .defineInRange("drag", 0.01, 0.0, 10.0);
        KINETIC_QUADRATIC_DRAG = b
                .comment("If true, drag scales with velocity squared instead of linearly with velocity.")
                .define("quadraticDrag", false);
        // Kinetic and pneumatic each default to 2.0 but are read as separate values.
        KINETIC_CHARGE_STRENGTH = b
                .comment(
                        "Muzzle velocity (blocks/tick) added per powder-charge block, same meaning as",
                        "pneumatic_navigator.chargeStrength above - tune to match your default propellant.")
                .defineInRange("chargeStrength", 2.0, 0.01, 100.0);
        KINETIC_MAX_CHARGES = b
                .comment(
                        "Highest powder-charge count the tier 3 navigator will try when auto-selecting the",
                        "minimum charges needed to hit the target.")
                .defineInRange("maxCharges", 10, 1, 64);
        // Same defaults and validator as the pneumatic list, but a separate value, so editing one
        // list does not change the other.
        KINETIC_PROJECTILE_DRAG_MULTIPLIERS = b
                .comment(
                        "Candidate projectiles the tier 3 navigator will actually try when working out its",
                        "'load projectile' recommendation, as \"blockId=dragMultiplier\" entries. Each entry's",
                        "multiplier is applied on top of kinetic_navigator.drag above (candidateDrag =",
                        "drag * multiplier) - a lighter/more aerodynamic shell should get a multiplier below",
                        "1.0 (less drag, flatter/farther arc for the same charge count), a heavier/draggier",
                        "one above 1.0. This is the ONLY thing that makes the projectile recommendation",
                        "mean anything: with a single entry (the default below) every candidate solve is",
                        "identical and the recommendation will always just be that one projectile.",
                        "Ships with every big-cannon projectile block Create Big Cannons registers (see",
                        "CBCBlocks) - multipliers below are starting-point guesses (denser/solid = less drag,",
                        "hollow/bagged = more), NOT measured values. Tune them to how each shell actually",
                        "flies for you in-game (F3+H to see the exact registry id) if the recommendation",
                        "feels off for a given shell.",
                        "Whatever projectile is currently set on the navigator/punch card is always included",
                        "as a candidate too (at multiplier 1.0 if it's not listed here), so the recommendation",
                        "never ignores what you've already got loaded.")
                .defineList(
                        "projectileDragMultipliers",
                        List.of(
                                "createbigcannons:solid_shot=1.0",
                                "createbigcannons:ap_shot=0.9",
                                "createbigcannons:ap_shell=1.0",
                                "createbigcannons:he_shell=1.15",
                                "createbigcannons:shrapnel_shell=1.2",
                                "createbigcannons:fluid_shell=1.25",
                                "createbigcannons:smoke_shell=1.3",
                                "createbigcannons:bag_of_grapeshot=1.4",
                                "createbigcannons:drop_mortar_shell=1.5"),
                        o -> o instanceof String s && s.indexOf('=') > 0);
        // With the defaults, 9 listed projectiles × 10 charge counts give 90 combinations drawing
        // on one pool of 250,000 simulated ticks; the allowed range is 1,000 to 10,000,000.
        KINETIC_SOLVE_TICK_BUDGET = b
                .comment(
                        "Hard cap on total simulated projectile-ticks a single target solve is allowed to",
                        "spend, shared across every (candidate projectile x charge count) combination it",
                        "tries. Without this cap, a target chosen so it never actually registers a hit (just",
                        "outside the cannon's real envelope) forces every single combination to run its full",
                        "worst-case search, and that cost multiplies by projectileDragMultipliers entries x",
                        "maxCharges - potentially a very large, uninterruptible chunk of server tick time for",
                        "a single button click. Lower this if you have many projectile candidates configured",
                        "and notice hitches when solving; raise it if solves are returning a worse pitch than",
                        "expected because they're running out of budget before finding the real answer.")
                .defineInRange("solveTickBudget", 250_000, 1000, 10_000_000);
        // Closes the last section; SPEC must be built after this pop.
        b.pop();

        // Built after every define so the spec knows all keys; a value defined on the builder
        // after this line would be left out of the spec.
        SPEC = b.build();
    }

    /**
     * Constants holder; never instantiated.
     */
    private ZalvaTixConfig() {}
}
