/*
 * Registers the hyphae bolt particle type through a deferred register and, on the client only,
 * binds it to its sprite-based provider. The type serializes its options with the options' own
 * codec for data and with their network read and write methods for packets. register must attach
 * PARTICLES to the mod event bus before HYPHAE_BOLT.get() is called, which the client provider
 * event relies on.
 */
package me.melrorix.shrooms.common.registry;

import com.mojang.serialization.MapCodec;

import me.melrorix.shrooms.client.HyphaeBoltParticleOptions;
import me.melrorix.shrooms.client.particle.HyphaeBoltParticleProvider;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ParticleRegistry 
{
	@EventBusSubscriber(modid = "shrooms", value = Dist.CLIENT)
	public static class ClientRegistry
	{
		@SubscribeEvent
		public static void registerFactories(RegisterParticleProvidersEvent event) {
			// The provider factory receives the particle's loaded sprite set and builds a provider
			// from it.
			event.registerSpriteSet(ParticleRegistry.HYPHAE_BOLT.get(), (spriteSet) -> {
				return new HyphaeBoltParticleProvider(spriteSet);
			});
		}
		
	}
	
	public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(Registries.PARTICLE_TYPE, "shrooms");
	
	/**
	 * Passing false keeps this particle under the client's usual particle limit.
	 */
	public static final DeferredHolder<ParticleType<?>, ParticleType<HyphaeBoltParticleOptions>> HYPHAE_BOLT = 
			PARTICLES.register("hyphae_bolt", () -> new ParticleType<HyphaeBoltParticleOptions>(false) {

				@Override
				public MapCodec<HyphaeBoltParticleOptions> codec() {
					// The options codec is nested under a "hyphae_bolt" field.
					return HyphaeBoltParticleOptions.CODEC.fieldOf("hyphae_bolt");
				}

				@Override
				public StreamCodec<? super RegistryFriendlyByteBuf, HyphaeBoltParticleOptions> streamCodec() {
					// The buffers are cast so the options' own read and write methods, which take
					// the friendlier buffer types, can be used.
					return StreamCodec.of(
							(buf, options) -> options.writeToNetwork((RegistryFriendlyByteBuf) buf), 
							(buf) -> HyphaeBoltParticleOptions.fromNetwork((FriendlyByteBuf) buf));
				}
				
		});
	
	
	public static void register(IEventBus modEventBus)
	{
		PARTICLES.register(modEventBus);
	}
}
