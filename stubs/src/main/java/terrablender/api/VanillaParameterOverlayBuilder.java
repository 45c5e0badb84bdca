// Stand-in for the host class terrablender.api.VanillaParameterOverlayBuilder, written from the shrooms mod's calls.
package terrablender.api;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;

public class VanillaParameterOverlayBuilder {
    private final List<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> entries = new ArrayList<>();

    public void add(Climate.ParameterPoint point, ResourceKey<Biome> biome) {
        entries.add(Pair.of(point, biome));
    }

    public List<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> build() {
        // Returns just the added pairs, while TerraBlender overlays them onto vanilla points.
        return List.copyOf(entries);
    }
}
