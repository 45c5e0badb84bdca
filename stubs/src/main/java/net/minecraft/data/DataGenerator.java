// Stand-in for the host class net.minecraft.data.DataGenerator, written from the shrooms mod's calls.
package net.minecraft.data;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class DataGenerator {
    private final PackOutput packOutput;
    private final Map<String, DataProvider> providersToRun = new LinkedHashMap<>();

    public DataGenerator(PackOutput packOutput) {
        this.packOutput = packOutput;
    }

    public PackOutput getPackOutput() {
        return packOutput;
    }

    public <T extends DataProvider> T addProvider(boolean toRun, T provider) {
        if (toRun && providersToRun.putIfAbsent(provider.getName(), provider) != null) {
            throw new IllegalArgumentException("Duplicate provider: " + provider.getName());
        }
        return provider;
    }

    public Map<String, DataProvider> getProvidersView() {
        return Collections.unmodifiableMap(providersToRun);
    }

    public void run() {
        for (DataProvider provider : providersToRun.values()) {
            // Providers run one after another, and each is awaited before the next. The output
            // writes nothing, whereas Minecraft's generator writes the files through a cache.
            provider.run(CachedOutput.NO_CACHE).join();
        }
    }
}
