/*
 * Runs the kinetic navigator in a TestWorld with a south-facing cannon mount, the navigator and a
 * motor, then advances the single-player game with sp.tick. A target comes from the screen, from
 * setTarget or from a punch card. A solve then takes a start tick plus ten powered ticks, aims the
 * mount's cannon, records charges, miss and the recommended projectile, and clears the target. The
 * same results are read back through goggle tooltip lines, the screen's drawn text, a
 * saved-and-reloaded copy and the client-side block entity.
 */
package com.zalvatix.navigators;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalvatix.navigators.index.ZalvaTixBlocks;
import com.zalvatix.navigators.index.ZalvaTixConfig;
import com.zalvatix.navigators.navigator.AbstractNavigatorBlockEntity.State;
import com.zalvatix.navigators.navigator.kinetic.KineticNavigatorBlockEntity;
import com.zalvatix.navigators.navigator.kinetic.KineticNavigatorScreen;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import rbasamoyai.createbigcannons.cannon_control.cannon_mount.CannonMountBlockEntity;
import rbasamoyai.createbigcannons.cannon_control.contraption.PitchOrientedContraptionEntity;
import rbasamoyai.createbigcannons.config.CBCConfigs;
import rbasamoyai.createbigcannons.index.CBCBlocks;
import standin.SinglePlayer;

