/*
 * Starts a player's onboarding. The factory builds the new-player onboarding at the bed position
 * for server players and returns null otherwise.
 */
package me.melrorix.shrooms.common.event;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent;

interface Onboarding {

    void start();

    static Onboarding of(CanPlayerSleepEvent event) {

        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            return new NewPlayerOnboarding(serverPlayer, event.getPos());
        }

        return null;

    }
}
