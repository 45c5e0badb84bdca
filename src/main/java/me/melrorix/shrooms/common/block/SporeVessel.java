/*
 * Vessel block whose four horizontal boolean states record which neighbours to the north, south,
 * west and east are also vessels. These states are recomputed at placement and whenever a
 * neighbour changes. Each vessel owns a SporeVesselEntity, which is ticked on both sides through
 * tickers chosen by getTicker. When a vessel is removed, either by player destruction on the
 * server or by the post-removal neighbour pass, its position is taken out of ModifierNetwork.
 */
package me.melrorix.shrooms.common.block;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import me.melrorix.shrooms.common.entity.AureaticChannelEntity;
import me.melrorix.shrooms.common.entity.SporeVesselEntity;
import me.melrorix.shrooms.spore.transfer.ModifierNetwork;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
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
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.redstone.Orientation;

public class SporeVessel extends Block implements EntityBlock {
    /**
     * FRONT maps to north, BACK to south, LEFT to west and RIGHT to east. Each is true only when
     * that neighbour is this same block.
     */
    public static final BooleanProperty FRONT = BooleanProperty.create("front");
    public static final BooleanProperty BACK = BooleanProperty.create("back");
    public static final BooleanProperty LEFT = BooleanProperty.create("left");
    public static final BooleanProperty RIGHT = BooleanProperty.create("right");

    @Override
    protected boolean propagatesSkylightDown(BlockState blockState) {
        return true;
    }

    @Override
    public BlockEntity newBlockEntity(@Nonnull BlockPos pPos, @Nonnull BlockState pState) {
        return new SporeVesselEntity(pPos, pState);
    }

    public SporeVessel(BlockBehaviour.Properties pProperties) {
        super(pProperties);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(@Nonnull BlockPlaceContext context) {
        final var level = context.getLevel();
        final var pos = context.getClickedPos();
        // Example: placing a vessel with another vessel only to its east yields RIGHT=true and the
        // other three false. The neighbour's own state is updated separately by its
        // neighborChanged.
        final var front = level.getBlockState(pos.north()).is(this);
        final var back = level.getBlockState(pos.south()).is(this);
        final var left = level.getBlockState(pos.west()).is(this);
        final var right = level.getBlockState(pos.east()).is(this);
        return defaultBlockState()
                .setValue(FRONT, front)
                .setValue(BACK, back)
                .setValue(LEFT, left)
                .setValue(RIGHT, right);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block block, @Nullable Orientation orientation, boolean isMoving) {
        final var front = level.getBlockState(pos.north()).is(this);
        final var back = level.getBlockState(pos.south()).is(this);
        final var left = level.getBlockState(pos.west()).is(this);
        final var right = level.getBlockState(pos.east()).is(this);
        // UPDATE_ALL notifies neighbours and clients, so the recomputed connection flags reach the
        // client immediately.
        level.setBlock(pos, state
                .setValue(FRONT, front)
                .setValue(BACK, back)
                .setValue(LEFT, left)
                .setValue(RIGHT, right), Block.UPDATE_ALL);
        // This runs only on the server. The entity at this position is checked against
        // AureaticChannelEntity, and when it matches, its cached outputs are cleared.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof AureaticChannelEntity aureaticChannel) {
            aureaticChannel.markDirty();
        }
        super.neighborChanged(state, level, pos, block, orientation, isMoving);
    }

    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
        // Drops this position from the modifier network before the base removal logic notifies
        // neighbours.
        ModifierNetwork.removeNode(level, pos);
        super.affectNeighborsAfterRemoval(state, level, pos, movedByPiston);
    }

    @Override
    public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player, ItemStack tool, boolean willHarvest, FluidState fluid) {
        // Removal from the network is limited to the server side here. affectNeighborsAfterRemoval
        // also calls removeNode, so a player break reaches removeNode through both paths.
        if (!level.isClientSide()) {
            ModifierNetwork.removeNode(level, pos);
        }
        return super.onDestroyedByPlayer(state, level, pos, player, tool, willHarvest, fluid);
    }

    @Override
    protected void createBlockStateDefinition(@Nonnull StateDefinition.Builder<Block, BlockState> builder) {
        // All four properties must be registered here, otherwise setValue on them throws at
        // runtime.
        builder.add(FRONT);
        builder.add(BACK);
        builder.add(LEFT);
        builder.add(RIGHT);
    }

    private final BlockEntityTicker<SporeVesselEntity> serverTicker = (level, pos, blockState, blockEntity) -> {
        if (blockEntity instanceof SporeVesselEntity vessel) {
            vessel.serverTick();
        }
    };
    private final BlockEntityTicker<SporeVesselEntity> clientTicker = (level, pos, blockState, blockEntity) -> {
        if (blockEntity instanceof SporeVesselEntity vessel) {
            vessel.clientTick();
        }
    };

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState blockState, BlockEntityType<T> blockEntityType) {
        // The ticker is chosen only by side, and the block entity type argument is not checked.
        // Each tick therefore relies on the instanceof guard inside the chosen lambda.
        return level.isClientSide() ? (BlockEntityTicker<T>) clientTicker : (BlockEntityTicker<T>) serverTicker;
    }
}
