/*
 * Block that owns a GnomeHutEntity and lets a shrunk player step into the hut realm. On the
 * server, each tick goes to the hut entity's tick. Using the block empty-handed sends a server
 * player who passes canEnterHutRealm into HutRealm with this hut. Everyone else, and every use on
 * the client, gets the default block use.
 */
package me.melrorix.shrooms.common.block;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import me.melrorix.shrooms.common.entity.GnomeHutEntity;
import me.melrorix.shrooms.common.hut.HutRealm;
import me.melrorix.shrooms.common.item.DiminishroomItem;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The gnome hut. Its block entity hands out gnome tasks on the server tick, and a player small
 * enough to fit through the door enters the hut realm by using it.
 */
public class GnomeHut extends Block implements EntityBlock {
    public GnomeHut(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Only a player shrunk by a Diminishroom fits through the hut's door.
     */
    public static boolean canEnterHutRealm(Player player) {
        // Entry depends only on DiminishroomItem.isActive for this player, not on the hut or its
        // state.
        return DiminishroomItem.isActive(player);
    }

    @Override
    public BlockEntity newBlockEntity(@Nonnull BlockPos pos, @Nonnull BlockState state) {
        return new GnomeHutEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(@Nonnull BlockState state, @Nonnull Level level, @Nonnull BlockPos pos, @Nonnull Player player, @Nonnull BlockHitResult hit) {
        // All three checks must hold: a server-side player, the size condition, and a hut block
        // entity at this position. On the client the first check fails and the default use runs.
        if (player instanceof ServerPlayer serverPlayer && canEnterHutRealm(player)
                && level.getBlockEntity(pos) instanceof GnomeHutEntity hut) {
            // HutRealm decides the interaction result, so a failed entry is reported from there.
            return HutRealm.enter(serverPlayer, hut);
        }
        return super.useWithoutItem(state, level, pos, player, hit);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // No ticker on the client; the hut's tick runs only on the server.
        if (level.isClientSide()) {
            return null;
        }
        return (tickerLevel, pos, tickerState, blockEntity) -> {
            if (blockEntity instanceof GnomeHutEntity hut) {
                hut.tick();
            }
        };
    }
}
