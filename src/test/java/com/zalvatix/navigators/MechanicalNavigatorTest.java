/*
 * Tests the mechanical navigator, which is placed against a fixed mount and turned by a motor
 * behind it. A target comes from its screen or from setTarget, and the navigator then counts
 * progress only on powered ticks. When the count completes it sets the mount's yaw and pitch with
 * a random yaw spread. Results, out-of-range and missing-mount states, screen input checks and
 * saved progress are read on both server and client.
 */
package com.zalvatix.navigators;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.content.kinetics.motor.CreativeMotorBlockEntity;
import com.zalvatix.navigators.index.ZalvaTixBlocks;
import com.zalvatix.navigators.index.ZalvaTixConfig;
import com.zalvatix.navigators.navigator.AbstractNavigatorBlockEntity.State;
import com.zalvatix.navigators.navigator.client.NavigatorScreen;
import com.zalvatix.navigators.navigator.mechanical.MechanicalNavigatorBlockEntity;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import rbasamoyai.createbigcannons.index.CBCBlocks;
import standin.SinglePlayer;

class MechanicalNavigatorTest {
    private final TestWorld world = new TestWorld();
    private final SinglePlayer sp = world.sp;

    private MechanicalNavigatorBlockEntity build(float rpm) {
        // Builds the fixed mount scene with the motor set to the given RPM behind the navigator.
        return world.fixedMountScene(ZalvaTixBlocks.MECHANICAL_NAVIGATOR_ITEM.get(), rpm);
    }

    /**
     * Fills the x, y and z boxes in order and presses the first button, the send button.
     */
    private static void type(NavigatorScreen screen, String x, String y, String z) {
        List<EditBox> boxes = screen.children().stream().filter(EditBox.class::isInstance).map(EditBox.class::cast).toList();
        boxes.get(0).setValue(x);
        boxes.get(1).setValue(y);
        boxes.get(2).setValue(z);
        screen.children().stream().filter(Button.class::isInstance).map(Button.class::cast).findFirst().orElseThrow().onPress();
    }

    @Test
    void placedNavigatorFacesTheClickedMountAndTakesRotationOnlyThroughItsBack() {
        MechanicalNavigatorBlockEntity nav = build(16);
        // Placing the navigator against the mount turns it south, toward the mount, and uses up
        // the held item.
        assertEquals(Direction.SOUTH, sp.server.getBlockState(TestWorld.NAVIGATOR).getValue(BlockStateProperties.FACING));
        assertTrue(sp.serverPlayer.getItemInHand(InteractionHand.MAIN_HAND).isEmpty());
        assertEquals(16, nav.getSpeed());
        assertEquals(16, ((MechanicalNavigatorBlockEntity) world.client(TestWorld.NAVIGATOR)).getSpeed());

        world.set(TestWorld.MOTOR, Blocks.AIR.defaultBlockState());
        // A motor on the east side, facing the navigator, supplies nothing, so rotation is taken
        // only from the back.
        world.motor(TestWorld.NAVIGATOR.relative(Direction.EAST), Direction.WEST, 64);
        sp.tick(1);
        assertEquals(0, nav.getSpeed());
    }

    @Test
    void screenTargetIsSentAndThePoweredCalculationAimsTheMount() {
        // With zero spread the aim is exact and the test can expect yaw 0.
        ZalvaTixConfig.MECHANICAL_SPREAD_MIN.set(0.0);
        ZalvaTixConfig.MECHANICAL_SPREAD_MAX.set(0.0);
        MechanicalNavigatorBlockEntity nav = build(160);

        NavigatorScreen screen = world.openScreen(NavigatorScreen.class);
        List<String> prefill = screen.children().stream().filter(EditBox.class::isInstance).map(b -> ((EditBox) b).getValue()).toList();
        assertEquals(List.of("0", "64", "0"), prefill);
        // The first box has focus when the screen opens.
        assertSame(screen.children().get(0), screen.getFocused());
        type(screen, "0", "80", "110");
        // Unlike the kinetic screen, sending closes this screen.
        assertNull(Minecraft.getInstance().screen);
        assertEquals(new BlockPos(0, 80, 110), nav.getTarget());
        assertEquals(State.IDLE, nav.getState());

        // The solve starts on the next tick, and the client sees CALCULATING.
        sp.tick(1);
        assertEquals(State.CALCULATING, ((MechanicalNavigatorBlockEntity) world.client(TestWorld.NAVIGATOR)).getState());
        sp.tick(50);
        ((CreativeMotorBlockEntity) world.server(TestWorld.MOTOR)).setGeneratedSpeed(0);
        sp.tick(200);
        assertEquals(State.CALCULATING, nav.getState());
        ((CreativeMotorBlockEntity) world.server(TestWorld.MOTOR)).setGeneratedSpeed(160);
        sp.tick(49);
        assertEquals(State.CALCULATING, nav.getState());
        // Powered ticks total 1 + 50 + 49 + 1 = 101, the same as in the RPM test below, so the
        // unpowered pause did not count.
        sp.tick(1);
        assertEquals(State.READY, nav.getState());
        assertEquals(0, world.mountValue(sp.server, true));
        assertEquals(0, world.mountValue(sp.server, false));
        assertEquals(State.READY, ((MechanicalNavigatorBlockEntity) world.client(TestWorld.NAVIGATOR)).getState());

        type(world.openScreen(NavigatorScreen.class), "100", "64", "10");
        sp.tick(102);
        // Both server and client read -45, so the new aim is synced.
        assertEquals(-45, world.mountValue(sp.server, true));
        assertEquals(-45, world.mountValue(sp.client, true));
    }

