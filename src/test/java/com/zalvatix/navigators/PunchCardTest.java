/*
 * Drives the punch card item through a single-player world. Right-clicks on blocks punch targets,
 * or with shift they set the projectile or propellant or reset the barrel length. Uses in the air
 * cycle charges and barrel length, and the item's tooltip is read back as plain strings. Each test
 * gets a fresh TestWorld, whose constructor restores config defaults, and the tooltip shift flag
 * is a global on Screen that is cleared after each test. Results are checked through
 * PunchCardItem's static getters, the card's custom data tag and the player's last chat message.
 */
package com.zalvatix.navigators;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalvatix.navigators.index.ZalvaTixBlocks;
import com.zalvatix.navigators.index.ZalvaTixConfig;
import com.zalvatix.navigators.index.ZalvaTixItems;
import com.zalvatix.navigators.item.PunchCardItem;
import com.zalvatix.navigators.util.BallisticsSolver;
import com.zalvatix.navigators.util.ZalvaTixLocalization;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import rbasamoyai.createbigcannons.config.CBCConfigs;
import rbasamoyai.createbigcannons.index.CBCBlocks;
import standin.SinglePlayer;

class PunchCardTest {
    /**
     * JUnit creates one instance per test method by default, so each test has its own world, and
     * no block placed by one test is seen by another.
     */
    private final TestWorld world = new TestWorld();
    private final SinglePlayer sp = world.sp;

    /**
     * Screen.setShiftDown is static, so a test that turns it on would otherwise leave later
     * tooltip tests seeing the shift-only lines.
     */
    @AfterEach
    void releaseShift() { Screen.setShiftDown(false); }

    private InteractionResult shiftClick(ItemStack card, BlockPos pos) { return world.click(pos, card, true); }

    /**
     * Uses the held card in the air the given number of times. Each use must succeed, and the hand
     * must still hold the very same stack, which shows the card is changed in place and never
     * swapped or used up.
     */
    private void use(ItemStack card, boolean shift, int times) {
        TestWorld.hold(sp.serverPlayer, card);
        sp.serverPlayer.setShiftKeyDown(shift);
        for (int i = 0; i < times; i++) assertEquals(InteractionResult.SUCCESS, SinglePlayer.use(sp.serverPlayer, InteractionHand.MAIN_HAND));
        assertSame(card, sp.serverPlayer.getItemInHand(InteractionHand.MAIN_HAND));
    }

    @Test
    void punchingABlockStoresItsPositionInBothFormatsAndTellsThePlayer() {
        // A negative y and a large negative z check that the stored target keeps its signs through
        // the packed long.
        BlockPos target = new BlockPos(120, -7, -3000);
        ItemStack card = world.punchedCard(target);

        assertEquals(target, PunchCardItem.getTarget(card));
        CompoundTag tag = card.get(DataComponents.CUSTOM_DATA).copyTag();
        // The packed long under "Target" is one of the stored formats; BlockPos.of undoes asLong.
        assertEquals(target, BlockPos.of(tag.getLong("Target")));
        // A card carrying only the packed long must still give its target, so getTarget accepts
        // that form on its own.
        ItemStack packedOnly = new ItemStack(ZalvaTixItems.PUNCH_CARD.get());
        CustomData.update(DataComponents.CUSTOM_DATA, packedOnly, t -> t.putLong("Target", target.asLong()));
        assertEquals(target, PunchCardItem.getTarget(packedOnly));
        assertEquals("Target punched: 120, -7, -3000", TestWorld.lastMessage(sp.serverPlayer));
    }

    @Test
    void shiftClickResetsBarrelOnAFixedMountSetsPropellantOnAChargeAndProjectileOtherwise() {
        BlockPos mount = new BlockPos(5, 64, 5), charge = new BlockPos(6, 64, 5), chamber = new BlockPos(7, 64, 5);
        world.set(mount, CBCBlocks.FIXED_CANNON_MOUNT.get().defaultBlockState());
        world.set(charge, CBCBlocks.POWDER_CHARGE.get().defaultBlockState());
        world.set(chamber, CBCBlocks.BRONZE_CANNON_CHAMBER.get().defaultBlockState());
        ItemStack card = new ItemStack(ZalvaTixItems.PUNCH_CARD.get());
        // Three plain uses in the air move the barrel length from its unset 0 to 3, so the reset
        // below has something to clear.
        use(card, false, 3);
        assertEquals(3, PunchCardItem.getBarrelOffset(card));

        // Shift on a fixed cannon mount returns the barrel length to 0, which the tooltip shows as
        // not set.
        assertEquals(InteractionResult.SUCCESS, shiftClick(card, mount));
        assertEquals(0, PunchCardItem.getBarrelOffset(card));
        assertTrue(TestWorld.tooltip(card).contains("Barrel length: not set"));

        shiftClick(card, charge);
        // The powder charge's strength 2.0 equals the default strength the blank tooltip shows, so
        // the id and the message are what prove the change.
        assertEquals(2.0f, PunchCardItem.getPropellantStrength(card));
        assertEquals("createbigcannons:powder_charge", PunchCardItem.getPropellantId(card));
        assertEquals("Propellant set: Powder Charge (strength 2.0)", TestWorld.lastMessage(sp.serverPlayer));

        assertFalse(PunchCardItem.hasExplicitProjectile(card));
        // Any other block becomes the projectile, even a cannon chamber; none of these
        // shift-clicks punches a target, so the target stays null.
        shiftClick(card, chamber);
        assertEquals("createbigcannons:bronze_cannon_chamber", PunchCardItem.getProjectileId(card));
        assertEquals("Projectile set: Bronze Cannon Chamber", TestWorld.lastMessage(sp.serverPlayer));
        assertNull(PunchCardItem.getTarget(card));

        ItemStack untouched = new ItemStack(ZalvaTixItems.PUNCH_CARD.get());
        // With no player in the context, the card passes and writes no custom data at all.
        UseOnContext noPlayer = new UseOnContext(sp.server, null, InteractionHand.MAIN_HAND, untouched,
                new BlockHitResult(Vec3.atCenterOf(chamber), Direction.UP, chamber, false));
        assertEquals(InteractionResult.PASS, untouched.getItem().useOn(noPlayer));
        assertNull(untouched.get(DataComponents.CUSTOM_DATA));
    }

