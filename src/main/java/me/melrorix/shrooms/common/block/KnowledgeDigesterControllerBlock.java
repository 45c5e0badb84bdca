/*
 * Controls one block of a knowledge digester multiblock, whose entity knows the structure's origin
 * and size. Its outline and collision shapes are the slice of a shared goo volume that falls in
 * this block, taken from the entity. Item use goes to the entity, while a player break, an
 * explosion or a neighbour change on the server can take the whole structure apart through the
 * multiblock helper. Without a digester entity, the shapes are empty and the other hooks fall back
 * to default behaviour.
 */
package me.melrorix.shrooms.common.block;

import java.util.function.BiConsumer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import me.melrorix.shrooms.common.entity.KnowledgeDigesterBlockEntity;
import me.melrorix.shrooms.common.multiblock.KnowledgeDigesterMultiblock;
import me.melrorix.shrooms.common.registry.BlockRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class KnowledgeDigesterControllerBlock extends Block implements EntityBlock {
    public KnowledgeDigesterControllerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(@Nonnull BlockPos pos, @Nonnull BlockState state) {
        return new KnowledgeDigesterBlockEntity(pos, state);
    }

    @Override
    protected VoxelShape getShape(@Nonnull BlockState state, @Nonnull BlockGetter level, @Nonnull BlockPos pos, @Nonnull CollisionContext context) {
        // Each block shows only its own part of the goo, so together the blocks form one
        // continuous volume.
        if (level.getBlockEntity(pos) instanceof KnowledgeDigesterBlockEntity digester) {
            return KnowledgeDigesterGooShape.forBlock(pos, digester.origin(), digester.size());
        }

        // With no digester entity here, the block has no outline and no collision.
        return Shapes.empty();
    }

    @Override
    protected VoxelShape getCollisionShape(@Nonnull BlockState state, @Nonnull BlockGetter level, @Nonnull BlockPos pos, @Nonnull CollisionContext context) {
        // Collision matches the outline exactly, so players stand on the goo surface.
        return getShape(state, level, pos, context);
    }

    @Override
    protected VoxelShape getInteractionShape(@Nonnull BlockState state, @Nonnull BlockGetter level, @Nonnull BlockPos pos) {
        // Ray hits use the same slice, so clicks land only on the goo.
        if (level.getBlockEntity(pos) instanceof KnowledgeDigesterBlockEntity digester) {
            return KnowledgeDigesterGooShape.forBlock(pos, digester.origin(), digester.size());
        }

        return Shapes.empty();
    }

    @Override
    protected InteractionResult useItemOn(@Nonnull ItemStack item, @Nonnull BlockState state, @Nonnull Level level, @Nonnull BlockPos pos, @Nonnull Player player, @Nonnull InteractionHand hand, @Nonnull BlockHitResult hit) {
        if (level.getBlockEntity(pos) instanceof KnowledgeDigesterBlockEntity digester) {
            // The entity decides the result of the interaction; without one, PASS lets other
            // handlers try.
            return digester.useItemOn(item, player, hand);
        }

        return InteractionResult.PASS;
    }

    @Override
    public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player, ItemStack tool, boolean willHarvest, FluidState fluid) {
        // Only the server side dismantles. Returning false skips the usual removal, since
        // dismantle handles the blocks and the true flag is passed on to it.
        if (level instanceof ServerLevel serverLevel && level.getBlockEntity(pos) instanceof KnowledgeDigesterBlockEntity digester) {
            KnowledgeDigesterMultiblock.dismantle(serverLevel, digester, true);
            return false;
        }

        // The client, or a block with no digester entity, is broken the normal way.
        return super.onDestroyedByPlayer(state, level, pos, player, tool, willHarvest, fluid);
    }

    @Override
    protected void neighborChanged(@Nonnull BlockState state, @Nonnull Level level, @Nonnull BlockPos pos, @Nonnull Block neighborBlock, Orientation orientation, boolean movedByPiston) {
        super.neighborChanged(state, level, pos, neighborBlock, orientation, movedByPiston);
        // Any neighbour change makes the server check that the structure is still whole and
        // dismantle it if not.
        if (level instanceof ServerLevel serverLevel && level.getBlockEntity(pos) instanceof KnowledgeDigesterBlockEntity digester) {
            KnowledgeDigesterMultiblock.dismantleIfIncomplete(serverLevel, digester);
        }
    }

    @Override
    protected void onExplosionHit(@Nonnull BlockState state, @Nonnull ServerLevel level, @Nonnull BlockPos pos, @Nonnull Explosion explosion, @Nonnull BiConsumer<ItemStack, BlockPos> dropConsumer) {
        // An explosion dismantles the whole structure in place of the default explosion drops for
        // this block.
        if (level.getBlockEntity(pos) instanceof KnowledgeDigesterBlockEntity digester) {
            KnowledgeDigesterMultiblock.dismantle(level, digester, true);
            return;
        }

        super.onExplosionHit(state, level, pos, explosion, dropConsumer);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Unlike the rune and veil blocks, this ticker runs on both sides but only for the
        // digester entity type, so the cast cannot fail; other types get no ticker.
        return type == BlockRegistry.KNOWLEDGE_DIGESTER_ENTITY.get()
                ? ((tickLevel, pos, tickState, blockEntity) -> ((KnowledgeDigesterBlockEntity) blockEntity).tick())
                : null;
    }
}
