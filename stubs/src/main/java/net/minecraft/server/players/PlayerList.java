// Stand-in for the host class net.minecraft.server.players.PlayerList, written from the shrooms mod's calls.
package net.minecraft.server.players;

import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Scans every level's entities for the player, whereas the real class looks the UUID up in its own
 * player map.
 */
public class PlayerList {
    private final MinecraftServer server;

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerLevel level : server.getAllLevels()) {
            if (level.getEntity(id) instanceof ServerPlayer player) {
                return player;
            }
        }
        return null;
    }
}
