// Stand-in for the host class net.minecraft.client.resources.model.ModelManager, written from the shrooms mod's calls.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;
import net.neoforged.neoforge.client.model.standalone.StandaloneModelKey;

public class ModelManager {
    private final Map<StandaloneModelKey<?>, Object> standaloneModels = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getStandaloneModel(StandaloneModelKey<T> key) {
        return (T) standaloneModels.get(key);
    }
}
