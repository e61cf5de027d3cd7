/*
 * Wraps a SinglePlayer with a server and a client level, so tests can place blocks, hold items,
 * right-click, tick and read block entities on either side. The fixed-mount scene lines up along
 * z: a south-facing mount at z=10, the navigator placed against its north face at z=9, and a
 * creative motor at z=8 facing south into it. Item interactions first put the stack in the main
 * hand and then use it. The tooltip and message helpers turn components into plain strings for
 * comparison.
 */
package com.zalvatix.navigators;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.kinetics.motor.CreativeMotorBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.zalvatix.navigators.index.ZalvaTixConfig;
import com.zalvatix.navigators.index.ZalvaTixItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import rbasamoyai.createbigcannons.index.CBCBlocks;
import rbasamoyai.createbigcannons.cannon_control.fixed_cannon_mount.FixedCannonMountBlockEntity.FixedCannonMountScrollValueBehaviour;
import standin.SinglePlayer;

/** A single-player world with the scenes the navigator tests share. */
final class TestWorld {
    static final BlockPos MOUNT = new BlockPos(0, 64, 10);
    static final BlockPos NAVIGATOR = MOUNT.relative(Direction.NORTH);
    static final BlockPos MOTOR = NAVIGATOR.relative(Direction.NORTH);
    static final BlockState SOUTH_FIXED_MOUNT = CBCBlocks.FIXED_CANNON_MOUNT.get().defaultBlockState()
            .setValue(BlockStateProperties.FACING, Direction.SOUTH);

    /**
     * The player spawns at (0,64,0), nine blocks from the navigator, well inside the 64-block
     * reach the target packet allows.
     */
    final SinglePlayer sp = new SinglePlayer(new BlockPos(0, 64, 0));

    TestWorld() {
        // Every test starts from the config defaults.
        ZalvaTixConfig.SPEC.load(null);
    }

    /**
     * Flag 3 is Block.UPDATE_ALL: neighbours are notified and the change is sent to clients.
     */
    void set(BlockPos pos, BlockState state) { sp.server.setBlock(pos, state, 3); }

    /** A mount facing south, the navigator placed by its item against the mount's north face, and a motor
     *  behind it facing into its back at the given speed. */
    void mountNavigatorAndMotor(BlockState mount, Item navigatorItem, float rpm) {
        set(MOUNT, mount);
        // Using the item against the mount's north face puts the navigator at NAVIGATOR through
        // the normal placement path, so its facing comes from placement rather than being set
        // here.
        hold(sp.serverPlayer, new ItemStack(navigatorItem));
        SinglePlayer.useItemOn(sp.serverPlayer, InteractionHand.MAIN_HAND, MOUNT, Direction.NORTH);
        motor(MOTOR, Direction.SOUTH, rpm);
    }

    /** The fixed-mount scene, ticked once; answers the navigator's server block entity. */
    <T> T fixedMountScene(Item navigatorItem, float rpm) {
        mountNavigatorAndMotor(SOUTH_FIXED_MOUNT, navigatorItem, rpm);
        // One tick lets the server block entities run once, for example so the kinetic tick can
        // take the motor's speed, before the navigator entity is returned.
        sp.tick(1);
        return server(NAVIGATOR);
    }

    void motor(BlockPos pos, Direction facing, float rpm) {
        set(pos, AllBlocks.CREATIVE_MOTOR.get().defaultBlockState().setValue(BlockStateProperties.FACING, facing));
        ((CreativeMotorBlockEntity) sp.server.getBlockEntity(pos)).setGeneratedSpeed(rpm);
    }

    static void hold(Player player, ItemStack stack) { player.setItemInHand(InteractionHand.MAIN_HAND, stack); }

    /** The server player right-clicks the top of a block with the stack in hand. */
    InteractionResult click(BlockPos pos, ItemStack held, boolean shift) {
        hold(sp.serverPlayer, held);
        sp.serverPlayer.setShiftKeyDown(shift);
        // Clicking the top face targets the clicked block itself, which is the position a punch
        // card stores.
        return SinglePlayer.useItemOn(sp.serverPlayer, InteractionHand.MAIN_HAND, pos, Direction.UP);
    }

    /** The client player right-clicks the navigator with an empty hand, which opens its screen. */
    <S> S openScreen(Class<S> type) {
        hold(sp.clientPlayer, ItemStack.EMPTY);
        SinglePlayer.useItemOn(sp.clientPlayer, InteractionHand.MAIN_HAND, NAVIGATOR, Direction.UP);
        // assertInstanceOf both checks that the click opened a screen of the wanted type and
        // returns that screen already cast.
        return assertInstanceOf(type, Minecraft.getInstance().screen);
    }

    /**
     * The cast is unchecked: the caller's variable decides T, and a mismatch shows up as
     * ClassCastException where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    <T> T server(BlockPos pos) { return (T) sp.server.getBlockEntity(pos); }

    @SuppressWarnings("unchecked")
    <T> T client(BlockPos pos) { return (T) sp.client.getBlockEntity(pos); }

    /**
     * Reads the mount's yaw or pitch scroll value from the given level, server or client, to see
     * what the navigator set.
     */
    int mountValue(Level level, boolean yaw) {
        return BlockEntityBehaviour.get(level, MOUNT, yaw ? FixedCannonMountScrollValueBehaviour.YAW_TYPE
                : FixedCannonMountScrollValueBehaviour.PITCH_TYPE).getValue();
    }

    ItemStack punchedCard(BlockPos target) {
        ItemStack card = new ItemStack(ZalvaTixItems.PUNCH_CARD.get());
        click(target, card, false);
        return card;
    }

    static List<String> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        // An empty tooltip context and the normal flag give the lines a player sees without
        // advanced tooltips.
        stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
        return lines.stream().map(Component::getString).toList();
    }

    static String lastMessage(Player player) {
        // With no messages, the index is -1, so this helper only works after something has been
        // sent.
        return player.getMessages().get(player.getMessages().size() - 1).getString();
    }
}
