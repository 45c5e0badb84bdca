/*
 * Manages the per-face modifier list that is stored as a data attachment on a block entity which
 * is also a SporeContainer. Every read goes through currentModifiers, which falls back to an empty
 * box when nothing is attached. Every write replaces the whole list through setModifiers, which
 * marks the entity changed and sends a block update. Installing fills or appends the entry for a
 * face; uninstalling resets it to an empty slot and drops the modifier as an item at the block.
 */
package me.melrorix.shrooms.spore.transfer;

import java.util.List;
import java.util.stream.Stream;

import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.spore.transfer.SporeTransferModifier.TransferFacade;

import net.minecraft.core.Direction;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

record BlockEntityTransferInterface<T extends BlockEntity & SporeContainer>(T blockEntity) implements ITransferSpores {
    @Override
    public boolean canAccept(SporeTransferModifier.TransferFacade sporeFaucet, Direction clickFace) {
        // A face with no entry passes the slot check, because allMatch on an empty stream is true;
        // canInstallIn is always checked.
        return sporeFaucet.canInstallIn(clickFace) && currentModifiers()
                .filter(modification -> modification.getDirection() == clickFace)
                .allMatch(modification -> modification.getType() == SporeTransferModifier.Facade.NONE);
    }

    @Override
    public void installModifier(SporeTransferModifier.TransferFacade sporeFaucet, Direction clickFace) {
        // Only an entry on the clicked face whose type is NONE is replaced; an occupied face keeps
        // its modifier, so calling this without canAccept leaves that face unchanged.
        List<SporeTransferModifier.TransferFacade> modifiers = currentModifiers().map(modification -> {
            if (modification.getDirection() != clickFace) {
                return modification;
            }
            if (modification.getType() != SporeTransferModifier.Facade.NONE) {
                return modification;
            }
            return sporeFaucet;
        }).toList();
        // With no entry on the clicked face yet, the new faucet is appended to the list.
        if (modifiers.stream().noneMatch(modification -> modification.getDirection() == clickFace)) {
            modifiers = Stream.concat(modifiers.stream(), Stream.of(sporeFaucet)).toList();
        }
        setModifiers(modifiers);
    }

    /**
     * Stores a new box built from the list, then marks the entity changed and sends a block update
     * with all flags, so the saved data and clients both get the new list.
     */
    private void setModifiers(List<SporeTransferModifier.TransferFacade> modifiers) {
        blockEntity.setData(StorageRegistry.MODIFICATION_LIST_ATTACHMENT_TYPE.get(), TransferFacade.Box.updated(modifiers));
        blockEntity.setChanged();
        // getLevel must not be null, so this only works once the entity is placed in a level.
        blockEntity.getLevel().sendBlockUpdated(blockEntity.getBlockPos(), blockEntity.getBlockState(), blockEntity.getBlockState(), Block.UPDATE_ALL);
    }

    @Override
    public Stream<SporeTransferModifier> modifiers() {
        return
                currentModifiers().map(modification -> modification.installedModifier((SporeContainer) blockEntity));
    }

    @Override
    public TransferFacade modificationAt(Direction north) {
        // Returns the first entry for the face; a face with no entry gets a fresh empty slot,
        // which uninstallAt then treats as nothing installed.
        return currentModifiers()
                .filter(modification -> modification.getDirection() == north)
                .findFirst().orElse(TransferFacade.slot(north));
    }

    private Stream<TransferFacade> currentModifiers() {
        // A missing attachment reads as an empty box, so callers get an empty stream rather than
        // null.
        return blockEntity.getExistingData(StorageRegistry.MODIFICATION_LIST_ATTACHMENT_TYPE.get())
                .orElse(TransferFacade.Box.empty()).getModifications().stream();
    }

    @Override
    public void uninstallAt(Direction clickFace) {
        var installed = modificationAt(clickFace);
        // Nothing is removed when the face holds NONE, and that includes faces with no entry at
        // all.
        if (installed.getType().equals(SporeTransferModifier.Facade.NONE)) {
            return;
        }
        // The face's entry is swapped for an empty slot rather than removed, so the list keeps its
        // size.
        final var modifiers = currentModifiers().map(modification -> {
            if (modification.getDirection() == clickFace) {
                return TransferFacade.slot(clickFace);
            }
            return modification;
        }).toList();

        if (modifiers.isEmpty()) {
            return;
        }

        setModifiers(modifiers);

        final var item = installed.item();

        final var stack = new ItemStack(item);
        // The facade type's ordinal becomes the item's damage value; e.g. a type at ordinal 2
        // drops a stack with damage 2.
        stack.setDamageValue(installed.getType().ordinal());

        final var position = blockEntity().getBlockPos();
        // Spawns the stack as an item entity at the block's integer coordinates in the block
        // entity's level, after the list without it has been saved.
        Containers.dropItemStack(blockEntity().getLevel(), position.getX(), position.getY(), position.getZ(), stack);
    }
}
