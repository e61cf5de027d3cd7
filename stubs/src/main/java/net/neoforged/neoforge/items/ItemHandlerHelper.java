// Stand-in for NeoForge's ItemHandlerHelper: insert across a handler's slots, give items to a player.
package net.neoforged.neoforge.items;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class ItemHandlerHelper {
    /** Tries each slot in turn; returns what is left. */
    public static ItemStack insertItem(IItemHandler handler, ItemStack stack, boolean simulate) {
        for (int slot = 0; slot < handler.getSlots() && !stack.isEmpty(); slot++) {
            stack = handler.insertItem(slot, stack, simulate);
        }
        return stack;
    }

    /** Into the player's inventory; what does not fit would drop at the player's feet (not modelled). */
    public static void giveItemToPlayer(Player player, ItemStack stack) {
        player.addItem(stack.copy());
    }

    private ItemHandlerHelper() {}
}
