// Stand-in for the host class net.minecraft.client.player.AbstractClientPlayer, written from the shrooms mod's calls.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public abstract class AbstractClientPlayer extends Player {
    protected AbstractClientPlayer(ClientLevel level, GameType gameMode) {
        super(level, gameMode);
    }
}
