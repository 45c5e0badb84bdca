// Stand-in for the host class net.minecraft.world.level.LevelReader, written from the shrooms mod's calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelReader extends BlockGetter {
    boolean isEmptyBlock(BlockPos pos);

    int getMinY();
}
