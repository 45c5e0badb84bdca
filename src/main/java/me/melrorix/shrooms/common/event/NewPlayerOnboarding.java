package me.melrorix.shrooms.common.event;

import me.melrorix.shrooms.common.registry.EntityRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;

// Messages for this onboarding are sent as system messages
// These need to be defined in the language file
class NewPlayerOnboarding implements Onboarding {
    private final ServerPlayer player;
    private final BlockPos pos;

    /**
     * start only ever uses the first key.
     */
    private static final String[] MESSAGES = {
            "me.melrorix.shrooms.daydreaming.first", //translation keys
    };

    NewPlayerOnboarding(ServerPlayer player, BlockPos pos) {
        this.player = player;
        this.pos = pos;
    }

    @Override
    public void start() {
        var message = MESSAGES[0];
        // Sends the message and spawns a codex holder at the bed position. A null player does
        // nothing.
        if (player != null) {
            player.sendSystemMessage(Component.translatable(message));
            EntityRegistry.CODEX_HOLDER.get().spawn(player.level(), pos, EntitySpawnReason.TRIGGERED);
        }
    }
}
