/*
 * Tests the pneumatic navigator, whose target comes from a punched card held in its single item
 * slot. The slot is filled by clicking or through the item-handler capability. Each loaded card
 * starts a ballistic solve from the card's charges, barrel offset and projectile, and the card is
 * used up whether the result is READY, OUT_OF_RANGE or NO_MOUNT. Saving keeps the card and its
 * custom data.
 */
package com.zalvatix.navigators;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalvatix.navigators.index.ZalvaTixBlocks;
import com.zalvatix.navigators.index.ZalvaTixConfig;
import com.zalvatix.navigators.index.ZalvaTixItems;
import com.zalvatix.navigators.item.PunchCardItem;
import com.zalvatix.navigators.navigator.AbstractNavigatorBlockEntity.State;
import com.zalvatix.navigators.navigator.pneumatic.PneumaticNavigatorBlockEntity;
import com.zalvatix.navigators.util.BallisticsSolver;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

import standin.SinglePlayer;

class PneumaticNavigatorTest {
    private final TestWorld world = new TestWorld();
    private final SinglePlayer sp = world.sp;

    private PneumaticNavigatorBlockEntity build(float rpm) {
        return world.fixedMountScene(ZalvaTixBlocks.PNEUMATIC_NAVIGATOR_ITEM.get(), rpm);
    }

    /**
     * Clicks the navigator without sneaking and returns the result, so each use can be checked.
     */
    private InteractionResult click(ItemStack held) { return world.click(TestWorld.NAVIGATOR, held, false); }

    @Test
    void aPunchedCardGoesIntoTheOneSlotAndAnEmptyHandTakesItBack() {
        PneumaticNavigatorBlockEntity nav = build(16);
        ItemStack cards = world.punchedCard(new BlockPos(0, 64, 200));
        cards.setCount(2);
        // One card of the stack of two goes into the slot.
        assertEquals(InteractionResult.CONSUME, click(cards));
        assertEquals(1, cards.getCount());
        assertEquals(new BlockPos(0, 64, 200), PunchCardItem.getTarget(nav.getItemHandler().getStackInSlot(0)));
        // While the slot is full, a second click still consumes the use but inserts nothing and
        // sends a message.
        assertEquals(InteractionResult.CONSUME, click(cards));
        assertEquals(1, cards.getCount());
        assertEquals("A punch card is already loaded", TestWorld.lastMessage(sp.serverPlayer));

        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(TestWorld.NAVIGATOR), Direction.UP, TestWorld.NAVIGATOR, false);
        BlockState state = sp.server.getBlockState(TestWorld.NAVIGATOR);
        for (ItemStack other : new ItemStack[] {new ItemStack(ZalvaTixItems.PUNCH_CARD.get()), new ItemStack(Blocks.LEVER)}) {
            // Unpunched cards and other items are not handled by the navigator and fall through to
            // the default block interaction.
            assertEquals(ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION,
                    state.useItemOn(other, sp.server, sp.serverPlayer, InteractionHand.MAIN_HAND, hit));
        }

