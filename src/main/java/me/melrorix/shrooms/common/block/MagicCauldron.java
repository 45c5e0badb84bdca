/*
 * Defines a cauldron block whose block entity holds a fluid tank and spore storage. Right-clicks
 * either let a sticky slimy stick draw from it or move fluid through the tank. On the server, item
 * entities falling into the bowl either complete a CauldronRecipe, or are dissolved one by one
 * into the spore container, each item adding one entropy. A completed recipe pays its spore cost,
 * spreads discovery and particles to nearby players, and pops out the output. sync marks the
 * entity dirty and pushes the change to clients, and animateTick shows splashes when fire burns
 * beneath a non-empty tank.
 */
package me.melrorix.shrooms.common.block;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import me.melrorix.shrooms.codex.DiscoveryProgress;
import me.melrorix.shrooms.common.entity.MagicCauldronEntity;
import me.melrorix.shrooms.common.item.StickySlimyStick;
import me.melrorix.shrooms.common.item.sporesentitivebrush.SporeCompositionTable;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.entropy.EntropyService;
import me.melrorix.shrooms.spore.SporeAmount;
import me.melrorix.shrooms.spore.container.heterogeneous.HeterogeneousSporeContainer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.VibrationParticleOption;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.util.Util;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.EntityPositionSource;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.transfer.fluid.FluidUtil;

public class MagicCauldron extends Block implements EntityBlock {
    /**
     * The bowl: a centred 12×12-pixel column from y 4 to the top. It is reused both as the
     * carved-out interior and as the click target.
     */
    private static final VoxelShape SHAPE_INSIDE = Block.column(12, 4d, 16.0);
    // Full block minus the leg gaps, the bottom opening and the inner bowl
    protected static final VoxelShape SHAPE =
            Util.make(
                    () -> {
                        // The two crossing 16×8 strips and the 12×12 square cut the bottom 3
                        // pixels, leaving only corner pieces as legs. Between y 3 and 4 a solid
                        // floor remains under the bowl.
                        VoxelShape shape =
                                Shapes.or(
                                        Block.column(16, 8d, 0.0, 3.0),
                                        Block.column(8, 16d, 0.0, 3.0),
                                        Block.column(12, 0.0, 3.0),
                                        SHAPE_INSIDE);

                        return Shapes.join(Shapes.block(), shape, BooleanOp.ONLY_FIRST);
                    });

