/*
 * Block that passes player use to its CondenserEntity and drives that entity's server tick. Using
 * it with an item offers that item as a reactant, and if the entity passes, normal item use
 * follows. Using it with an empty hand asks the entity to give its chamber item to the main hand.
 * The client gets no ticker, so ticking runs only on the server.
 */
package me.melrorix.shrooms.common.block;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import me.melrorix.shrooms.common.entity.CondenserEntity;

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

/**
 * The kettle. A catalyst goes in with a held item, the finished broth comes out into an empty
 * hand, and its block entity brews on the server tick over a magic cauldron.
 */
public class Condenser extends Block implements EntityBlock {
    public Condenser(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(@Nonnull BlockPos pos, @Nonnull BlockState state) {
        return new CondenserEntity(pos, state);
    }

    @Override
    protected InteractionResult useItemOn(@Nonnull ItemStack itemStack, @Nonnull BlockState state, @Nonnull Level level, @Nonnull BlockPos pos, @Nonnull Player player, @Nonnull InteractionHand hand, @Nonnull BlockHitResult hit) {
        if (level.getBlockEntity(pos) instanceof CondenserEntity condenser) {
            // The entity decides whether the held item is taken. PASS means it declined, and the
            // default block behaviour runs instead.
            InteractionResult result = condenser.takeReactantFrom(player, hand, itemStack);
            if (result != InteractionResult.PASS) {
                return result;
            }
        }
        // Reached when no CondenserEntity is here or when it passed.
        return super.useItemOn(itemStack, state, level, pos, player, hand, hit);
    }

    @Override
    protected InteractionResult useWithoutItem(@Nonnull BlockState state, @Nonnull Level level, @Nonnull BlockPos pos, @Nonnull Player player, @Nonnull BlockHitResult hit) {
        if (level.getBlockEntity(pos) instanceof CondenserEntity condenser) {
            // Empty-handed use always targets the main hand. Whatever the entity returns, PASS
            // included, is used as is, with no fallback to the default.
            return condenser.giveChamberItemTo(player, InteractionHand.MAIN_HAND);
        }
        return super.useWithoutItem(state, level, pos, player, hit);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // The client builds no ticker for this block entity.
        if (level.isClientSide()) {
            return null;
        }
        return (tickerLevel, pos, tickerState, blockEntity) -> {
            if (blockEntity instanceof CondenserEntity condenser) {
                condenser.tick();
            }
        };
    }
}
