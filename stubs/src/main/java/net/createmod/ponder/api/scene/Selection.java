// Stand-in for Ponder's Selection: a described set of scene positions.
package net.createmod.ponder.api.scene;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;

public class Selection {
    private final String description;
    private final Predicate<BlockPos> contains;

    public Selection(String description, Predicate<BlockPos> contains) {
        this.description = description;
        this.contains = contains;
    }

    public Selection add(Selection other) {
        return new Selection(description + " + " + other.description, contains.or(other.contains));
    }

    public boolean test(BlockPos pos) { return contains.test(pos); }

    @Override
    public String toString() { return description; }
}
