// Stand-in for the host class net.minecraft.world.level.storage.ValueInput, written from the shrooms mod's calls.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import java.util.Collection;
import java.util.Optional;

public interface ValueInput {
    Optional<Integer> getInt(String key);

    int getIntOr(String key, int fallback);

    boolean getBooleanOr(String key, boolean fallback);

    Optional<String> getString(String key);

    String getStringOr(String key, String fallback);

    <T> Optional<T> read(String key, Codec<T> codec);

    Optional<ValueInput> child(String key);

    Collection<String> keySet();
}
