/*
 * Handles the open-codex payload on the client. The received identifier list is wrapped into a
 * DiscoveryProgress using the receiving player's level registries, and a command object holding
 * that progress opens the codex mycelium screen. The handler is registered under the "shrooms"
 * namespace when the payload-registration event fires.
 */
package me.melrorix.shrooms.network;

import java.util.Collection;

import me.melrorix.shrooms.client.screen.codex.CodexMyceliumScreen;
import me.melrorix.shrooms.codex.DiscoveryProgress;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public class OpenCodexMyceliumCommand {
    private final DiscoveryProgress progress;

    private OpenCodexMyceliumCommand(DiscoveryProgress payload) {
        this.progress = payload;
    }

    private void execute() {
        Minecraft minecraft = Minecraft.getInstance();
        // Replaces whatever screen is currently open, and reads registry access from
        // minecraft.level, which must be non-null at this point.
        minecraft.setScreenAndShow(new CodexMyceliumScreen(progress, true, minecraft.level.registryAccess()));
    }

    @EventBusSubscriber (modid = "shrooms")
    public static class PacketHandler {
        @SubscribeEvent
        public static void onRegisterPayloadHandlers(RegisterPayloadHandlersEvent event) {
            var playToClient = event.registrar("shrooms");
            playToClient.playToClient(OpenCodexMessage.TYPE, OpenCodexMessage.STREAM_CODEC, (payload, context) -> {
                Collection<Identifier> research = payload.completedResearch();
                // Only identifiers travel over the wire, so the client rebuilds its own progress
                // object from them against the receiving player's registries.
                DiscoveryProgress clientDiscovery = DiscoveryProgress.withCompletedResearch(research, context.player().level().registryAccess());

                OpenCodexMyceliumCommand command = new OpenCodexMyceliumCommand(clientDiscovery);
                command.execute();
            });
        }
    }
}
