/*
 * Wires every mod registry to the mod event bus from one entry point at startup. Items, blocks,
 * entities, creative tabs, storage, GUI, particles, world-generation serializers and features, and
 * biomes are each attached here. The entity register is attached directly, not through a helper
 * method.
 */
package me.melrorix.shrooms.common.registry;

import me.melrorix.shrooms.client.registry.GUIRegistry;
import me.melrorix.shrooms.common.biome.BiomeRegistry;
import me.melrorix.shrooms.data.common.ExplorationWorldFeatures;

import net.neoforged.bus.api.IEventBus;

public class RegistryBootstraper 
{
	public static void registerEvents(IEventBus modEventBus)
	{
		ItemsRegistry.register(modEventBus);
		BlockRegistry.register(modEventBus);
		EntityRegistry.ENTITIES.register(modEventBus);
		CreativeTabRegistry.register(modEventBus);
		StorageRegistry.register(modEventBus);
		GUIRegistry.register(modEventBus);
		ParticleRegistry.register(modEventBus);
		
		ExplorationWorldFeatures.BIOME_MODIFIER_SERIALIZERS.register(modEventBus);
		ExplorationWorldFeatures.FEATURES.register(modEventBus);
		
		BiomeRegistry.register(modEventBus);
	}
}
