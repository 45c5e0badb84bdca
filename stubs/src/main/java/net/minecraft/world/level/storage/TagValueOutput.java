// Stand-in for the host class net.minecraft.world.level.storage.TagValueOutput, written from the shrooms mod's calls.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

public class TagValueOutput implements ValueOutput {
    // Values are kept as the plain tree the Codec stand-in works with (maps, lists, strings, numbers, booleans).
    private final Map<String, Object> values;

    private TagValueOutput(Map<String, Object> values) {
        this.values = values;
    }

    /**
     * The reporter and registries are ignored; the game uses them for registry-aware encoding and
     * error reports.
     */
    public static TagValueOutput createWithContext(ProblemReporter reporter, HolderLookup.Provider registries) {
        return new TagValueOutput(new LinkedHashMap<>());
    }

    @Override
    public void putInt(String key, int value) {
        values.put(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    @Override
    public void putString(String key, String value) {
        values.put(key, value);
    }

    @Override
    public <T> void store(String key, Codec<T> codec, T value) {
        values.put(key, codec.toPlain(value));
    }

    @Override
    public <T> void storeNullable(String key, Codec<T> codec, T value) {
        if (value != null) {
            store(key, codec, value);
        }
    }

    @Override
    public ValueOutput child(String key) {
        Map<String, Object> nested = new LinkedHashMap<>();
        values.put(key, nested);
        return new TagValueOutput(nested);
    }

    public CompoundTag buildResult() {
        return CompoundTag.CODEC.fromPlain(values);
    }
}
