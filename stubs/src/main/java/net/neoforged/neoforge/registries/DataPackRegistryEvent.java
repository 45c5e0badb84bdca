// Stand-in for the host class net.neoforged.neoforge.registries.DataPackRegistryEvent, written from the shrooms mod's calls.
package net.neoforged.neoforge.registries;

import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class DataPackRegistryEvent extends Event implements IModBusEvent {
    public static class NewRegistry extends DataPackRegistryEvent {
        public record Entry<T>(ResourceKey<Registry<T>> key, Codec<T> codec, Codec<T> networkCodec, RegistryBuilder<T> builder) {
        }

        private final List<Entry<?>> registries = new ArrayList<>();

        /**
         * Only records the entry; NeoForge also creates the registry, loads it from datapacks and
         * syncs it.
         */
        public <T> void dataPackRegistry(ResourceKey<Registry<T>> key, Codec<T> codec, Codec<T> networkCodec, Consumer<RegistryBuilder<T>> consumer) {
            RegistryBuilder<T> builder = new RegistryBuilder<>(key);
            consumer.accept(builder);
            registries.add(new Entry<>(key, codec, networkCodec, builder));
        }

        public List<Entry<?>> getRegistries() {
            return registries;
        }
    }
}
