// Stand-in for the host class net.minecraft.nbt.CompoundTag, written from the shrooms mod's calls.
package net.minecraft.nbt;

import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

// Values are kept as plain Java values (String, Boolean, Number, List) or nested CompoundTags.
public class CompoundTag implements Tag {
    public static final Codec<CompoundTag> CODEC = new Codec<>() {
        @Override
        public Object toPlain(CompoundTag value) {
            return plainOf(value);
        }

        @Override
        public CompoundTag fromPlain(Object plain) {
            if (!(plain instanceof Map<?, ?> map)) throw new IllegalArgumentException("Not a compound: " + plain);
            return (CompoundTag) tagOf(map);
        }
    };

    private final Map<String, Object> values = new LinkedHashMap<>();

    private static Object plainOf(Object value) {
        if (value instanceof CompoundTag tag) {
            Map<String, Object> out = new LinkedHashMap<>();
            tag.values.forEach((k, v) -> out.put(k, plainOf(v)));
            return out;
        }
        if (value instanceof List<?> list) {
            List<Object> out = new ArrayList<>();
            for (Object o : list) out.add(plainOf(o));
            return out;
        }
        return value;
    }

    private static Object tagOf(Object plain) {
        if (plain instanceof Map<?, ?> map) {
            CompoundTag tag = new CompoundTag();
            map.forEach((k, v) -> tag.values.put(String.valueOf(k), tagOf(v)));
            return tag;
        }
        if (plain instanceof List<?> list) {
            List<Object> out = new ArrayList<>();
            for (Object o : list) out.add(tagOf(o));
            return out;
        }
        return plain;
    }

    public Tag put(String key, Tag value) {
        Object previous = values.put(key, value);
        // A key last set by putString, putBoolean or another plain setter gives null here, whereas
        // the host returns the tag it replaced.
        return previous instanceof Tag t ? t : null;
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public Optional<String> getString(String key) {
        return values.get(key) instanceof String s ? Optional.of(s) : Optional.empty();
    }

    public Optional<Boolean> getBoolean(String key) {
        Object v = values.get(key);
        if (v instanceof Boolean b) return Optional.of(b);
        if (v instanceof Number n) return Optional.of(n.byteValue() != 0);
        return Optional.empty();
    }

    /**
     * Keys set with putBoolean hold a Boolean, which is not a Number, so this getter, getDouble
     * and getLong give empty for them, whereas the host stores a byte tag that reads as 1 or 0.
     */
    public Optional<Float> getFloat(String key) {
        return values.get(key) instanceof Number n ? Optional.of(n.floatValue()) : Optional.empty();
    }

    public Optional<Double> getDouble(String key) {
        return values.get(key) instanceof Number n ? Optional.of(n.doubleValue()) : Optional.empty();
    }

    public Optional<Long> getLong(String key) {
        return values.get(key) instanceof Number n ? Optional.of(n.longValue()) : Optional.empty();
    }

    public Optional<CompoundTag> getCompound(String key) {
        return values.get(key) instanceof CompoundTag t ? Optional.of(t) : Optional.empty();
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public void remove(String key) {
        values.remove(key);
    }

    public CompoundTag copy() {
        return (CompoundTag) tagOf(plainOf(this));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag t && plainOf(this).equals(plainOf(t));
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        // Prints Java map syntax such as {a=b}, not the host's SNBT text.
        return String.valueOf(plainOf(this));
    }
}
