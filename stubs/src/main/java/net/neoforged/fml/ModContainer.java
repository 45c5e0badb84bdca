// Stand-in for the host class net.neoforged.fml.ModContainer, written from the shrooms mod's calls.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final List<ModConfig> configs = new ArrayList<>();
    private final List<Class<?>> modClasses;

    /**
     * The host scans the mod's file when it loads it; the container keeps the classes found.
     */
    public ModContainer(String modId, List<Class<?>> modClasses) {
        this.modId = modId;
        this.modClasses = modClasses;
    }

    public String getModId() {
        return modId;
    }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        configs.add(new ModConfig(type, spec));
    }

    public List<Class<?>> getModClasses() {
        return modClasses;
    }
}
