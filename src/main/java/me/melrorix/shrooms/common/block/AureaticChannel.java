/*
 * Block that joins with neighbouring blocks of the same kind into a network of channels. Its six
 * boolean arms are worked out from the six neighbours when it is placed and again whenever a
 * neighbour changes. After a neighbour change, the server also marks the block's
 * AureaticChannelEntity dirty. getTicker gives a ticker only on the client, where it calls
 * clientTick on that entity.
 */
package me.melrorix.shrooms.common.block;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import me.melrorix.shrooms.common.entity.AureaticChannelEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.redstone.Orientation;

/**
 * Channel block with six connection arms, each true when another channel sits on that side. The
 * arms map like the vessel's: FRONT, BACK, LEFT and RIGHT are north, south, west and east.
 */
public class AureaticChannel extends Block implements EntityBlock {
    public static final BooleanProperty FRONT = BooleanProperty.create("front");
    public static final BooleanProperty BACK = BooleanProperty.create("back");
    public static final BooleanProperty LEFT = BooleanProperty.create("left");
    public static final BooleanProperty RIGHT = BooleanProperty.create("right");
    public static final BooleanProperty UP = BooleanProperty.create("up");
    public static final BooleanProperty DOWN = BooleanProperty.create("down");

    public AureaticChannel(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(@Nonnull BlockPos pos, @Nonnull BlockState state) {
        return new AureaticChannelEntity(pos, state);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(@Nonnull BlockPlaceContext context) {
        // Arms are read from the world at placement, so a channel placed beside others shows its
        // connections straight away.
        return withArms(defaultBlockState(), context.getLevel(), context.getClickedPos());
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block block, @Nullable Orientation orientation, boolean isMoving) {
        // Recomputes every arm and writes the state with UPDATE_ALL, which notifies neighbours and
        // clients. If no arm changed, the state is identical and setBlock leaves the world as it
        // is.
        level.setBlock(pos, withArms(state, level, pos), Block.UPDATE_ALL);
        // Only the server-side block entity is marked dirty on a neighbour change.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof AureaticChannelEntity channel) {
            channel.markDirty();
        }
        super.neighborChanged(state, level, pos, block, orientation, isMoving);
    }

    /**
     * An arm is true only when the block on that side is this very block; any other block never
     * connects. Example: channels to the north and above give FRONT and UP true, and the other
     * four false.
     */
    private BlockState withArms(BlockState state, BlockGetter level, BlockPos pos) {
        return state
                .setValue(FRONT, level.getBlockState(pos.north()).is(this))
                .setValue(BACK, level.getBlockState(pos.south()).is(this))
                .setValue(LEFT, level.getBlockState(pos.west()).is(this))
                .setValue(RIGHT, level.getBlockState(pos.east()).is(this))
                .setValue(UP, level.getBlockState(pos.above()).is(this))
                .setValue(DOWN, level.getBlockState(pos.below()).is(this));
    }

    @Override
    protected void createBlockStateDefinition(@Nonnull StateDefinition.Builder<Block, BlockState> builder) {
        // All six arms must be declared here, or setValue in withArms throws for an unknown
        // property.
        builder.add(FRONT, BACK, LEFT, RIGHT, UP, DOWN);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState blockState, BlockEntityType<T> blockEntityType) {
        // The server gets no ticker here; only the client-side block entity ticks.
        if (!level.isClientSide()) {
            return null;
        }
        return (tickerLevel, pos, state, blockEntity) -> {
            // The type check skips any block entity at this position that is not a channel.
            if (blockEntity instanceof AureaticChannelEntity channel) {
                channel.clientTick();
            }
        };
    }
}
