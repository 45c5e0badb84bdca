/*
 * Shows the stack's broth kind as its tooltip. On the server, using it throws a splash-potion
 * projectile whose hit behaviour comes from that kind, then removes one item from the held stack.
 */
package me.melrorix.shrooms.common.item.broth;

import java.util.function.Consumer;

import javax.annotation.Nonnull;

import me.melrorix.shrooms.common.registry.StorageRegistry;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

public class BrothItem extends Item {

    public BrothItem(Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack itemStack, TooltipContext tooltipContext, TooltipDisplay tooltipDisplay, Consumer<Component> add, TooltipFlag flag) {
        // The index is read from the stack's `brothIndex` data component and mapped back to a
        // `Broth` value; the tooltip line is that value's `toString()`.
        var matterBrothIndex = itemStack.get(StorageRegistry.brothIndex);
        var matterBroth = Broth.of(matterBrothIndex);
        Component sporeCount = Component.empty().append(String.valueOf(matterBroth.toString()));
        add.accept(sporeCount);
    }

    @Override
    public InteractionResult use(@Nonnull Level iLevel, @Nonnull Player iPlayer, @Nonnull InteractionHand iHand) {
        // The client defers to the default behaviour, so the projectile is created and the stack
        // shrunk only on the server.
        if (iLevel.isClientSide()) return super.use(iLevel, iPlayer, iHand);
        final ItemStack broth = iPlayer.getItemInHand(iHand);
        final var brothIndex = broth.get(StorageRegistry.brothIndex);
        final var mattterBroth = Broth.of(brothIndex);
        final var thrown = BrothThrownPotion.from(mattterBroth, iLevel, iPlayer);
        thrown.setItem(broth);
        // Zero pitch offset, speed 1.5 and inaccuracy 1.0, aimed along the player's current view.
        thrown.shootFromRotation(iPlayer, iPlayer.getXRot(), iPlayer.getYRot(), 0.0f, 1.5f, 1.0f);

        iLevel.addFreshEntity(thrown);

        broth.shrink(1);
        return InteractionResult.SUCCESS;

    }
}
