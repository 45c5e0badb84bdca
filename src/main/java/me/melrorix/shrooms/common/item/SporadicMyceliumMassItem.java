/*
 * Item used on a brown mushroom block: the server removes the mushroom, consumes one mass and
 * gives the player an Amorphicshroom. Any other block falls through to default item use.
 */
package me.melrorix.shrooms.common.item;

import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

/**
 * Grafted onto a brown mushroom, one mass turns the mushroom into an Amorphicshroom for the player.
 */
public class SporadicMyceliumMassItem extends Item {
    public SporadicMyceliumMassItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        if (!level.getBlockState(pos).is(Blocks.BROWN_MUSHROOM)) {
            return super.useOn(context);
        }
        // The client only returns SUCCESS; the world, the stack and the reward change on the
        // server.
        if (!level.isClientSide()) {
            level.removeBlock(pos, false);
            context.getItemInHand().shrink(1);
            Player player = context.getPlayer();
            // With no player, the mushroom and the mass are still used up, but nothing is given.
            if (player != null) {
                ItemStack result = new ItemStack(ItemsRegistry.AMORPHICSHROOM.get());
                // With a full inventory, the Amorphicshroom is dropped at the player instead of
                // lost.
                if (!player.addItem(result)) {
                    player.drop(result, false);
                }
            }
        }
        return InteractionResult.SUCCESS;
    }
}