    public MagicCauldron(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(
            BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected VoxelShape getInteractionShape(BlockState state, BlockGetter level, BlockPos pos) {
        // Clicks only register on the bowl interior, not the rim or legs.
        return SHAPE_INSIDE;
    }

    @Override
    protected InteractionResult useItemOn(
            ItemStack item,
            BlockState state,
            Level level,
            BlockPos pos,
            Player player,
            InteractionHand interactionHand,
            BlockHitResult hit) {
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity instanceof MagicCauldronEntity magicCauldronEntity) {
            // The stick takes priority over fluid handling and its own result is returned
            // unchanged.
            if (item.getItem() instanceof StickySlimyStick stickySlimyStick) {
                return stickySlimyStick.drawFrom(item, magicCauldronEntity);
            }
            // Fluid moves between the held container and the tank. Whether or not anything moved,
            // SUCCESS is returned, so the held item's own use never runs on the cauldron.
            if (FluidUtil.interactWithFluidHandler(player, interactionHand, pos, magicCauldronEntity.tank, null)) {
                magicCauldronEntity.setChanged();
            }
            return InteractionResult.SUCCESS;
        } else {
            // Reached when the position holds no cauldron entity.
            return InteractionResult.FAIL;
        }
    }

    @Override
    public void entityInside(
            BlockState state,
            Level level,
            BlockPos pos,
            Entity entity,
            InsideBlockEffectApplier applier,
            boolean isPrecise) {
        // Dissolving and crafting happen only on the server, and only for dropped item entities.
        if (level.isClientSide()) {
            return;
        }
        if (!(entity instanceof ItemEntity itemEntity)) {
            return;
        }

        // Sporadic parchment is ignored entirely: it is neither dissolved nor used as a recipe
        // ingredient.
        if (itemEntity.getItem().is(ItemsRegistry.SPORADIC_PARCHMENT.get())) {
            return;
        }

        // A null composition means the item carries no spores. Such an item can still complete a
        // recipe below; it just cannot be dissolved.
        SporeAmount composition = SporeCompositionTable.compositionOf(itemEntity);
        // Items produced by the cauldron itself are not dissolved again
        if (itemEntity.getItem().getOrDefault(StorageRegistry.CAULDRON_SKIPS, false)) {
            return;
        }

        level.getBlockEntity(pos, BlockRegistry.MAGIC_CAULDRON_ENTITY.get())
                .ifPresent(
                        magicCauldronEntity -> {
                            // The container wraps the entity's storage and uses the entity's sync
                            // as its change callback.
                            HeterogeneousSporeContainer sporeContainer =
                                    HeterogeneousSporeContainer.of(magicCauldronEntity::sync, magicCauldronEntity.storage);
                            // The recipe is derived from the spores currently stored. The recipe
                            // check runs before dissolving, so a finishing ingredient is not
                            // consumed as spores.
                            CauldronRecipe recipe = CauldronRecipe.from(sporeContainer, level);

                            if (recipe.didCompleteWithItem(itemEntity.getItem())) {
                                // bloom must run before craft, because bloom reads the item to
                                // work out cost and discovery, while craft discards the item
                                // entity.
                                bloom(pos, itemEntity, sporeContainer, recipe, level);
                                craft(pos, itemEntity, sporeContainer, recipe, level);
                                sync(magicCauldronEntity);
                                return;
                            }

                            if (composition == null) {
                                return;
                            }

                            // The count is captured before the loop because removeIfNeeded shrinks
                            // the stack. A stack of 3 adds the composition three times, raises
                            // entropy by 3, and discards the entity after the third item.
                            int stackCount = itemEntity.getItem().getCount();
                            for (int count = 0; count < stackCount; count++) {
                                sporeContainer.add(composition);
                                EntropyService.add(level, pos, 1);
                                sync(magicCauldronEntity);
                                removeIfNeeded(itemEntity);
                            }
                        });
    }

    private void removeIfNeeded(ItemEntity itemEntity) {
        // Takes one item from the stack and removes the entity once nothing remains.
        itemEntity.getItem().consume(1, null);
        if (itemEntity.getItem().isEmpty()) {
            itemEntity.remove(Entity.RemovalReason.DISCARDED);
        }
    }

    private void craft(
            BlockPos pos,
            ItemEntity itemEntity,
            HeterogeneousSporeContainer sporeContainer,
            CauldronRecipe recipe,
            Level serverLevel) {

        // If the item has no output, nothing spawns and the dropped item entity is left in place.
        CauldronRecipe.outputForItem(itemEntity.getItem())
                .ifPresent(
                        output -> {
                            // The flag is set on the output before copying, so the spawned stack
                            // is skipped if it falls back into the cauldron.
                            output.set(StorageRegistry.CAULDRON_SKIPS, true);

                            ItemStack resultStack = output.copy();
                            double x = pos.getX() + 0.5;
                            double y = pos.getY() + 1.0;
                            double z = pos.getZ() + 0.5;

                            ItemEntity resultEntity = new ItemEntity(serverLevel, x, y, z, resultStack);

                            // Horizontal speed lies in [-0.1, 0.1) and vertical in [0.3, 0.4), so
                            // the result hops up out of the bowl from its centre top.
                            double motionX = (serverLevel.getRandom().nextDouble() - 0.5) * 0.2;
                            double motionY = 0.3 + serverLevel.getRandom().nextDouble() * 0.1;
                            double motionZ = (serverLevel.getRandom().nextDouble() - 0.5) * 0.2;
                            resultEntity.setDeltaMovement(motionX, motionY, motionZ);
                            resultEntity.setDefaultPickUpDelay();

                            serverLevel.addFreshEntity(resultEntity);
                            itemEntity.discard();
                            serverLevel.playSound(null, pos, SoundEvents.BREWING_STAND_BREW, SoundSource.BLOCKS, 0.7F, 1.2F);
                        });
    }

    private void bloom(
            BlockPos pos,
            ItemEntity itemEntity,
            HeterogeneousSporeContainer sporeContainer,
            CauldronRecipe recipe,
            Level level) {
        // The area is the block's box grown by 2 on every side, a 5×5×5 region around the
        // cauldron.
        AABB area = new AABB(pos).inflate(2.0);
        // The recipe cost is removed from the stored spores before players are processed.
        SporeAmount cost = recipe.costFor(itemEntity.getItem(), level);
        sporeContainer.take(cost);

        List<Player> players = level.getEntitiesOfClass(Player.class, area);
        for (Player player : players) {
            // A vibration particle aimed at the player, offset 1.0 up and arriving after 20 ticks.
            VibrationParticleOption options = new VibrationParticleOption(new EntityPositionSource(player, 1.0f), 20);

            DiscoveryProgress progress = DiscoveryProgress.forPlayer(player);
            // Each nearby player discovers the item only if their progress reports it as
            // discoverable.
            if (progress.isDiscoverable(itemEntity.getItem(), level)) {
                progress.discover(itemEntity.getItem(), player);
            }

            if (level instanceof ServerLevel serverLevel) {
                int dist = 2;
                // 50 particles spread up to 2 blocks on each axis with speed 1.0. They are sent
                // once per player in range, so three players produce 150.
                serverLevel.sendParticles(
                        options, pos.getX(), pos.getY() + 1, pos.getZ(), 50, dist, dist, dist, 1.0);
            }
        }
    }

    private void sync(MagicCauldronEntity magicCauldronEntity) {
        // On the server: mark the entity dirty for saving, run its own sync, then send a block
        // update to clients with UPDATE_ALL.
        if (magicCauldronEntity.getLevel() instanceof ServerLevel serverLevel) {
            magicCauldronEntity.setChanged();
            magicCauldronEntity.sync();
            serverLevel.sendBlockUpdated(
                    magicCauldronEntity.getBlockPos(),
                    magicCauldronEntity.getBlockState(),
                    magicCauldronEntity.getBlockState(),
                    Block.UPDATE_ALL);
        }
    }

    @Override
    public void animateTick(
            @Nonnull BlockState state,
            @Nonnull Level level,
            @Nonnull BlockPos position,
            @Nonnull RandomSource random) {
        // Reads the state at position.below(). Splashes appear only when fire is there.
        BlockState aboveBlockState = level.getBlockState(position.below());
        if (!aboveBlockState.is(Blocks.FIRE)) {
            return;
        }

        BlockEntity blockEntity = level.getBlockEntity(position);
        if (blockEntity instanceof MagicCauldronEntity magicCauldronEntity) {
            // An empty first tank slot means no liquid to splash, so nothing shows.
            if (magicCauldronEntity.tank.getResource(0).isEmpty()) {
                return;
            }

            // Splashes land at a random point across the block's footprint, 0.85 up, moving upward
            // at 0.2.
            double x = position.getX() + random.nextDouble();
            double y = position.getY() + 0.85;
            double z = position.getZ() + random.nextDouble();
            level.addParticle(ParticleTypes.SPLASH, x, y, z, 0, 0.2, 0);
        }
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(@Nonnull BlockPos pos, @Nonnull BlockState state) {
        return BlockRegistry.MAGIC_CAULDRON_ENTITY.get().create(pos, state);
    }
}
