/*
 * Filled flask item whose spore type and amount are read through HomogeneousSporeContainer for its
 * name and tooltip. Used on a composter, it takes one spore out on the server and hands back the
 * lighter flask, or an empty flask for the last spore, plus a sporadic mycelium mass. Used on any
 * other block, it pours its contents into the clicked block entity's container, and hands back the
 * flask with whatever is left, or an empty flask when nothing is left. Both paths work on a
 * one-item copy and shrink the held stack by one.
 */
package me.melrorix.shrooms.common.item;

import java.util.function.Consumer;

import javax.annotation.Nonnull;

import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;
import me.melrorix.shrooms.spore.sporecontainer.HomogeneousSporeContainer;
import me.melrorix.shrooms.spore.transfer.HomogeneousSporeTransfer;
import me.melrorix.shrooms.spore.transfer.SporeContainer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;

public class FilledSporeFlaskItem extends Item {
    public FilledSporeFlaskItem(Properties properties) {
        super(properties);
    }

    @Override
    public Component getName(@Nonnull ItemStack stack) {
        // The stored unit supplies the spore type, so the name reads "Flask of " plus that type's
        // display name.
        SporeType s = HomogeneousSporeContainer.from(stack).amountToTransfer().spore;

        return Component.empty().append("Flask of ").append(s.getDisplayName());
    }

    @Override
    public void appendHoverText(
            ItemStack stack, Item.TooltipContext tooltipContext, TooltipDisplay display, Consumer<Component> consumer,
            TooltipFlag flag
    ) {
        SporeUnit flask = HomogeneousSporeContainer.from(stack).amountToTransfer();
        SporeType s = flask.spore;
        int amount = flask.amount;

        // Tooltip line shaped as "<amount> x <spore name>", e.g. "3 x " followed by the name.
        Component sporeCount = Component.empty().append(String.valueOf(amount)).append(" x ").append(s.getDisplayName());

        consumer.accept(sporeCount);
    }

    @Override
    public InteractionResult useOn(@Nonnull UseOnContext context) {
        Level level = context.getLevel();
        BlockPos blockpos = context.getClickedPos();
        ItemStack originalStack = context.getItemInHand();

        if (level.getBlockState(blockpos).is(Blocks.COMPOSTER)) {
            SporeUnit stored = HomogeneousSporeContainer.from(originalStack).amountToTransfer();
            // An empty or NONE flask does nothing special on a composter and falls back to default
            // use.
            if (stored.amount <= 0 || stored.spore == SporeType.NONE) {
                return super.useOn(context);
            }

            // Inventory changes happen only on the server; the client still returns SUCCESS.
            if (!level.isClientSide()) {
                // Example: a flask holding 3 gives a copy holding 2, and the held stack loses one
                // flask.
                ItemStack resultItemStack = originalStack.copyWithCount(1);
                HomogeneousSporeContainer.from(resultItemStack).take(new SporeUnit(1, stored.spore));
                originalStack.shrink(1);

                // stored.amount is the count from before the take, so a flask that held exactly 1
                // comes back as an empty flask.
                if (stored.amount <= 1) {
                    resultItemStack = new ItemStack(ItemsRegistry.EMPTY_SPORE_FLASK.get());
                }

                Player player = context.getPlayer();
                if (player != null) {
                    ItemStack mass = new ItemStack(ItemsRegistry.SPORADIC_MYCELIUM_MASS.get());
                    if (!player.addItem(resultItemStack)) {
                        player.drop(resultItemStack, false);
                    }
                    if (!player.addItem(mass)) {
                        player.drop(mass, false);
                    }
                }
            }

            return InteractionResult.SUCCESS;
        }

        // This path has no client-side check, so it also runs on the client.
        BlockEntity blockEntity = level.getBlockEntity(blockpos);
        ItemStack resultItemStack = originalStack.copyWithCount(1);

        SporeContainer source = HomogeneousSporeContainer.from(resultItemStack);
        SporeContainer destination = HomogeneousSporeContainer.from(blockEntity);
        try {
            // If pour throws, the shrink below is never reached and the held stack is unchanged;
            // either exception type falls back to default use.
            SporeUnit leftover = HomogeneousSporeTransfer.pour(source).into(destination);
            originalStack.shrink(1);

            // Leftover is compared by identity with SporeUnit.EMPTY; any other unit means the
            // copied flask keeps its remaining spores.
            if (leftover == SporeUnit.EMPTY) {
                resultItemStack = new ItemStack(ItemsRegistry.EMPTY_SPORE_FLASK.get());
                resultItemStack.setCount(1);
            }
        } catch (HomogeneousSporeTransfer.Error error) {
            return super.useOn(context);
        } catch (RuntimeException err) {
            return super.useOn(context);
        }

        Player player = context.getPlayer();
        if (player != null && !player.addItem(resultItemStack)) {
            player.drop(resultItemStack, false);
        }

        return InteractionResult.SUCCESS;
    }
}
