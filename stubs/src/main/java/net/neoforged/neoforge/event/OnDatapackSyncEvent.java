// Stand-in for the host class net.neoforged.neoforge.event.OnDatapackSyncEvent, written from the shrooms mod's calls.
package net.neoforged.neoforge.event;

import java.util.List;
import java.util.stream.Stream;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;

public class OnDatapackSyncEvent extends Event {
    private final List<ServerPlayer> relevantPlayers;

    public OnDatapackSyncEvent(List<ServerPlayer> relevantPlayers) {
        this.relevantPlayers = relevantPlayers;
    }

    public Stream<ServerPlayer> getRelevantPlayers() {
        return relevantPlayers.stream();
    }
}
