// Stand-in for the host class net.minecraft.gametest.framework.GameTestInfo, written from the shrooms mod's calls.
package net.minecraft.gametest.framework;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/**
 * Success here only sets a flag, where the game's class also finishes the test and tells its
 * listeners.
 */
public class GameTestInfo {
    private final ServerLevel level;
    private final BlockPos origin;
    private boolean succeeded;

    public GameTestInfo(ServerLevel level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public BlockPos getTestOrigin() {
        return origin;
    }

    public void succeed() {
        succeeded = true;
    }
}
