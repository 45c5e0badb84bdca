/*
 * Applies research updates pushed from the server to the client player. Each
 * PlayerResearchDidChange payload is wrapped in a command that writes the spore amount and the
 * unlocked composition identifiers into the local player's data attachments. Both attachments are
 * replaced wholesale rather than merged, so each message must carry the complete current state.
 */
package me.melrorix.shrooms.network;

import java.util.Collection;

import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.spore.SporeAmount;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public class SyncPlayerResearchPointsCommand {
    private final SporeAmount newAmount;
    private final Collection<Identifier> unlockedCompositions;

    private SyncPlayerResearchPointsCommand(SporeAmount newAmount, Collection<Identifier> unlockedCompositions) {
        this.newAmount = newAmount;
        this.unlockedCompositions = unlockedCompositions;
    }

    private void execute() {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        // There is no local player before a world is joined, so an update arriving then is dropped
        // rather than stored.
        if (player == null) return;

        player.setData(StorageRegistry.discoveredSporeTypes, this.newAmount);
        // Stream.toList copies the identifiers into an unmodifiable list, so the attachment does
        // not share the decoded collection.
        player.setData(StorageRegistry.discoveredCompositionsAttachment, this.unlockedCompositions.stream().toList());
    }

    @EventBusSubscriber (modid = "shrooms")
    public static class PacketHandler {
        @SubscribeEvent
        public static void onRegisterPayloadHandlers(RegisterPayloadHandlersEvent event) {
            var playToClient = event.registrar("shrooms");
            playToClient.playToClient(PlayerResearchDidChange.TYPE, PlayerResearchDidChange.CODEC, (payload, context) -> {
                SyncPlayerResearchPointsCommand command = new SyncPlayerResearchPointsCommand(payload.newAmount(), payload.unlockedCompositions());
                command.execute();
            });
        }
    }
}
