/*
 * Item that, when used, records a codex discovery from the held stone on the server and consumes
 * one stone on both sides.
 */
package me.melrorix.shrooms.common.item;

import me.melrorix.shrooms.codex.DiscoveryProgress;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Activating a stone discovers the codex entry it carries, if any, and uses up one stone.
 */
public class EnlightenmentStoneItem extends Item {
    public EnlightenmentStoneItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stone = player.getItemInHand(hand);
        if (!level.isClientSide()) {
            // Discovery runs only on the server, and the stone is used up even when nothing is
            // discovered.
            DiscoveryProgress.forPlayer(player).discover(stone, player);
        }
        // Shrinking on both sides keeps the client's hand in step with the server.
        stone.shrink(1);
        return InteractionResult.SUCCESS;
    }
}
