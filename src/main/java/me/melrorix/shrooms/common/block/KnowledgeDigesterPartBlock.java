/*
 * Makes each non-controller cell of a Knowledge Digester multiblock act on behalf of its
 * controller. Each cell's block entity stores the controller position and the multiblock size.
 * controllerAt uses the stored position to find the controller block entity, and every behaviour
 * here goes through it. Shapes are carved from the shared goo geometry, and clicks are forwarded
 * to the controller. Player breaks, explosions and neighbour changes dismantle the structure
 * through KnowledgeDigesterMultiblock. When no controller resolves, the block falls back to empty
 * shapes, PASS or vanilla handling.
 */
package me.melrorix.shrooms.common.block;

import java.util.Optional;
import java.util.function.BiConsumer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import me.melrorix.shrooms.common.entity.KnowledgeDigesterBlockEntity;
import me.melrorix.shrooms.common.entity.KnowledgeDigesterPartBlockEntity;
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
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class KnowledgeDigesterPartBlock extends Block implements EntityBlock {
    public KnowledgeDigesterPartBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(@Nonnull BlockPos pos, @Nonnull BlockState state) {
        // The part entity is where controllerPos() and size() come from, so every shape and
        // controller lookup below depends on it existing.
        return new KnowledgeDigesterPartBlockEntity(pos, state);
    }

    @Override
    protected @Nonnull VoxelShape getShape(
            @Nonnull BlockState state, @Nonnull BlockGetter level, @Nonnull BlockPos pos, @Nonnull CollisionContext context) {
        // The outline is cut from the goo shape using this cell's offset from the controller and
        // the structure size. Without a part entity, for example before it is placed, the block
        // has no outline at all.
        if (level.getBlockEntity(pos) instanceof KnowledgeDigesterPartBlockEntity part) {
            return KnowledgeDigesterGooShape.forBlock(pos, part.controllerPos(), part.size());
        }

        return Shapes.empty();
    }

    @Override
    protected @Nonnull VoxelShape getCollisionShape(
            @Nonnull BlockState state, @Nonnull BlockGetter level, @Nonnull BlockPos pos, @Nonnull CollisionContext context) {
        // Collision reuses the outline, so entities stand on the same goo surface that the player
        // sees highlighted.
        return getShape(state, level, pos, context);
    }

    @Override
    protected VoxelShape getInteractionShape(
            @Nonnull BlockState state, @Nonnull BlockGetter level, @Nonnull BlockPos pos) {
        // Same computation as getShape, repeated because this override receives no
        // CollisionContext to pass along.
        if (level.getBlockEntity(pos) instanceof KnowledgeDigesterPartBlockEntity part) {
            return KnowledgeDigesterGooShape.forBlock(pos, part.controllerPos(), part.size());
        }

        return Shapes.empty();
    }

    @Override
    protected @Nonnull InteractionResult useItemOn(
            @Nonnull ItemStack item,
            @Nonnull BlockState state,
            @Nonnull Level level,
            @Nonnull BlockPos pos,
            @Nonnull Player player,
            @Nonnull InteractionHand hand,
            @Nonnull BlockHitResult hit) {
        // The controller decides the result. A part whose controller cannot be found returns PASS,
        // so the click falls through to other handling instead of being swallowed.
        return controllerAt(level, pos)
                .map(controller -> controller.useItemOn(item, player, hand))
                .orElse(InteractionResult.PASS);
    }

    @Override
    public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player, ItemStack tool, boolean willHarvest, FluidState fluid) {
        // On the server, when a controller is found, this returns false so the default removal does
        // not run. The dismantle through the controller handles the blocks instead. Clients and parts
        // without a controller use the default path.
        if (level instanceof ServerLevel serverLevel) {
            // Breaking a part dismantles the whole multiblock through its controller
            Optional<KnowledgeDigesterBlockEntity> controller = controllerAt(level, pos);
            if (controller.isPresent()) {
                KnowledgeDigesterMultiblock.dismantle(serverLevel, controller.get(), true);
                return false;
            }
        }

        return super.onDestroyedByPlayer(state, level, pos, player, tool, willHarvest, fluid);
    }

    @Override
    protected void neighborChanged(
            @Nonnull BlockState state,
            @Nonnull Level level,
            @Nonnull BlockPos pos,
            @Nonnull Block neighborBlock,
            Orientation orientation,
            boolean movedByPiston) {
        // Vanilla neighbour handling runs first. Then, on the server only, the controller is asked
        // to tear the structure down if a neighbouring change left it incomplete.
        super.neighborChanged(state, level, pos, neighborBlock, orientation, movedByPiston);
        if (level instanceof ServerLevel serverLevel) {
            controllerAt(level, pos).ifPresent(controller -> KnowledgeDigesterMultiblock.dismantleIfIncomplete(serverLevel, controller));
        }
    }

    @Override
    protected void onExplosionHit(
            @Nonnull BlockState state,
            @Nonnull ServerLevel level,
            @Nonnull BlockPos pos,
            @Nonnull Explosion explosion,
            @Nonnull BiConsumer<ItemStack, BlockPos> dropConsumer) {
        // With a controller, the explosion dismantles the whole multiblock, using the same flag as
        // a player break. Without one, the part takes the normal explosion path.
        controllerAt(level, pos).ifPresentOrElse(
                controller -> KnowledgeDigesterMultiblock.dismantle(level, controller, true),
                () -> super.onExplosionHit(state, level, pos, explosion, dropConsumer));
    }

    /**
     * Two hops: read the controller position stored in this cell's part entity, then ask the level
     * for a digester entity of the registered type there. The result is empty if this cell has no
     * part entity or if that position holds no digester entity.
     */
    private Optional<KnowledgeDigesterBlockEntity> controllerAt(Level level, BlockPos pos) {
        if (level.getBlockEntity(pos) instanceof KnowledgeDigesterPartBlockEntity part) {
            return level.getBlockEntity(part.controllerPos(), BlockRegistry.KNOWLEDGE_DIGESTER_ENTITY.get());
        }

        return Optional.empty();
    }
}
