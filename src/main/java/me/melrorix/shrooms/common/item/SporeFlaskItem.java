/*
 * Fills a new spore flask from the block entity the player clicks. The clicked block and a fresh
 * flask stack are each wrapped as a homogeneous spore container, and spores are poured from one
 * into the other. On success, one held item is used up and the filled flask goes into the player's
 * inventory, or is dropped if it does not fit. A failed pour returns early without consuming
 * anything or giving a flask.
 */
package me.melrorix.shrooms.common.item;

import javax.annotation.Nonnull;

import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.spore.sporecontainer.HomogeneousSporeContainer;
import me.melrorix.shrooms.spore.transfer.HomogeneousSporeTransfer;
import me.melrorix.shrooms.spore.transfer.SporeContainer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class SporeFlaskItem extends Item {
    public SporeFlaskItem(Properties pProperties) {
        super(pProperties);
    }

    @Override
    public InteractionResult useOn(@Nonnull UseOnContext pContext) {
        Level level = pContext.getLevel();
        BlockPos blockpos = pContext.getClickedPos();
        BlockEntity blockEntity = level.getBlockEntity(blockpos);
        ItemStack originalStack = pContext.getItemInHand();
        // The result is always a separate new stack, so the held stack is never filled; one of it
        // is consumed instead.
        ItemStack resultItemStack = new ItemStack(ItemsRegistry.SPORE_FLASK.get());
        SporeContainer source = HomogeneousSporeContainer.from(blockEntity);
        SporeContainer destination = HomogeneousSporeContainer.from(resultItemStack);

        try {
            HomogeneousSporeTransfer.pour(source)
                    .into(destination);

            // Shrinking happens after the pour inside the try, so a thrown Error skips it.
            originalStack.shrink(1);

        } catch (HomogeneousSporeTransfer.Error e) {
            return super.useOn(pContext);
        }

        Player player = pContext.getPlayer();

        if(player != null) {
            // If addItem returns false, the inventory could not take the flask, so it is dropped
            // instead.
            if(!player.addItem(resultItemStack)) {
                player.drop(resultItemStack, false);
            }
        }

        return super.useOn(pContext);
    }
}