    @Test
    void useInTheAirCyclesChargesOneToTenAndBarrelLengthOneToMaxCannonLength() {
        ItemStack card = new ItemStack(ZalvaTixItems.PUNCH_CARD.get());
        // A fresh card counts as 1 charge even without data.
        assertEquals(1, PunchCardItem.getCharges(card));
        use(card, true, 1);
        assertEquals(2, PunchCardItem.getCharges(card));
        assertEquals("Charges set to 2", TestWorld.lastMessage(sp.serverPlayer));
        // Charges cycle from 1 to 10: eight more uses from 2 reach 10, and the next one wraps to
        // 1, not 0.
        use(card, true, 8);
        assertEquals(10, PunchCardItem.getCharges(card));
        use(card, true, 1);
        assertEquals(1, PunchCardItem.getCharges(card));

        // The barrel cap comes from the Create Big Cannons server config, so the test reads it
        // instead of fixing a number.
        int max = CBCConfigs.server().cannons.maxCannonLength.get();
        // Barrel length starts unset at 0. The first plain use gives 1, max-1 more give max, and
        // the next wraps to 1, skipping 0.
        use(card, false, 1);
        assertEquals(1, PunchCardItem.getBarrelOffset(card));
        use(card, false, max - 1);
        assertEquals(max, PunchCardItem.getBarrelOffset(card));
        assertEquals("Barrel length set to " + max, TestWorld.lastMessage(sp.serverPlayer));
        use(card, false, 1);
        assertEquals(1, PunchCardItem.getBarrelOffset(card));
        // Cycling the barrel length leaves the charge count where the earlier wrap left it.
        assertEquals(1, PunchCardItem.getCharges(card));
    }

    @Test
    void cardTooltipShowsItsDataTheSolversRangeAndSpreadAndTheInstructions() {
        ItemStack card = new ItemStack(ZalvaTixItems.PUNCH_CARD.get());
        List<String> blank = TestWorld.tooltip(card);
        // Without data, each line shows its default: one charge, solid shot and strength 2.0.
        assertEquals(List.of("Card data:", "No target punched", "Charges: 1", "Projectile: createbigcannons:solid_shot",
                "Barrel length: not set", "Propellant: default (strength 2.0)"), blank.subList(0, 6));
        // The expected range comes from the same solver with strength 2.0 (one charge at the
        // default strength) and gravity -0.05, the pneumatic default that ServerConfigTest
        // asserts; the tooltip must show the truncated ints.
        float[] oneCharge = BallisticsSolver.estimateRangeEnvelope(2.0f, -0.05, 0.01, false);
        assertEquals("Est. range: " + (int) oneCharge[0] + "-" + (int) oneCharge[1] + " blocks", blank.get(6));
        // Only the lower spread bound of 2 is fixed here; the upper bound depends on the solver.
        assertTrue(blank.get(7).startsWith("Est. real spread: 2-"), blank.get(7));
        assertEquals(List.of("", "How to use:", "Right-click a block: punch target", "Shift+right-click air: cycle charges (1-10)",
                "Right-click air: cycle barrel length", "Shift+right-click a fixed cannon mount: reset barrel length",
                "Shift+right-click a block: set projectile", "Shift+right-click a propellant block: set propellant"), blank.subList(8, 16));

        BlockPos charge = new BlockPos(6, 64, 5);
        world.set(charge, CBCBlocks.POWDER_CHARGE.get().defaultBlockState());
        // The card is punched at (1,2,3), shift-clicked on the charge, then given 1+2=3 charges
        // and a barrel length of 4.
        card = world.punchedCard(new BlockPos(1, 2, 3));
        shiftClick(card, charge);
        use(card, true, 2);
        use(card, false, 4);
        List<String> punched = TestWorld.tooltip(card);
        assertEquals(List.of("Target: 1, 2, 3", "Charges: 3", "Projectile: createbigcannons:solid_shot", "Barrel length: 4",
                "Propellant: Powder Charge (strength 2.0)"), punched.subList(1, 6));
        // The expected range uses strength 6.0, which is 3 charges times 2.0, and more strength
        // must reach farther than one charge did.
        float[] threeCharges = BallisticsSolver.estimateRangeEnvelope(6.0f, -0.05, 0.01, false);
        assertEquals("Est. range: " + (int) threeCharges[0] + "-" + (int) threeCharges[1] + " blocks", punched.get(6));
        assertTrue(threeCharges[1] > oneCharge[1]);
    }

