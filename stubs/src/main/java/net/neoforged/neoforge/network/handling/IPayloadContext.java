// Stand-in for the host class net.neoforged.neoforge.network.handling.IPayloadContext, written from the shrooms mod's calls.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();
}
