/*
 * Installs this item's transfer modifier kind on a block face, or, for the NONE kind, removes
 * whatever modifier is on that face. The face used is the opposite of the clicked one. The held
 * item is consumed only when the container accepts the modifier. The static of helper builds a
 * blank modifier stack with the kind encoded as its damage value.
 */
package me.melrorix.shrooms.common.item;

import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.spore.transfer.ITransferSpores;
import me.melrorix.shrooms.spore.transfer.SporeTransferModifier;

import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.entity.BlockEntity;

public class TransferModifierItem extends Item {
    private final SporeTransferModifier.Facade type;

    public static ItemStack of(SporeTransferModifier.Facade facade) {
        ItemStack item = new ItemStack(ItemsRegistry.BLANK_MODIFIER.get());
        // The facade's ordinal becomes the damage value, so ordinal 2 gives damage 2. isBarVisible
        // always returns false for this item.
        item.setDamageValue(facade.ordinal());

        return item;
    }

    public TransferModifierItem(Properties pProperties, SporeTransferModifier.Facade type) {
        super(pProperties);

        this.type = type;
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        return false;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        BlockEntity blockEntity = context.getLevel().getBlockEntity(context.getClickedPos());
        Direction clickFace = context.getClickedFace().getOpposite();
        ITransferSpores container = ITransferSpores.from(blockEntity);
        SporeTransferModifier.TransferFacade modifier = SporeTransferModifier.TransferFacade.fromId(type, clickFace);

        // A NONE item acts as a remover: it uninstalls at the face, keeps the item and returns the
        // default result.
        if(modifier.getType().equals(SporeTransferModifier.Facade.NONE) ) {
            container.uninstallAt(clickFace);
        } else if (container.canAccept(modifier, clickFace)) {
            container.installModifier(modifier, clickFace);

            context.getItemInHand().shrink(1);

            return InteractionResult.SUCCESS;
        }

        return super.useOn(context);
    }
}