    @Test
    void calculationTakesBaseOverRpmTicksAndAtLeastTen() {
        MechanicalNavigatorBlockEntity nav = build(160);
        // At 160 RPM the state is still CALCULATING after 100 ticks and READY on the 101st: one
        // start tick plus 100 counted ticks.
        nav.setTarget(new BlockPos(0, 64, 60));
        sp.tick(100);
        assertEquals(State.CALCULATING, nav.getState());
        sp.tick(1);
        assertEquals(State.READY, nav.getState());

        ((CreativeMotorBlockEntity) world.server(TestWorld.MOTOR)).setGeneratedSpeed(-4000);
        nav.setTarget(new BlockPos(0, 64, 60));
        sp.tick(10);
        assertEquals(State.CALCULATING, nav.getState());
        sp.tick(1);
        assertEquals(State.READY, nav.getState());
    }

    @Test
    void defaultSpreadPutsTheYawBetweenTheAnglesOfTenAndTwentyFiveBlocks() {
        MechanicalNavigatorBlockEntity nav = build(16000);
        for (int i = 0; i < 20; i++) {
            nav.setTarget(new BlockPos(0, 64, 110));
            sp.tick(11);
            int yaw = world.mountValue(sp.server, true);
            // 20 tries with the default spread. The rounded bounds are atan2(10, 100) ≈ 5.71 → 6
            // and atan2(25, 100) ≈ 14.04 → 14 degrees, so each yaw must fall between 6 and 14.
            assertTrue(yaw >= Math.round(Math.toDegrees(Math.atan2(10, 100))) && yaw <= Math.round(Math.toDegrees(Math.atan2(25, 100))), "yaw " + yaw);
        }
    }

    @Test
    void noMountInFrontEndsNoMountAndATargetPastMaxRangeEndsOutOfRange() {
        MechanicalNavigatorBlockEntity nav = build(16000);
        // 400 blocks past z 10 is still in range, and 401 is not, on both server and client.
        nav.setTarget(new BlockPos(0, 64, 10 + 400));
        sp.tick(11);
        assertEquals(State.READY, nav.getState());
        nav.setTarget(new BlockPos(0, 64, 10 + 401));
        sp.tick(11);
        assertEquals(State.OUT_OF_RANGE, nav.getState());
        assertEquals(State.OUT_OF_RANGE, ((MechanicalNavigatorBlockEntity) world.client(TestWorld.NAVIGATOR)).getState());

        // A mount in its default state, not the fixed scene's, counts as no mount.
        world.set(TestWorld.MOUNT, CBCBlocks.CANNON_MOUNT.get().defaultBlockState());
        nav.setTarget(new BlockPos(0, 64, 50));
        sp.tick(11);
        assertEquals(State.NO_MOUNT, nav.getState());
    }

    @Test
    void anUnparsableFieldShowsTheInvalidNumberLineAndSendsNothing() {
        MechanicalNavigatorBlockEntity nav = build(16);
        NavigatorScreen screen = world.openScreen(NavigatorScreen.class);
        EditBox x = (EditBox) screen.children().get(0);
        // The box filter rejects "12a", so the value stays "0".
        x.setValue("12a");
        assertEquals("0", x.getValue());
        // "-" and "" pass the filter but do not parse, so nothing is sent and the screen stays
        // open.
        type(screen, "-", "64", "");
        assertSame(screen, Minecraft.getInstance().screen);
        assertNull(nav.getTarget());
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, 0, 0, 0);
        assertEquals(1, graphics.getBlurs());
        List<String> drawn = graphics.getDrawn().stream().map(GuiGraphics.DrawnText::text).toList();
        assertTrue(drawn.contains("Coordinates must be whole numbers"), drawn.toString());
        assertTrue(drawn.contains("Set Navigator Target"), drawn.toString());
    }

    @Test
    void savingAndLoadingKeepsTargetStateAndProgress() {
        MechanicalNavigatorBlockEntity nav = build(16);
        nav.setTarget(new BlockPos(-30, 70, 200));
        sp.tick(40);
        CompoundTag saved = nav.saveWithoutMetadata(sp.server.registryAccess());

        Level reloaded = new Level(false);
        reloaded.setBlock(TestWorld.NAVIGATOR, sp.server.getBlockState(TestWorld.NAVIGATOR), 3);
        MechanicalNavigatorBlockEntity copy = (MechanicalNavigatorBlockEntity) reloaded.getBlockEntity(TestWorld.NAVIGATOR);
        copy.loadWithComponents(saved, reloaded.registryAccess());
        assertEquals(new BlockPos(-30, 70, 200), copy.getTarget());
        assertEquals(State.CALCULATING, copy.getState());
        // After 40 ticks the saved progress is 39, one less, because the first tick only starts
        // the solve, and loading keeps it.
        assertEquals(39, copy.saveWithoutMetadata(reloaded.registryAccess()).getInt("CalcProgress"));
    }
}