    @Test
    void navigatorItemTooltipsShowTierStatsOnlyWhileShiftIsHeld() {
        ItemStack mechanical = new ItemStack(ZalvaTixBlocks.MECHANICAL_NAVIGATOR_ITEM.get());
        ItemStack pneumatic = new ItemStack(ZalvaTixBlocks.PNEUMATIC_NAVIGATOR_ITEM.get());
        ItemStack kinetic = new ItemStack(ZalvaTixBlocks.KINETIC_NAVIGATOR_ITEM.get());
        for (ItemStack stack : List.of(mechanical, pneumatic, kinetic)) {
            // Without shift, every navigator item shows only the hint line.
            assertEquals(List.of("Hold [Shift] for stats"), TestWorld.tooltip(stack));
        }

        Screen.setShiftDown(true);
        assertEquals(List.of("Stats:", "Tier 1", "Max range: 400 blocks", "Base spread: 10.0-25.0 blocks",
                "No ballistics: ignores gravity and drag", "Enter target coordinates by hand"), TestWorld.tooltip(mechanical));
        assertEquals(List.of("Stats:", "Tier 3", "Max range: 1200 blocks", "Picks charges automatically (up to 10)",
                "Exact aim: no rounding or spread", "Right-click to set a target, Shift+right-click to configure"), TestWorld.tooltip(kinetic));

        List<String> lines = TestWorld.tooltip(pneumatic);
        // The pneumatic working range runs from one charge at strength 2.0 to ten charges at
        // strength 20.0, with the top capped at the 1200 max range.
        float[] low = BallisticsSolver.estimateRangeEnvelope(2.0f, -0.05, 0.01, false);
        float[] high = BallisticsSolver.estimateRangeEnvelope(20.0f, -0.05, 0.01, false);
        int workingMax = (int) Math.min(1200, high[1]);
        assertEquals(List.of("Tier 2", "Max range: 1200 blocks", "Working range: " + (int) low[0] + "-" + workingMax + " blocks"),
                lines.subList(1, 4));
        assertEquals("Base spread: 2.0-5.0 blocks", lines.get(5));
        // The expected upper spread is the base upper bound 5.0 plus the larger of the elevation
        // and yaw rounding misses at the working max range, rounded up; the lower bound may be 2
        // or 3.
        int realMax = (int) Math.ceil(5.0 + Math.max(BallisticsSolver.estimateRoundingMissBlocks(workingMax, 20.0f, -0.05, 0.01, false),
                BallisticsSolver.estimateYawRoundingMissBlocks(workingMax)));
        assertTrue(lines.get(6).matches("Est\\. real spread: [23]-" + realMax + " blocks"), lines.get(6));
        assertEquals("Ballistics: accounts for gravity and drag", lines.get(8));

        // The changed config shows up on the next tooltip without a reload, and 100 now sets the
        // working max.
        ZalvaTixConfig.PNEUMATIC_MAX_RANGE.set(100);
        assertEquals("Working range: " + (int) low[0] + "-100 blocks", TestWorld.tooltip(pneumatic).get(3));
    }

    @Test
    void blockIdsShowTheirItemNameAndUnknownOrMalformedIdsShowThemselves() {
        // A registered block id shows its item name. he_shell has no block registered here, so it
        // comes back unchanged, as does a string that is not a valid id; a null id gives the
        // supplied fallback.
        assertEquals("Powder Charge", ZalvaTixLocalization.describeBlockIdOrRaw("createbigcannons:powder_charge").getString());
        assertEquals("Pneumatic Navigator", ZalvaTixLocalization.describeBlockIdOrRaw("cbcnavigators:pneumatic_navigator").getString());
        assertEquals("createbigcannons:he_shell", ZalvaTixLocalization.describeBlockIdOrRaw("createbigcannons:he_shell").getString());
        assertEquals("Not An Id!", ZalvaTixLocalization.describeBlockIdOrRaw("Not An Id!").getString());
        assertEquals("none", ZalvaTixLocalization.describeBlockId(null, Component.literal("none")).getString());
    }
}
