// Stand-in for the host class net.minecraft.world.level.LevelAccessor, written from the shrooms mod's calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends LevelReader {
    boolean setBlock(BlockPos pos, BlockState state, int flags);

    boolean isOutsideBuildHeight(BlockPos pos);

    RandomSource getRandom();
}
