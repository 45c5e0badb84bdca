// Stand-in for the host class terrablender.api.SurfaceRuleManager, written from the shrooms mod's calls.
package terrablender.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import net.minecraft.core.Registry;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.SurfaceRules;

public class SurfaceRuleManager {
    private static final List<Added> ADDED = new ArrayList<>();

    public static void addSurfaceRules(RuleCategory category, String namespace, Function<Registry<Biome>, SurfaceRules.RuleSource> rules) {
        // Rules are only stored here and never applied, unlike TerraBlender's surface generation.
        ADDED.add(new Added(category, namespace, rules));
    }

    public enum RuleCategory {
        OVERWORLD
    }

    private record Added(RuleCategory category, String namespace, Function<Registry<Biome>, SurfaceRules.RuleSource> rules) {
    }
}
