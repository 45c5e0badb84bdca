/*
 * Receives a client's parchment puzzle submission on the server and hands it to the research
 * service along with the sending player. The handler accepts the payload only when the context
 * player is a ServerPlayer, then wraps the player and payload in a command. execute converts the
 * numeric prototype id into a puzzle prototype and calls tryComplete with the table position, slot
 * index and solution.
 */
package me.melrorix.shrooms.network;

import me.melrorix.shrooms.research.ParchmentPuzzlePrototype;
import me.melrorix.shrooms.research.ParchmentResearchService;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public class SubmitParchmentPuzzleCommand {

    private final ServerPlayer player;
    private final SubmitParchmentPuzzleMessage payload;

    @EventBusSubscriber (modid = "shrooms")
    public static class PacketHandler {
        @SubscribeEvent
        public static void onRegisterPayloadHandlers(RegisterPayloadHandlersEvent event) {
            var playToServer = event.registrar("shrooms");
            playToServer.playToServer(SubmitParchmentPuzzleMessage.TYPE, SubmitParchmentPuzzleMessage.STREAM_CODEC, (payload, context) -> {
                // The pattern match both filters and casts, so a context player of any other type
                // skips the submission silently.
                if (context.player() instanceof ServerPlayer serverPlayer) {
                    SubmitParchmentPuzzleCommand command = new SubmitParchmentPuzzleCommand(serverPlayer, payload);
                    command.execute();
                }
            });
        }
    }

    public SubmitParchmentPuzzleCommand(ServerPlayer player, SubmitParchmentPuzzleMessage payload) {
        this.player = player;
        this.payload = payload;
    }

    private void execute() {
        // Apart from the player, every argument comes straight from the client payload; any checks
        // on those values happen inside tryComplete.
        ParchmentResearchService.tryComplete(
            player,
            payload.tablePos(),
            payload.slotIndex(),
            ParchmentPuzzlePrototype.fromId(payload.prototypeId()),
            payload.solution()
        );
    }
}