class KineticNavigatorTest {
    /**
     * The mount faces south, so the targets below lie along +z from it.
     */
    private static final BlockState SOUTH_MOUNT = CBCBlocks.CANNON_MOUNT.get().defaultBlockState()
            .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH);
    private final TestWorld world = new TestWorld();
    private final SinglePlayer sp = world.sp;

    /** Mount with an assembled cannon (60 up, 30 down), navigator, motor; 26000 / 2600 RPM = 10 ticks a solve. */
    private KineticNavigatorBlockEntity build(boolean assemble) {
        world.mountNavigatorAndMotor(SOUTH_MOUNT, ZalvaTixBlocks.KINETIC_NAVIGATOR_ITEM.get(), 2600);
        if (assemble) ((CannonMountBlockEntity) world.server(TestWorld.MOUNT)).assemble(60, 30);
        // 21 ticks give the motor, the mount and the client copy time to settle before any test
        // acts.
        sp.tick(21);
        return world.server(TestWorld.NAVIGATOR);
    }

    private PitchOrientedContraptionEntity cannon() {
        return ((CannonMountBlockEntity) world.server(TestWorld.MOUNT)).getContraption();
    }

    private void click(ItemStack held, boolean shift) { world.click(TestWorld.NAVIGATOR, held, shift); }

    /**
     * Renders the screen once and checks for exactly one background blur, so each call also tests
     * the frame, not only the text.
     */
    private static List<String> drawn(KineticNavigatorScreen screen) {
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, 0, 0, 0);
        assertEquals(1, graphics.getBlurs());
        return graphics.getDrawn().stream().map(GuiGraphics.DrawnText::text).toList();
    }

    private static List<String> goggles(KineticNavigatorBlockEntity nav) {
        List<Component> lines = new ArrayList<>();
        // The tooltip must report that it added lines, otherwise goggles would show nothing.
        assertTrue(nav.addToGoggleTooltip(lines, false));
        return lines.stream().map(Component::getString).toList();
    }

    @Test
    void screenSendsTheTargetStaysOpenAndShowsTheSolveLiveFromTheClientCopy() {
        KineticNavigatorBlockEntity nav = build(true);
        KineticNavigatorScreen screen = world.openScreen(KineticNavigatorScreen.class);
        List<EditBox> boxes = screen.children().stream().filter(EditBox.class::isInstance).map(EditBox.class::cast).toList();
        // With no earlier target, the boxes start at 0, 64, 0.
        assertEquals(List.of("0", "64", "0"), boxes.stream().map(EditBox::getValue).toList());
        boxes.get(0).setValue("50");
        boxes.get(2).setValue("110");
        List<Button> buttons = screen.children().stream().filter(Button.class::isInstance).map(Button.class::cast).toList();
        // The first button sends the target, and the screen stays open so it can show the live
        // solve.
        buttons.get(0).onPress();
        assertSame(screen, Minecraft.getInstance().screen);
        assertEquals(new BlockPos(50, 64, 110), nav.getTarget());

        // The first tick only starts the solve, so the screen reads "Calculating..." before the
        // ten solve ticks finish.
        sp.tick(1);
        assertTrue(drawn(screen).contains("Calculating..."), drawn(screen).toString());
        sp.tick(10);
        assertEquals(State.READY, nav.getState());
        // A finished solve clears the target, so the navigator does not aim again.
        assertNull(nav.getTarget());
        List<String> lines = drawn(screen);
        assertTrue(lines.contains("Recommended setup:"), lines.toString());
        assertTrue(lines.contains("Charges: " + nav.getLastChargesUsed()), lines.toString());
        assertTrue(nav.getLastMissDistance() <= 1.0f);
        assertTrue(lines.contains(String.format("Miss distance: %.2f blocks", nav.getLastMissDistance())), lines.toString());
        // The cannon yaw follows atan2(-dx, dz) in degrees: here dx = 50 and dz = 100, about
        // -26.57.
        assertEquals(Math.toDegrees(Math.atan2(-50, 100)), cannon().yaw, 1e-3);
        // The pitch stays within the 60-degree elevation the mount was assembled with.
        assertTrue(cannon().pitch > 0 && cannon().pitch <= 60);

        // The second button closes the screen, and reopening fills the boxes with the last target.
        buttons.get(1).onPress();
        assertNull(Minecraft.getInstance().screen);
        List<String> prefill = world.openScreen(KineticNavigatorScreen.class).children().stream().filter(EditBox.class::isInstance).map(b -> ((EditBox) b).getValue()).toList();
        assertEquals(List.of("50", "64", "110"), prefill);
    }

    @Test
    void solvePicksTheFewestChargesThenThePlayersProjectile() {
        KineticNavigatorBlockEntity nav = build(true);
        // A shift-click with a held item sets it as the preferred projectile.
        click(new ItemStack(CBCBlocks.BRONZE_CANNON_CHAMBER.get()), true);
        nav.setTarget(new BlockPos(0, 64, 40));
        sp.tick(11);
        // A 40-block shot needs only one charge and keeps the player's projectile.
        assertEquals(1, nav.getLastChargesUsed());
        assertEquals("createbigcannons:bronze_cannon_chamber", nav.getLastRecommendedProjectileId());

        // A 600-block target that is 6 blocks higher needs several charges to hit, and the
        // recommendation switches to ap_shot.
        nav.setTarget(new BlockPos(0, 70, 600));
        sp.tick(11);
        int charges = nav.getLastChargesUsed();
        assertTrue(charges > 1 && nav.getLastMissDistance() <= 1.0f, charges + " " + nav.getLastMissDistance());
        assertEquals("createbigcannons:ap_shot", nav.getLastRecommendedProjectileId());
    }

    @Test
    void noMountNotAssembledAndOutOfRangeEachClearTheTarget() {
        // The mount is built but not assembled, so the solve ends in NOT_ASSEMBLED and the target
        // is cleared.
        KineticNavigatorBlockEntity nav = build(false);
        nav.setTarget(new BlockPos(0, 64, 100));
        sp.tick(11);
        assertEquals(State.NOT_ASSEMBLED, nav.getState());
        assertNull(nav.getTarget());
        assertEquals(List.of("Cannon not assembled"), goggles(nav));

        ((CannonMountBlockEntity) world.server(TestWorld.MOUNT)).assemble(60, 30);
        // The target is 1211 along z, one block past 1200 from the mount row at z 10, and gives
        // OUT_OF_RANGE.
        nav.setTarget(new BlockPos(0, 64, 10 + 1201));
        sp.tick(11);
        assertEquals(State.OUT_OF_RANGE, nav.getState());
        assertNull(nav.getTarget());

        world.set(TestWorld.MOUNT, Blocks.AIR.defaultBlockState());
        nav.setTarget(new BlockPos(0, 64, 100));
        sp.tick(11);
        assertEquals(State.NO_MOUNT, nav.getState());
        // NO_MOUNT still keeps the last target, so it can be shown again.
        assertEquals(new BlockPos(0, 64, 100), nav.getLastTarget());
        assertEquals("No cannon mount found", goggles(nav).get(0));
    }

    @Test
    void cardsAndHeldItemsSetTargetProjectilePropellantAndBarrel() {
        KineticNavigatorBlockEntity nav = build(true);
        // An unpunched card loads nothing and tells the player why.
        click(new ItemStack(com.zalvatix.navigators.index.ZalvaTixItems.PUNCH_CARD.get()), false);
        assertEquals("This punch card has no target", TestWorld.lastMessage(sp.serverPlayer));
        assertNull(nav.getTarget());

        ItemStack card = world.punchedCard(new BlockPos(3, 64, 300));
        click(card, false);
        assertEquals(new BlockPos(3, 64, 300), nav.getTarget());
        assertEquals("Target loaded: 3, 64, 300", TestWorld.lastMessage(sp.serverPlayer));

        CustomData.update(DataComponents.CUSTOM_DATA, card, tag -> {
            tag.putString("ProjectileId", "createbigcannons:he_shell");
            tag.putString("PropellantId", "createbigcannons:powder_charge");
            tag.putFloat("PropellantStrength", 3.5f);
        });
        // A shift-click with a card copies its projectile and its propellant strength of 3.5 from
        // custom data.
        click(card, true);
        assertEquals("createbigcannons:he_shell", nav.getProjectileId());
        assertEquals(3.5f, nav.getPropellantStrength());
        assertEquals("Card settings applied (projectile: createbigcannons:he_shell)", TestWorld.lastMessage(sp.serverPlayer));

        // A held powder charge sets the propellant with its strength of 2.0, replacing the card's
        // 3.5.
        click(new ItemStack(CBCBlocks.POWDER_CHARGE.get()), true);
        assertEquals("createbigcannons:powder_charge", nav.getPropellantId());
        assertEquals(2.0f, nav.getPropellantStrength());
        assertEquals("Propellant set: Powder Charge (strength 2.0)", TestWorld.lastMessage(sp.serverPlayer));
        // Any other held item, here a lever, becomes the preferred projectile.
        click(new ItemStack(Blocks.LEVER), true);
        assertEquals("minecraft:lever", nav.getProjectileId());
        assertEquals("Projectile set: Lever", TestWorld.lastMessage(sp.serverPlayer));

        int max = CBCConfigs.server().cannons.maxCannonLength.get();
        // Empty-hand shift-clicks step the barrel length up from 0 to the configured maximum
        // cannon length; one more click wraps it to 1.
        for (int i = 1; i <= max; i++) click(ItemStack.EMPTY, true);
        assertEquals(max, nav.getBarrelOffset());
        click(ItemStack.EMPTY, true);
        assertEquals(1, nav.getBarrelOffset());
        assertEquals("Barrel length set to 1", TestWorld.lastMessage(sp.serverPlayer));
    }

    @Test
    void gogglesListTheStateAndTheComputedResults() {
        KineticNavigatorBlockEntity nav = build(true);
        assertEquals(List.of("Idle"), goggles(nav));
        click(new ItemStack(CBCBlocks.POWDER_CHARGE.get()), true);
        click(new ItemStack(Blocks.LEVER), true);
        // Two empty-hand clicks give a barrel length of 2, as the last tooltip line shows.
        click(ItemStack.EMPTY, true);
        click(ItemStack.EMPTY, true);
        nav.setTarget(new BlockPos(0, 64, 100));
        sp.tick(11);
        List<String> lines = goggles(nav);
        // The tooltip order is state, charges, miss, propellant, preferred projectile, recommended
        // projectile, barrel length.
        assertEquals(List.of("Ready: cannon aimed", "Charges: " + nav.getLastChargesUsed(),
                String.format("Miss distance: %.2f blocks", nav.getLastMissDistance()), "Propellant: Powder Charge",
                "Preferred projectile: Lever", "Recommended projectile: Lever", "Barrel length: 2"), lines);
        List<Component> styled = new ArrayList<>();
        nav.addToGoggleTooltip(styled, false);
        assertEquals(ChatFormatting.GREEN, ((MutableComponent) styled.get(2)).getStyle());
    }

    @Test
    void tickBudgetCapsTheSolveAndKeepsTheBestMiss() {
        // With a budget of 1000, a 1100-block solve still ends READY with its best miss, even
        // though that miss is over a block.
        ZalvaTixConfig.KINETIC_SOLVE_TICK_BUDGET.set(1000);
        KineticNavigatorBlockEntity nav = build(true);
        nav.setTarget(new BlockPos(0, 64, 1100));
        sp.tick(11);
        assertEquals(State.READY, nav.getState());
        assertTrue(nav.getLastMissDistance() > 1.0f);
    }

    @Test
    void savingLoadingAndClientSyncKeepOverridesLastTargetResultsAndMountInfo() {
        KineticNavigatorBlockEntity nav = build(true);
        click(new ItemStack(CBCBlocks.POWDER_CHARGE.get()), true);
        click(new ItemStack(Blocks.LEVER), true);
        click(ItemStack.EMPTY, true);
        nav.setTarget(new BlockPos(10, 64, 90));
        sp.tick(11);

        Level reloaded = new Level(false);
        reloaded.setBlock(TestWorld.NAVIGATOR, sp.server.getBlockState(TestWorld.NAVIGATOR), 3);
        KineticNavigatorBlockEntity copy = (KineticNavigatorBlockEntity) reloaded.getBlockEntity(TestWorld.NAVIGATOR);
        // Saving and loading into a fresh level must keep overrides, the last target, results and
        // mount info, the same as the client copy does.
        copy.loadWithComponents(nav.saveWithoutMetadata(sp.server.registryAccess()), reloaded.registryAccess());
        KineticNavigatorBlockEntity client = world.client(TestWorld.NAVIGATOR);
        for (KineticNavigatorBlockEntity other : List.of(copy, client)) {
            assertEquals(goggles(nav), goggles(other));
            assertEquals(new BlockPos(10, 64, 90), other.getLastTarget());
            assertEquals(State.READY, other.getState());
            assertTrue(other.isMountFound() && other.isMountAssembled());
            assertEquals(60, other.getMaxElevation());
            assertEquals(30, other.getMaxDepression());
        }

        world.set(TestWorld.MOUNT, Blocks.AIR.defaultBlockState());
        // After the mount is removed, 21 ticks are enough for the client to learn the mount is
        // gone, so mount info keeps syncing after a solve.
        sp.tick(21);
        assertFalse(client.isMountFound());
    }
}
