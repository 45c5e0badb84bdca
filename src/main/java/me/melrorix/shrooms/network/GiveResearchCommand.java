/*
 * Gives a player a sporadic parchment for one research entry. Payloads received through the common
 * bidirectional registration, and through the client registration, become a command for the
 * context's player and the parchment id, which is then executed. execute gives the parchment only
 * if that research is currently discoverable and the player does not already hold the same
 * parchment. If the inventory has no room, the parchment is dropped at the player instead.
 */
package me.melrorix.shrooms.network;

import me.melrorix.shrooms.codex.DiscoveryProgress;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.SporadicParchmentData;
import me.melrorix.shrooms.common.registry.StorageRegistry;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class GiveResearchCommand {


    @EventBusSubscriber(modid = "shrooms")
    public static class PacketHandler{
        @SubscribeEvent
        public static void onRegisterPayloadHandlers(final RegisterPayloadHandlersEvent event){
            final PayloadRegistrar registrar = event.registrar("shrooms");
            registrar.playBidirectional(
                    GiveResearchMessage.TYPE,
                    GiveResearchMessage.STREAM_CODEC,
                    (payload, context) -> {
                        // context.player() is the sender when this runs on the server and the
                        // local player when it runs on the client.
                        GiveResearchCommand giveResearchCommand = new GiveResearchCommand(context.player(), payload.parchmentId());
                        giveResearchCommand.execute();
                    }
            );
        }
    }

    @EventBusSubscriber(modid = "shrooms", value = Dist.CLIENT)
    public static class ClientPacketHandler{
        @SubscribeEvent
        public static void register(RegisterClientPayloadHandlersEvent event){
            event.register(GiveResearchMessage.TYPE, (payload, context) -> {
                GiveResearchCommand giveResearchCommand = new GiveResearchCommand(context.player(), payload.parchmentId());
                giveResearchCommand.execute();
            });
        }
    }


    /**
     * Player who receives the parchment and whose discovery progress is checked.
     */
    private final Player player;
    private final Identifier parchmentId;

    public GiveResearchCommand(Player player, Identifier parchmentId) {
        this.player = player;
        this.parchmentId = parchmentId;
    }

    private void execute(){
        // Only research the player can discover next is handed out, as the codex offers it.
        if (!DiscoveryProgress.forPlayer(player).isDiscoverable(parchmentId)) {
            return;
        }

        ItemStack newItem = new ItemStack(ItemsRegistry.SPORADIC_PARCHMENT.get(), 1);
        // The data component ties this parchment to the requested research id.
        newItem.set(StorageRegistry.SPORADIC_PARCHMENT_DATA, new SporadicParchmentData(parchmentId));

        // The check uses the stack that carries the id, so a parchment for other research does not
        // stop this one from being given.
        if(player.getInventory().contains(newItem)){
            System.out.println("GiveResearchCommand: " + parchmentId +" already exists for " + player.getName().getString() );
            return;
        }

        // add returns false when the single item could not be placed, and then it is dropped into
        // the world at the player.
        if (!player.getInventory().add(newItem)) {
            player.drop(newItem, false);
        }
    }
}
