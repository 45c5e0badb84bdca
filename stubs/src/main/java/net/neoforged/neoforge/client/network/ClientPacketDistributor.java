// Stand-in for the host class net.neoforged.neoforge.client.network.ClientPacketDistributor, written from the shrooms mod's calls.
package net.neoforged.neoforge.client.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPacketDistributor {
    // The payloads sent, kept as PacketDistributor keeps its own; carrying them to the server is the host's work.
    private static final List<CustomPacketPayload> SENT = new ArrayList<>();

    private ClientPacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload) {
        SENT.add(payload);
    }

    public static List<CustomPacketPayload> sent() {
        return SENT;
    }
}
