// Stand-in for the host class net.minecraft.server.network.ServerGamePacketListenerImpl, written from the shrooms mod's calls.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class ServerGamePacketListenerImpl {
    // The payloads sent to this player are kept; sending them over the wire is the host's work.
    private final List<CustomPacketPayload> sent = new ArrayList<>();

    public void send(CustomPacketPayload payload) {
        sent.add(payload);
    }

    public List<CustomPacketPayload> sent() {
        return sent;
    }
}
