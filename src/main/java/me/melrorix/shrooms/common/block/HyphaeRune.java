/*
 * Defines a thin rune block that must rest on a solid-looking block with no block entity. Using a
 * discovered ritual catalyst on it swaps the held item with the catalyst slot of its entity. Any
 * failed lookup along that chain makes an explosion at the player instead. Ticking is passed to
 * the rune entity, with a separate method on each side.
 */
package me.melrorix.shrooms.common.block;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import me.melrorix.shrooms.codex.DiscoveryProgress;
import me.melrorix.shrooms.common.entity.HyphaeRuneEntity;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.ritual.Ritual;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class HyphaeRune extends Block implements EntityBlock {
    /**
     * Uses the constructor that takes only block properties, which is what codec() returns.
     */
    public static final MapCodec<HyphaeRune> CODEC = simpleCodec(HyphaeRune::new);
    /**
     * Full-width in X and Z and one sixteenth of a block tall.
     */
    private static final VoxelShape SHAPE = Block.column(16, 0, 1);
    /**
     * The server tick takes no arguments, while the client tick takes the level.
     */
    private final BlockEntityTicker<HyphaeRuneEntity> serverTicker = (level, pos, state, blockEntity) -> {
        if (blockEntity instanceof HyphaeRuneEntity rune) rune.tick();
    };
    private final BlockEntityTicker<HyphaeRuneEntity> clientTicker = (level, pos, state, blockEntity) -> {
        if (blockEntity instanceof HyphaeRuneEntity rune) rune.clientTick(level);
    };

    public HyphaeRune(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public MapCodec<? extends HyphaeRune> codec() { return CODEC; }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader reader, BlockPos pos) {
        // The block below must not be empty and must not hold a block entity, so runes cannot be
        // stacked on each other or set on containers.
        return reader.getBlockEntity(pos.below()) == null && !reader.isEmptyBlock(pos.below());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return BlockRegistry.Hyphae_RUNE_ENTITY.get().create(pos, state);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack itemStack, BlockState blockState, Level level, BlockPos blockPos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        // A broom bypasses the catalyst swap and gets the default handling.
        if (itemStack.is(ItemsRegistry.BROOM.get())) {
            return super.useItemOn(itemStack, blockState, level, blockPos, player, hand, hitResult);
        }

        // The chain stops, and the fallback explosion runs, if the item names no ritual, the
        // ritual has no codex entry, the player has not discovered it, or the rune entity is
        // missing.
        DiscoveryProgress progress = DiscoveryProgress.forPlayer(player);
        Identifier ritual = Ritual.matchingCatalyst(itemStack);
        Ritual.codexEntry(ritual)
            .filter(entry -> progress.isDiscovered(entry))
            .flatMap(i -> level.getBlockEntity(blockPos, BlockRegistry.Hyphae_RUNE_ENTITY.get()))
            .ifPresentOrElse(entity -> {
                // Slot 14 holds the catalyst. The copy is taken before the swap, so the player
                // receives what the slot held beforehand.
                ItemStack current = entity.inventory.getStackInSlot(14).copy();
                // The held stack itself goes into the slot, and the player's hand then gets the
                // copy of the old slot contents.
                entity.inventory.setStackInSlot(14, itemStack);
                player.setItemInHand(hand, current);
                // Marks the entity as changed so the swapped inventory gets saved.
                entity.setChanged();
            }, () -> {
                BlockPos pos = player.blockPosition();
                // The blast is centred on the player's block, not on the rune, with strength 5.
                level.explode(null, pos.getX(), pos.getY(), pos.getZ(), 5f, Level.ExplosionInteraction.TRIGGER);
            });

        // Both branches consume the interaction, so the other hand is not tried.
        return InteractionResult.SUCCESS;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState blockState, BlockEntityType<T> type) {
        // Like AurealisVeil, one ticker per side is returned whatever the requested type.
        return level.isClientSide() ? (BlockEntityTicker<T>) clientTicker : (BlockEntityTicker<T>) serverTicker;
    }
}
