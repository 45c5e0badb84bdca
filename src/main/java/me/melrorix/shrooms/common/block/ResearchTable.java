/*
 * Block that owns a ResearchTableEntity and opens that entity's menu when a player uses it with an
 * empty hand. newBlockEntity creates the entity when the block is placed, and useWithoutItem later
 * looks the entity up to build the menu provider.
 */
package me.melrorix.shrooms.common.block;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import me.melrorix.shrooms.common.entity.ResearchTableEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ResearchTable extends Block implements EntityBlock {
    public ResearchTable(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(@Nonnull BlockPos blockPos, @Nonnull BlockState blockState) {
        return new ResearchTableEntity(blockPos, blockState);
    }

    @Override
    protected InteractionResult useWithoutItem(
            @Nonnull BlockState blockState,
            @Nonnull Level level,
            @Nonnull BlockPos blockPos,
            @Nonnull Player player,
            @Nonnull BlockHitResult blockHitResult
    ) {
        // The entity is looked up at the hit result's position. If it is a ResearchTableEntity,
        // the interaction is consumed on both client and server, but only the server opens a menu.
        if (level.getBlockEntity(blockHitResult.getBlockPos()) instanceof ResearchTableEntity blockEntity) {
            if (player instanceof ServerPlayer serverPlayer) {
                // The block entity itself serves as the menu constructor, and the menu title is
                // left empty.
                final var provider = new SimpleMenuProvider(blockEntity, Component.empty());
                // The block position is sent along with the menu opening.
                serverPlayer.openMenu(provider, blockPos);
            }
            return InteractionResult.SUCCESS;
        }
        // The superclass result is returned when the hit entity is not a ResearchTableEntity.
        return super.useWithoutItem(blockState, level, blockPos, player, blockHitResult);
    }
}
