// Stand-in for the host class net.neoforged.neoforge.client.network.ClientPacketDistributor, written from the shrooms mod's calls.
package net.neoforged.neoforge.client.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPacketDistributor {
    private ClientPacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload) {
    }
}
