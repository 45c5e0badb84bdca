// Stand-in for the host class net.minecraft.server.network.ServerGamePacketListenerImpl, written from the shrooms mod's calls.
package net.minecraft.server.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class ServerGamePacketListenerImpl {
    // Sending over the wire is the host's work.
    public void send(CustomPacketPayload payload) {
    }
}
