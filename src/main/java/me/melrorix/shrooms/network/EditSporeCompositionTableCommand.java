/*
 * Opens the spore composition table editor on the client when the server sends the empty
 * EditSporeCompositionTableMessage. The registered client-bound handler builds a command that
 * holds an empty composition list and runs it. Running it shows the editor screen, built from that
 * list and the client world's registry access.
 */
package me.melrorix.shrooms.network;

import java.util.List;

import me.melrorix.shrooms.client.screen.codex.admin.EditSporeCompositionTableScreen;
import me.melrorix.shrooms.spore.composition.SporeComposition;

import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class EditSporeCompositionTableCommand {


    /**
     * Compositions handed to the editor screen when execute runs.
     */
    private final List<SporeComposition> compositions;


    private EditSporeCompositionTableCommand(List<SporeComposition> compositions){
        this.compositions = compositions;
    }

    private void execute(){
        Minecraft minecraft = Minecraft.getInstance();
        // Reads minecraft.level, so it relies on a client world being loaded when the message
        // arrives.
        minecraft.setScreenAndShow(new EditSporeCompositionTableScreen(compositions, minecraft.level.registryAccess()));
    }

    @EventBusSubscriber(modid = "shrooms")
    public static class PacketHandler{
        @SubscribeEvent
        public static void onRegisterPayloadHandlers(final RegisterPayloadHandlersEvent event){
            final PayloadRegistrar registrar = event.registrar("shrooms");
            registrar.playToClient(
                    EditSporeCompositionTableMessage.TYPE,
                    EditSporeCompositionTableMessage.STREAM_CODEC,
                    (payload, context) -> {
                        // The payload carries no data, so the command is built with an empty list.
                        EditSporeCompositionTableCommand command = new EditSporeCompositionTableCommand(List.of());
                        command.execute();
                    }
            );
        }
    }
}
