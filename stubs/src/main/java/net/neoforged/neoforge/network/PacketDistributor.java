// Stand-in for the host class net.neoforged.neoforge.network.PacketDistributor, written from the shrooms mod's calls.
package net.neoforged.neoforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor {
    private static final Map<ServerPlayer, List<CustomPacketPayload>> SENT = new WeakHashMap<>();

    /**
     * Only records the payload per player; NeoForge sends it over the player's connection.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        SENT.computeIfAbsent(player, p -> new ArrayList<>()).add(payload);
    }

    public static List<CustomPacketPayload> sentTo(ServerPlayer player) {
        return SENT.getOrDefault(player, List.of());
    }
}
