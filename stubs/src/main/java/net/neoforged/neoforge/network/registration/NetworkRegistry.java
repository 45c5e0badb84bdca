// Stand-in for the host class net.neoforged.neoforge.network.registration.NetworkRegistry, written from the shrooms mod's calls.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class NetworkRegistry {
    public enum Flow {
        TO_SERVER,
        TO_CLIENT,
        BIDIRECTIONAL
    }

    /**
     * The codec is kept but never used, so payloads are not encoded or decoded here, unlike
     * NeoForge, which runs them through it.
     */
    public record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, Flow flow, String version) {
    }

    private static final Map<CustomPacketPayload.Type<?>, Registration<?>> REGISTRATIONS = new HashMap<>();

    static <T extends CustomPacketPayload> void register(Registration<T> registration) {
        if (REGISTRATIONS.putIfAbsent(registration.type(), registration) != null) {
            throw new IllegalStateException("Payload type registered twice: " + registration.type().id());
        }
    }

    public static java.util.Collection<Registration<?>> registrations() {
        return REGISTRATIONS.values();
    }

    public static Registration<?> getRegistration(CustomPacketPayload.Type<?> type) {
        return REGISTRATIONS.get(type);
    }

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void handle(T payload, IPayloadContext context) {
        Registration<T> registration = (Registration<T>) REGISTRATIONS.get(payload.type());
        if (registration == null) {
            throw new IllegalStateException("No handler registered for payload " + payload.type().id());
        }
        registration.handler().handle(payload, context);
    }
}
