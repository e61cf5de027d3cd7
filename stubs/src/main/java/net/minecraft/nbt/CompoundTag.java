// Stand-in for Minecraft's CompoundTag: named values; a missing or mistyped key reads as 0, "", false or empty.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    /**
     * Keys keep insertion order here, which getAllKeys and toString show; the game's compound uses
     * a plain hash map, and its toString prints SNBT rather than Map style.
     */
    private final Map<String, Object> tags = new LinkedHashMap<>();

    public boolean contains(String key) { return tags.containsKey(key); }

    public Set<String> getAllKeys() { return tags.keySet(); }

    public boolean isEmpty() { return tags.isEmpty(); }

    public void putInt(String key, int value) { tags.put(key, value); }

    public void putLong(String key, long value) { tags.put(key, value); }

    public void putFloat(String key, float value) { tags.put(key, value); }

    public void putBoolean(String key, boolean value) { tags.put(key, value ? (byte) 1 : (byte) 0); }

    public void putString(String key, String value) { tags.put(key, value); }

    public void put(String key, Tag value) { tags.put(key, value); }

    public int getInt(String key) { return tags.get(key) instanceof Number n ? n.intValue() : 0; }

    public long getLong(String key) { return tags.get(key) instanceof Number n ? n.longValue() : 0L; }

    public float getFloat(String key) { return tags.get(key) instanceof Number n ? n.floatValue() : 0F; }

    public boolean getBoolean(String key) { return getInt(key) != 0; }

    public String getString(String key) { return tags.get(key) instanceof String s ? s : ""; }

    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v instanceof Tag t ? t.copy() : v));
        return copy;
    }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && tags.equals(c.tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }

    @Override
    public String toString() { return tags.toString(); }
}
