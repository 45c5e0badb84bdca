/*
 * Checks that using a pickletruffle trades one health point for one splood per use until the
 * truffle holds 14; once it is full, a use costs no health and returns SUCCESS instead of CONSUME.
 * Players are built on the host level without being added to it.
 */
package me.melrorix.shrooms.entropy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.melrorix.shrooms.common.item.PickletruffleItem;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.host.ExampleHost;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

class PickletruffleTest {
    private static final ExampleHost host = ExampleHost.start();

    /** A player of its own holding an empty truffle, since a draw can kill. */
    private static ServerPlayer playerWithTruffle() {
        ServerPlayer player = new ServerPlayer(host.level, GameType.SURVIVAL);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemsRegistry.PICKLETRUFFLE.get()));
        return player;
    }

    private static InteractionResult draw(ServerPlayer player) {
        // Calls use on the held stack directly with the main hand and returns its result.
        return player.getMainHandItem().use(host.level, player, InteractionHand.MAIN_HAND);
    }

    @Test
    void eachDrawTakesOneSploodForOneHealthUntilFourteen() {
        ServerPlayer player = playerWithTruffle();
        float health = player.getHealth();
        // The first draw from an empty truffle returns CONSUME, stores 1 splood and costs exactly
        // 1 health.
        assertEquals(InteractionResult.CONSUME, draw(player));
        assertEquals(1, PickletruffleItem.splood(player.getMainHandItem()));
        assertEquals(health - 1, player.getHealth());

        // Setting 13 directly means the next draw reaches 14, which isFull accepts.
        player.getMainHandItem().set(StorageRegistry.sploodAmountDataComponent, 13);
        draw(player);
        assertTrue(PickletruffleItem.isFull(player.getMainHandItem()));
        health = player.getHealth();
        // A draw on a full truffle returns SUCCESS and changes neither the 14 splood nor the
        // health.
        assertEquals(InteractionResult.SUCCESS, draw(player));
        assertEquals(14, PickletruffleItem.splood(player.getMainHandItem()));
        assertEquals(health, player.getHealth());
    }
}
