/*
 * Defines the mycelial forest biome key and hooks its world generation into setup. During common
 * setup it adds an overworld TerraBlender region of weight 2 and the overworld surface rules under
 * the "shrooms" name.
 */
package me.melrorix.shrooms.common.biome;

import me.melrorix.shrooms.Constants;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

import terrablender.api.Regions;
import terrablender.api.SurfaceRuleManager;

public class BiomeRegistry {
    public static final ResourceKey<Biome> MYCELIAL_FOREST = register("mycelial_forest");

    private static ResourceKey<Biome> register(String name) {
        return ResourceKey.create(Registries.BIOME, Constants.prefix(name));
    }

    public static void register(IEventBus bus) {
        bus.addListener(BiomeRegistry::registerBiomes);
    }

    private static void registerBiomes(FMLCommonSetupEvent event) {
        // The work is queued so registration runs on the main thread after the parallel setup
        // dispatch.
        event.enqueueWork(() -> {
            Regions.register(new TestRegion1(Constants.prefix("overworld_1"), 2));
            // The biome argument is ignored, so the same rules are returned for every call.
            SurfaceRuleManager.addSurfaceRules(SurfaceRuleManager.RuleCategory.OVERWORLD, "shrooms", biomes -> TestSurfaceRuleData.makeRules());
        });
    }
}
