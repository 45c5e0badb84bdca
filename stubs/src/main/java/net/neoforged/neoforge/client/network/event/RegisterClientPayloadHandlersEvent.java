// Stand-in for the host class net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent, written from the shrooms mod's calls.
package net.neoforged.neoforge.client.network.event;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Handlers are only put in a map that nothing reads, unlike NeoForge, which routes incoming
 * packets to them.
 */
public class RegisterClientPayloadHandlersEvent extends Event implements IModBusEvent {
    private final Map<CustomPacketPayload.Type<?>, IPayloadHandler<?>> handlers = new LinkedHashMap<>();

    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, IPayloadHandler<T> handler) {
        handlers.put(type, handler);
    }
}
