// The stand-in host's single-player world: a server level with its client level linked, the logged-in
// player on each side, game ticks, and a player's clicks routed to the mod's entry points as the game does.
package standin;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public final class SinglePlayer {
    public final Level server = new Level(false);
    public final Level client = new Level(true);
    public final ServerPlayer serverPlayer;
    public final Player clientPlayer;

    public SinglePlayer(BlockPos playerPos) {
        Host.boot();
        server.linkClient(client);
        serverPlayer = new ServerPlayer(server, playerPos);
        clientPlayer = new Player(client, playerPos);
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.level = client;
        minecraft.player = clientPlayer;
        minecraft.serverPlayer = serverPlayer;
        minecraft.setScreen(null);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
            client.tick();
        }
    }

    /** Right-click on a block face, on the player's side, as NeoForge routes it: RightClickBlock on the game bus;
     *  then, when its useBlock is TRUE, or DEFAULT and the player is not sneaking with an item in either hand,
     *  the block's useItemOn and its useWithoutItem when that passes to the default interaction; then the
     *  held item's useOn. */
    public static InteractionResult useItemOn(Player player, InteractionHand hand, BlockPos pos, Direction face) {
        Level level = player.level();
        ItemStack stack = player.getItemInHand(hand);
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false);
        BlockState state = level.getBlockState(pos);
        TriState useBlock = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, pos)).getUseBlock();
        boolean holding = !player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty() || !player.getItemInHand(InteractionHand.OFF_HAND).isEmpty();
        if (useBlock == TriState.TRUE || useBlock == TriState.DEFAULT && !(player.isShiftKeyDown() && holding)) {
            ItemInteractionResult itemResult = state.useItemOn(stack, level, player, hand, hit);
            if (itemResult.consumesAction()) return itemResult.result();
            if (itemResult == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
                InteractionResult result = state.useWithoutItem(level, player, hit);
                if (result.consumesAction()) return result;
            }
        }
        return stack.isEmpty() ? InteractionResult.PASS : stack.getItem().useOn(new UseOnContext(level, player, hand, stack, hit));
    }

    /** Right-click in the air; the hand keeps the stack the item hands back. */
    public static InteractionResult use(Player player, InteractionHand hand) {
        InteractionResultHolder<ItemStack> result = player.getItemInHand(hand).getItem().use(player.level(), player, hand);
        player.setItemInHand(hand, result.getObject());
        return result.getResult();
    }
}
