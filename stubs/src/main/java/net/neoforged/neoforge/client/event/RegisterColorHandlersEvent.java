// Stand-in for the host class net.neoforged.neoforge.client.event.RegisterColorHandlersEvent, written from the shrooms mod's calls.
package net.neoforged.neoforge.client.event;

import com.mojang.serialization.MapCodec;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class RegisterColorHandlersEvent extends Event implements IModBusEvent {
    public static class ItemTintSources extends RegisterColorHandlersEvent {
        private final Map<Identifier, MapCodec<? extends ItemTintSource>> tintSources = new LinkedHashMap<>();

        public void register(Identifier id, MapCodec<? extends ItemTintSource> codec) {
            tintSources.put(id, codec);
        }

        public Map<Identifier, MapCodec<? extends ItemTintSource>> getTintSources() {
            return tintSources;
        }
    }
}
