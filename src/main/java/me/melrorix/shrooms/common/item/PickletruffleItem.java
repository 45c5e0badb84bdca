/*
 * Fills a pickletruffle with splood, one point per use at the cost of one point of magic damage to
 * the user, up to 14. A full stack does nothing when used. Other code reads the level with splood
 * and isFull and empties it with drain, and the tooltip shows the current and maximum amounts.
 */
package me.melrorix.shrooms.common.item;

import java.util.function.Consumer;

import javax.annotation.Nonnull;

import me.melrorix.shrooms.common.registry.StorageRegistry;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

public class PickletruffleItem extends Item {

    /**
     * Filling from empty takes 14 uses and 14 points of damage in total.
     */
    public static final int MAX_SPLOOD = 14;

    public PickletruffleItem(Properties properties) {
        super(properties);
    }

    public static int splood(ItemStack stack) {
        // A stack without the component counts as 0.
        return stack.getOrDefault(StorageRegistry.sploodAmountDataComponent, 0);
    }

    public static boolean isFull(ItemStack stack) {
        return splood(stack) >= MAX_SPLOOD;
    }

    public static void drain(ItemStack stack) {
        stack.set(StorageRegistry.sploodAmountDataComponent, 0);
    }

    @Override
    public InteractionResult use(@Nonnull Level level, @Nonnull Player player, @Nonnull InteractionHand hand) {
        var stack = player.getItemInHand(hand);
        var splood = splood(stack);
        // A full stack returns SUCCESS without damaging the player or changing the count.
        if (splood >= MAX_SPLOOD) {
            return InteractionResult.SUCCESS;
        }
        // The client returns CONSUME without changes. The server deals damage first, then raises
        // the count by one whatever hurtServer returns.
        if (level instanceof ServerLevel serverLevel) {
            player.hurtServer(serverLevel, player.damageSources().magic(), 1.0F);
            stack.set(StorageRegistry.sploodAmountDataComponent, splood + 1);
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public void appendHoverText(
            @Nonnull ItemStack stack,
            @Nonnull TooltipContext context,
            @Nonnull TooltipDisplay display,
            @Nonnull Consumer<Component> tooltip,
            @Nonnull TooltipFlag flag) {
        // Shows the current splood and MAX_SPLOOD as the two arguments to the translation, so an
        // empty stack shows 0 and 14.
        tooltip.accept(Component.translatable(
                "item.shrooms.pickletruffle.splood", splood(stack), MAX_SPLOOD));
    }
}
