// Stand-in for NeoForge's PlayerInteractEvent: a player's interaction, posted on the game bus before the game acts.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.util.TriState;

public abstract class PlayerInteractEvent extends Event {
    private final Player player;
    private final BlockPos pos;

    protected PlayerInteractEvent(Player player, BlockPos pos) {
        this.player = player;
        this.pos = pos;
    }

    public Level getLevel() { return player.level(); }

    public BlockPos getPos() { return pos; }

    /** A right-click on a block; useBlock decides whether the block is asked before the held item. */
    public static class RightClickBlock extends PlayerInteractEvent {
        private TriState useBlock = TriState.DEFAULT;

        public RightClickBlock(Player player, BlockPos pos) { super(player, pos); }

        public TriState getUseBlock() { return useBlock; }

        public void setUseBlock(TriState useBlock) { this.useBlock = useBlock; }
    }
}
