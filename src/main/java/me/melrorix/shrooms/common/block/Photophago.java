/*
 * Defines a block whose block entity exchanges items with players and ticks on both sides. A
 * right-click holding an item hands it to the entity's takeItemFrom. An empty-handed use asks the
 * entity to give an item back through giveItemTo. getTicker picks tick() on the server and
 * clientTick() on the client.
 */
package me.melrorix.shrooms.common.block;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import me.melrorix.shrooms.common.entity.PhotophagoEntity;
import me.melrorix.shrooms.common.registry.BlockRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class Photophago extends Block implements EntityBlock {
    /**
     * Runs the entity's server-side update once per tick.
     */
    private final BlockEntityTicker<PhotophagoEntity> serverTicker = (l, p, s, be) -> {
        if (be instanceof PhotophagoEntity photophago) {
            photophago.tick();
        }
    };

    /**
     * Client-side counterpart that drives clientTick().
     */
    private final BlockEntityTicker<PhotophagoEntity> clientTicker = (l, p, s, be) -> {
        if (be instanceof PhotophagoEntity photophago) {
            photophago.clientTick();
        }
    };

    public Photophago(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return BlockRegistry.PHOTOPHAGO_ENTITY.get().create(pos, state);
    }

    @Override
    protected InteractionResult useItemOn(
            ItemStack itemStack,
            BlockState state,
            Level level,
            BlockPos pos,
            Player player,
            InteractionHand hand,
            BlockHitResult hit) {
        if (level.getBlockEntity(pos) instanceof PhotophagoEntity photophagoEntity) {
            // Any held item is offered to the entity. SUCCESS is returned however the entity
            // handles it, so the item's own use does not run here.
            photophagoEntity.takeItemFrom(player, itemStack);
            return InteractionResult.SUCCESS;
        }
        // Without a Photophago entity at the position, vanilla item handling applies.
        return super.useItemOn(itemStack, state, level, pos, player, hand, hit);
    }

    @Override
    public @Nonnull InteractionResult useWithoutItem(
            @Nonnull BlockState state,
            @Nonnull Level level,
            @Nonnull BlockPos pos,
            @Nonnull Player player,
            @Nonnull BlockHitResult hit) {
        if (level.getBlockEntity(pos) instanceof PhotophagoEntity photophagoEntity) {
            // The player's swingingArm picks which hand receives the item.
            photophagoEntity.giveItemTo(player, player.swingingArm);
            return InteractionResult.SUCCESS;
        }
        return super.useWithoutItem(state, level, pos, player, hit);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level, BlockState blockState, BlockEntityType<T> type) {
        // The ticker is chosen by level side only and the requested type is not checked, hence the
        // unchecked cast.
        return (BlockEntityTicker<T>) (level.isClientSide() ? clientTicker : serverTicker);
    }
}
