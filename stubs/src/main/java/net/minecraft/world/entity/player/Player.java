// Stand-in for Minecraft's Player: a level, a position, two hands, a 36-slot inventory, a shift flag,
// and the messages shown to it.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player {
    private final Level level;
    private BlockPos position;
    /**
     * Hands are kept apart from the inventory here, so addItem never fills or merges into a held
     * stack; in the game the main hand is the selected hotbar slot of the inventory.
     */
    private final ItemStack[] hands = {ItemStack.EMPTY, ItemStack.EMPTY};
    private final List<ItemStack> inventory = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    private boolean shiftKeyDown;
    private final List<Component> messages = new ArrayList<>();

    public Player(Level level, BlockPos position) {
        this.level = level;
        this.position = position;
    }

    public Level level() { return level; }

    public BlockPos blockPosition() { return position; }

    public void setPos(BlockPos position) { this.position = position; }

    public ItemStack getItemInHand(InteractionHand hand) { return hands[hand.ordinal()]; }

    public void setItemInHand(InteractionHand hand, ItemStack stack) { hands[hand.ordinal()] = stack; }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

    public void displayClientMessage(Component message, boolean actionBar) { messages.add(message); }

    public List<Component> getMessages() { return messages; }

    public List<ItemStack> getInventory() { return inventory; }

    /** Merges into matching stacks first, then fills empty slots; false when some is left over. */
    public boolean addItem(ItemStack stack) {
        for (int i = 0; i < inventory.size() && !stack.isEmpty(); i++) {
            ItemStack slot = inventory.get(i);
            if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack)) {
                int moved = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
                slot.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int i = 0; i < inventory.size() && !stack.isEmpty(); i++) {
            if (inventory.get(i).isEmpty()) {
                int moved = Math.min(stack.getCount(), stack.getMaxStackSize());
                inventory.set(i, stack.copyWithCount(moved));
                stack.shrink(moved);
            }
        }
        return stack.isEmpty();
    }
}
