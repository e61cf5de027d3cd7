// Stand-in for NeoForge's ModConfigSpec: a builder-defined set of typed config entries, loaded by the host from a parsed config.
package net.neoforged.neoforge.common;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private boolean loaded;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
        this.values.forEach(value -> value.spec = this);
    }

    public boolean isLoaded() {
        return loaded;
    }

    // Host side: null means no file, so every entry takes its default.
    public void load(@Nullable UnmodifiableConfig config) {
        for (ConfigValue<?> value : values) {
            value.load(config == null ? null : config.get(value.path));
        }
        loaded = true;
    }

    public static class Builder {
        private final Deque<String> section = new ArrayDeque<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public Builder push(String name) {
            section.addLast(name);
            return this;
        }

        public Builder pop() {
            section.removeLast();
            return this;
        }

        // Comments go into the file the game writes out; the stand-in only reads files.
        public Builder comment(String... lines) {
            return this;
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return new IntValue(this, key, defaultValue, raw -> raw instanceof Number n
                    && (n instanceof Integer || n instanceof Long || n instanceof Short || n instanceof Byte)
                    && n.longValue() >= min && n.longValue() <= max ? n.intValue() : null);
        }

        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            return new DoubleValue(this, key, defaultValue, raw -> raw instanceof Number n
                    && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null);
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return new BooleanValue(this, key, defaultValue, raw -> raw instanceof Boolean b ? b : null);
        }

        public <T> ConfigValue<List<? extends T>> defineList(String key, List<? extends T> defaultValue,
                Predicate<Object> elementValidator) {
            @SuppressWarnings("unchecked")
            Function<Object, List<? extends T>> convert = raw -> raw instanceof List<?> list
                    && list.stream().allMatch(elementValidator) ? copy((List<? extends T>) list) : null;
            return new ConfigValue<>(this, key, copy(defaultValue), convert);
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }

        private static <T> List<? extends T> copy(List<? extends T> list) {
            return Collections.unmodifiableList(new ArrayList<>(list));
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        // Answers the accepted value, or null when the raw value has the wrong type or is invalid.
        private final Function<Object, T> convert;
        private ModConfigSpec spec;
        private T value;

        // Registers the entry under the builder's current section.
        ConfigValue(Builder builder, String key, T defaultValue, Function<Object, T> convert) {
            List<String> path = new ArrayList<>(builder.section);
            // The key stays one path element even with dots in it, whereas NeoForge splits a
            // dotted key into nested sections.
            path.add(key);
            this.path = List.copyOf(path);
            builder.values.add(this);
            this.defaultValue = defaultValue;
            this.convert = convert;
        }

        public T get() {
            if (spec == null || !spec.isLoaded()) {
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            }
            return value;
        }

        // For tests: sets the current value.
        public void set(T value) {
            // Changes only the value in memory, which the next load overwrites; NeoForge writes it
            // into the loaded config.
            this.value = value;
        }

        private void load(@Nullable Object raw) {
            T converted = convert.apply(raw);
            // A missing or invalid entry takes its default only in memory, whereas NeoForge also
            // corrects the file and saves it.
            value = converted == null ? defaultValue : converted;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Builder builder, String key, int defaultValue, Function<Object, Integer> convert) {
            super(builder, key, defaultValue, convert);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Builder builder, String key, double defaultValue, Function<Object, Double> convert) {
            super(builder, key, defaultValue, convert);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Builder builder, String key, boolean defaultValue, Function<Object, Boolean> convert) {
            super(builder, key, defaultValue, convert);
        }
    }
}
