// Stand-in for the host class net.minecraft.world.level.storage.TagValueInput, written from the shrooms mod's calls.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

public class TagValueInput implements ValueInput {
    private final Map<String, Object> values;

    private TagValueInput(Map<String, Object> values) {
        this.values = values;
    }

    /**
     * The reporter and registries are ignored; the game decodes with registry access and sends
     * read failures to the reporter instead of silently giving empty.
     */
    @SuppressWarnings("unchecked")
    public static ValueInput create(ProblemReporter reporter, HolderLookup.Provider registries, CompoundTag tag) {
        return new TagValueInput((Map<String, Object>) CompoundTag.CODEC.toPlain(tag));
    }

    @Override
    public Optional<Integer> getInt(String key) {
        return values.get(key) instanceof Number n ? Optional.of(n.intValue()) : Optional.empty();
    }

    @Override
    public int getIntOr(String key, int fallback) {
        return getInt(key).orElse(fallback);
    }

    @Override
    public boolean getBooleanOr(String key, boolean fallback) {
        return values.get(key) instanceof Boolean b ? b : fallback;
    }

    @Override
    public Optional<String> getString(String key) {
        return values.get(key) instanceof String s ? Optional.of(s) : Optional.empty();
    }

    @Override
    public String getStringOr(String key, String fallback) {
        return getString(key).orElse(fallback);
    }

    @Override
    public <T> Optional<T> read(String key, Codec<T> codec) {
        Object plain = values.get(key);
        if (plain == null) {
            return Optional.empty();
        }
        try {
            return Optional.ofNullable(codec.fromPlain(plain));
        } catch (IllegalArgumentException e) {
            return Optional.empty();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public Optional<ValueInput> child(String key) {
        return values.get(key) instanceof Map<?, ?> nested
                ? Optional.of(new TagValueInput((Map<String, Object>) nested))
                : Optional.empty();
    }

    @Override
    public Collection<String> keySet() {
        return values.keySet();
    }
}
