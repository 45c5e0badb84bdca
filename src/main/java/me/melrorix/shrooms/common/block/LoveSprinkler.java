/*
 * Declares an invisibly rendered block whose block entity ticks on both sides. getTicker hands the
 * server a ticker that calls tick() and the client one that calls clientTick().
 */
package me.melrorix.shrooms.common.block;

import javax.annotation.Nullable;

import me.melrorix.shrooms.common.entity.LoveSprinklerEntity;
import me.melrorix.shrooms.common.registry.BlockRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class LoveSprinkler extends Block implements EntityBlock {
    /**
     * Runs the sprinkler's server-side update once per tick for each placed sprinkler.
     */
    private final BlockEntityTicker<LoveSprinklerEntity> serverTicker = (lvl, pos, state, be) -> {
        if (be instanceof LoveSprinklerEntity sprinkler) {
            sprinkler.tick();
        }
    };

    /**
     * Client-side counterpart that drives clientTick() on the sprinkler entity.
     */
    private final BlockEntityTicker<LoveSprinklerEntity> clientTicker = (lvl, pos, state, be) -> {
        if (be instanceof LoveSprinklerEntity sprinkler) {
            sprinkler.clientTick();
        }
    };

    public LoveSprinkler(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return BlockRegistry.LOVE_SPRINKLER_ENTITY.get().create(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // INVISIBLE stops the block model from being drawn.
        return RenderShape.INVISIBLE;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level, BlockState blockState, BlockEntityType<T> type) {
        // The ticker is chosen only by level side and ignores the requested entity type. That is
        // why the cast is unchecked.
        return (BlockEntityTicker<T>) (level.isClientSide() ? clientTicker : serverTicker);
    }
}
