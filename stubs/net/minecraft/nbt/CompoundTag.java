// Stand-in for Minecraft 1.21.1 (not the game's code): named data values; absent keys read 0, false or "".
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public class CompoundTag implements Tag {
    // Numbers and strings are kept boxed; booleans as bytes; compounds as CompoundTag.
    private final Map<String, Object> values = new LinkedHashMap<>();

    private double num(String key) {
        return values.get(key) instanceof Number n ? n.doubleValue() : 0;
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public int getInt(String key) {
        return values.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public long getLong(String key) {
        return values.get(key) instanceof Number n ? n.longValue() : 0L;
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    public double getDouble(String key) {
        return num(key);
    }

    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    public float getFloat(String key) {
        return (float) num(key);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, (byte) (value ? 1 : 0));
    }

    public boolean getBoolean(String key) {
        return num(key) != 0;
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    public void putUUID(String key, UUID value) {
        values.put(key, value);
    }

    /**
     * The game stores a UUID as four ints, while this stub keeps the UUID object, so hasUUID is
     * true only for values put with putUUID.
     */
    public UUID getUUID(String key) {
        return (UUID) values.get(key);
    }

    public boolean hasUUID(String key) {
        return values.get(key) instanceof UUID;
    }

    @Nullable
    public Tag put(String key, Tag value) {
        Object old = values.put(key, value);
        return old instanceof Tag t ? t : null;
    }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public void remove(String key) {
        values.remove(key);
    }

    public Set<String> getAllKeys() {
        return values.keySet();
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, v instanceof Tag t ? t.copy() : v));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        // Prints Java map text such as {a=1}, not the game's stringified tag form.
        return values.toString();
    }
}
