// Stand-in for the host class net.minecraft.network.protocol.game.ClientGamePacketListener, written from the shrooms mod's calls.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