        // An empty hand takes the card back into inventory slot 0; with the slot empty, a further
        // click passes.
        assertEquals(InteractionResult.SUCCESS, click(ItemStack.EMPTY));
        assertTrue(nav.getItemHandler().getStackInSlot(0).isEmpty());
        assertEquals(new BlockPos(0, 64, 200), PunchCardItem.getTarget(sp.serverPlayer.getInventory().get(0)));
        assertEquals(InteractionResult.PASS, click(ItemStack.EMPTY));
    }

    @Test
    void aHopperReachesTheSlotThroughTheCapabilityAndUnpunchedCardsAreRefused() {
        PneumaticNavigatorBlockEntity nav = build(16);
        IItemHandler handler = sp.server.getCapability(Capabilities.ItemHandler.BLOCK, TestWorld.NAVIGATOR, Direction.UP);
        ItemStack blank = new ItemStack(ZalvaTixItems.PUNCH_CARD.get());
        // The capability refuses a blank card by returning the same stack.
        assertSame(blank, handler.insertItem(0, blank, false));
        ItemStack punched = world.punchedCard(new BlockPos(5, 5, 5));
        assertTrue(handler.insertItem(0, punched, false).isEmpty());
        assertEquals(new BlockPos(5, 5, 5), PunchCardItem.getTarget(nav.getItemHandler().getStackInSlot(0)));
        // The mount next to it exposes no item handler.
        assertNull(sp.server.getCapability(Capabilities.ItemHandler.BLOCK, TestWorld.MOUNT, Direction.UP));
    }

    @Test
    void aLoadedCardIsSolvedBallisticallyIntoTheMountAndUsedUp() {
        ZalvaTixConfig.PNEUMATIC_SPREAD_MIN.set(0.0);
        ZalvaTixConfig.PNEUMATIC_SPREAD_MAX.set(0.0);
        // At 26000 RPM the solve takes ten ticks after the start tick, so READY comes on tick 11.
        PneumaticNavigatorBlockEntity nav = build(26000);
        BlockPos target = new BlockPos(0, 64, 180);
        ItemStack card = world.punchedCard(target);
        CustomData.update(DataComponents.CUSTOM_DATA, card, tag -> {
            tag.putInt("Charges", 3);
            tag.putInt("BarrelOffset", 4);
            tag.putString("ProjectileId", "createbigcannons:he_shell");
        });
        click(card);
        sp.tick(10);
        assertEquals(State.CALCULATING, nav.getState());
        sp.tick(1);
        assertEquals(State.READY, nav.getState());

        // The expected muzzle is the mount centre moved 4 blocks along +z, matching the card's
        // BarrelOffset of 4.
        Vec3 muzzle = Vec3.atCenterOf(TestWorld.MOUNT).add(0, 0, 4);
        // Recomputes the pitch with the same solver from speed 6.0 and drag 0.01 × 1.15. The mount
        // holds whole degrees, so the check compares the rounded value.
        float pitch = BallisticsSolver.calculateRequiredPitch(muzzle, Vec3.atCenterOf(target), 6.0f, -0.05, 0.01 * 1.15, false);
        assertTrue(pitch > 5, "pitch " + pitch);
        assertEquals(Math.round(pitch), world.mountValue(sp.server, false));
        assertEquals(0, world.mountValue(sp.server, true));
        assertTrue(nav.getItemHandler().getStackInSlot(0).isEmpty());
        assertNull(nav.getTarget());
        // The card is used up and the target cleared, so 20 more ticks start no new solve.
        sp.tick(20);
        assertEquals(State.READY, nav.getState());
    }

    @Test
    void spreadTurnsTheYawToEitherSide() {
        PneumaticNavigatorBlockEntity nav = build(26000);
        boolean left = false, right = false;
        for (int i = 0; i < 30; i++) {
            click(world.punchedCard(new BlockPos(0, 64, 110)));
            sp.tick(11);
            int yaw = world.mountValue(sp.server, true);
            // With the default spread, 30 shots at 100 blocks each turn 1 to 3 degrees off zero,
            // and both signs must appear.
            assertTrue(Math.abs(yaw) >= 1 && Math.abs(yaw) <= 3, "yaw " + yaw);
            left |= yaw < 0;
            right |= yaw > 0;
        }
        assertTrue(left && right);
        assertEquals(State.READY, nav.getState());
    }

    @Test
    void outOfRangeAndNoMountAlsoUseTheCardUp() {
        PneumaticNavigatorBlockEntity nav = build(26000);
        // A target 1211 along z is out of range, and the card is still removed.
        click(world.punchedCard(new BlockPos(0, 64, 10 + 1201)));
        sp.tick(11);
        assertEquals(State.OUT_OF_RANGE, nav.getState());
        assertTrue(nav.getItemHandler().getStackInSlot(0).isEmpty());

        world.set(TestWorld.MOUNT, Blocks.AIR.defaultBlockState());
        click(world.punchedCard(new BlockPos(0, 64, 50)));
        sp.tick(11);
        assertEquals(State.NO_MOUNT, nav.getState());
        assertTrue(nav.getItemHandler().getStackInSlot(0).isEmpty());
    }

    @Test
    void savingAndLoadingKeepsTheCardInTheSlot() {
        PneumaticNavigatorBlockEntity nav = build(16);
        ItemStack card = world.punchedCard(new BlockPos(7, 8, 9));
        // Charges is a custom-data field that must survive the save.
        CustomData.update(DataComponents.CUSTOM_DATA, card, tag -> tag.putInt("Charges", 6));
        click(card);
        Level reloaded = new Level(false);
        reloaded.setBlock(TestWorld.NAVIGATOR, sp.server.getBlockState(TestWorld.NAVIGATOR), 3);
        PneumaticNavigatorBlockEntity copy = (PneumaticNavigatorBlockEntity) reloaded.getBlockEntity(TestWorld.NAVIGATOR);
        copy.loadWithComponents(nav.saveWithoutMetadata(sp.server.registryAccess()), reloaded.registryAccess());
        ItemStack loaded = copy.getItemHandler().getStackInSlot(0);
        assertSame(ZalvaTixItems.PUNCH_CARD.get(), loaded.getItem());
        assertEquals(new BlockPos(7, 8, 9), PunchCardItem.getTarget(loaded));
        assertEquals(6, PunchCardItem.getCharges(loaded));
    }
}
