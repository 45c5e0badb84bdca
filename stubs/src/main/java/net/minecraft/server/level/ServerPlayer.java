// Stand-in for the host class net.minecraft.server.level.ServerPlayer, written from the shrooms mod's calls.
package net.minecraft.server.level;

import java.util.OptionalInt;
import net.minecraft.core.BlockPos;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();
    private int containerCounter;

    public ServerPlayer(ServerLevel level, GameType gameMode) {
        super(level, gameMode);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    // Opens the menu on the server side; telling the client (with the position) is networking.
    public OptionalInt openMenu(MenuProvider provider, BlockPos pos) {
        int id = ++containerCounter;
        return provider.createMenu(id, getInventory(), this) == null ? OptionalInt.empty() : OptionalInt.of(id);
    }
}
