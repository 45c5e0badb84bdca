/*
 * Pours the spores of the clicked block entity into a fresh hypae chalk stack, uses up one
 * fossilized mycelium and gives the chalk to the player, dropping it when the inventory is full. A
 * transfer error returns the default use result without consuming anything, and the success path
 * also ends with the parent's useOn result.
 */
package me.melrorix.shrooms.common.item;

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

public class FossilizedMycelium extends Item {
    public FossilizedMycelium(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos blockpos = context.getClickedPos();

        BlockEntity blockEntity = level.getBlockEntity(blockpos);
        ItemStack originalStack = context.getItemInHand();
        // A new chalk stack is made on each use and acts as the destination container.
        ItemStack resultItemStack = new ItemStack(ItemsRegistry.HYPAE_CHALK.get());

        SporeContainer source = HomogeneousSporeContainer.from(blockEntity);
        SporeContainer destination = HomogeneousSporeContainer.from(resultItemStack);
        try {
            // The leftover from pour is not used; the shrink below runs only if pour did not
            // throw.
            HomogeneousSporeTransfer.pour(source).into(destination);
            originalStack.shrink(1);
        } catch (HomogeneousSporeTransfer.Error error) {
            return super.useOn(context);
        }

        Player player = context.getPlayer();
        if (player != null) {
            if (!player.addItem(resultItemStack)) {
                player.drop(resultItemStack, false);
            }
        }

        // The parent result is returned here too, so success and failure report the same
        // interaction result.
        return super.useOn(context);
    }
}
