// Stand-in for the host class net.minecraft.client.player.LocalPlayer, written from the shrooms mod's calls.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.GameType;

public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(ClientLevel level, GameType gameMode) {
        super(level, gameMode);
    }
}
