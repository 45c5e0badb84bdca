// Stand-in for the host class net.minecraft.world.level.storage.DimensionDataStorage, written from the shrooms mod's calls.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
    private final Map<SavedDataType<?>, SavedData> cache = new HashMap<>();

    /**
     * Always builds a new value through the constructor; the game first loads any saved file.
     */
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        @SuppressWarnings("unchecked")
        T data = (T) cache.computeIfAbsent(type, key -> type.constructor().get());
        return data;
    }
}
