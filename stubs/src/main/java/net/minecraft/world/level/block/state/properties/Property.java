// Stand-in for Minecraft's block-state properties (direction, boolean and enum kinds in one class).
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.core.Direction;

/**
 * Keeps a name and a fixed list of values, but unlike Minecraft's Property it defines no equals or
 * hashCode, so two properties match only when they are the same object.
 */
public final class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    private Property(String name, List<T> values) {
        this.name = name;
        this.values = List.copyOf(values);
    }

    public static Property<Direction> direction(String name, Direction... values) { return new Property<>(name, List.of(values)); }

    public static Property<Boolean> bool(String name) { return new Property<>(name, List.of(false, true)); }

    public static <E extends Enum<E>> Property<E> enumeration(String name, Class<E> type) {
        return new Property<>(name, List.of(type.getEnumConstants()));
    }

    public String getName() { return name; }

    public List<T> getPossibleValues() { return values; }

    /** The value as a block-state string writes it, e.g. "south" or "true". */
    public String getName(T value) { return value.toString().toLowerCase(Locale.ROOT); }

    public Optional<T> getValue(String text) {
        return values.stream().filter(v -> getName(v).equals(text)).findFirst();
    }

    @Override
    public String toString() { return name; }
}
