/*
 * Gives the veil block a ticker that runs the block entity's client or server tick, chosen by
 * which side the level is on, and creates that entity through the registry.
 */
package me.melrorix.shrooms.common.block;

import javax.annotation.Nullable;

import me.melrorix.shrooms.common.entity.AurealisVeilEntity;
import me.melrorix.shrooms.common.registry.BlockRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class AurealisVeil extends Block implements EntityBlock {
    /**
     * Each side's ticker only runs when the ticked entity really is an AurealisVeilEntity; any
     * other entity is skipped.
     */
    private final BlockEntityTicker<AurealisVeilEntity> serverTicker = (level, pos, state, blockEntity) -> {
        if (blockEntity instanceof AurealisVeilEntity veil) veil.serverTick();
    };
    private final BlockEntityTicker<AurealisVeilEntity> clientTicker = (level, pos, state, blockEntity) -> {
        if (blockEntity instanceof AurealisVeilEntity veil) veil.clientTick();
    };

    public AurealisVeil(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return BlockRegistry.AUREALIS_VEIL_ENTITY.get().create(pos, state);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The same pair of tickers is handed out whatever block entity type is asked for, and the
        // unchecked cast is what lets it match the generic signature.
        return level.isClientSide() ? (BlockEntityTicker<T>) clientTicker : (BlockEntityTicker<T>) serverTicker;
    }
}
