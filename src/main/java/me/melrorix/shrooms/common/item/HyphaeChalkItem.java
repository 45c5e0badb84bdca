/*
 * Places the hyphae rune block as a chalk item with 10 durability. Each successful placement costs
 * one durability instead of using up the stack.
 */
package me.melrorix.shrooms.common.item;

import me.melrorix.shrooms.common.registry.BlockRegistry;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;

public class HyphaeChalkItem extends BlockItem {
    public HyphaeChalkItem(Properties properties) {
        super(BlockRegistry.HYPHAE_RUNE.get(), properties.durability(10));
    }

    @Override
    protected boolean placeBlock(BlockPlaceContext context, BlockState state) {
        // Returning false keeps the stack from being consumed; the chalk loses durability instead
        var chalk = context.getItemInHand();
        var didPlace = super.placeBlock(context, state);
        // A failed placement returns before any damage is applied, so misses cost no durability.
        if (!didPlace) return false;

        // When durability runs out, hurtAndBreak removes the chalk.
        chalk.hurtAndBreak(1, context.getPlayer(), context.getHand());
        return false;
    }
}
