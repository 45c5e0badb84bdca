/*
 * Reports whether a player has the entropy reading ring anywhere in their inventory. The HUD sync
 * ticker uses this to decide whether to send real entropy readings.
 */
package me.melrorix.shrooms.entropy;

import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class EntropyRingSensor {
    private EntropyRingSensor() {
    }

    public static boolean hasRing(Player player) {
        return player.getInventory().contains(new ItemStack(ItemsRegistry.ENTROPY_READING_RING.get()));
    }
}
