/*
 * Keeps the client's entropy HUD up to date. A server ticker sends each player a snapshot every 10
 * ticks, and the registered client handler stores it in EntropyHudClientState. Snapshots are also
 * sent when the player has no ring, so the client state always reflects whether the ring is held.
 */
package me.melrorix.shrooms.network;

import me.melrorix.shrooms.entropy.EntropyDensityBand;
import me.melrorix.shrooms.entropy.EntropyRingSensor;
import me.melrorix.shrooms.entropy.EntropyService;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class EntropyHudSyncCommand {
    private EntropyHudSyncCommand() {
    }

    @EventBusSubscriber(modid = "shrooms")
    public static class PacketHandler {
        @SubscribeEvent
        public static void onRegisterPayloadHandlers(final RegisterPayloadHandlersEvent event) {
            final PayloadRegistrar registrar = event.registrar("shrooms");
            registrar.playToClient(
                    EntropyHudSyncMessage.TYPE,
                    EntropyHudSyncMessage.CODEC,
                    (payload, context) -> EntropyHudClientState.update(payload)
            );
        }
    }

    @EventBusSubscriber(modid = "shrooms")
    public static class ServerTicker {
        @SubscribeEvent
        public static void onPlayerTick(PlayerTickEvent.Post event) {
            // Runs for server players only, once every 10 ticks, for example at ticks 10, 20 and
            // 30.
            if (!(event.getEntity() instanceof ServerPlayer player) || player.tickCount % 10 != 0) {
                return;
            }

            boolean active = EntropyRingSensor.hasRing(player);
            // Without the ring the entropy lookup is skipped, and zeros are sent with active set
            // to false.
            int local = active ? EntropyService.local(player.level(), player.blockPosition()) : 0;
            // The band is sent as its ordinal, from QUIET 0 to SATURATED 3, so reordering the enum
            // changes what the client reads.
            int band = active ? EntropyDensityBand.fromLevel(local).ordinal() : 0;

            PacketDistributor.sendToPlayer(player, new EntropyHudSyncMessage(active, local, band));
        }
    }
}
