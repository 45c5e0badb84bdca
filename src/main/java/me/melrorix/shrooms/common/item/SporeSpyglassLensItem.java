/*
 * Decides whether a player can see an item's spore composition. That requires the spyglass lens in
 * the off hand. If it is there, the composition comes from SporeCompositionTable.
 */
package me.melrorix.shrooms.common.item;

import java.util.Optional;

import me.melrorix.shrooms.common.item.sporesentitivebrush.SporeCompositionTable;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.spore.SporeAmount;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class SporeSpyglassLensItem extends Item {
    public SporeSpyglassLensItem(Properties properties) {
        super(properties);
    }

    public static boolean isInspectingWithLens(Player player) {
        return player.getOffhandItem().is(ItemsRegistry.SPORE_SPYGLASS_LENS.get());
    }

    public static Optional<SporeAmount> compositionVisibleTo(Player player, ItemStack hoveredItem) {
        if(!isInspectingWithLens(player)) {
            return Optional.empty();
        }

        // A null table entry and an empty composition both become an empty Optional, so callers
        // only get something worth showing.
        return Optional.ofNullable(SporeCompositionTable.compositionOf(hoveredItem))
                .filter(composition -> !composition.isEmpty());
    }
}
