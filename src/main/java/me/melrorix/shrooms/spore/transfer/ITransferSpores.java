/*
 * Access to the modifiers installed on a block's faces, with static tick helpers and a factory.
 * from returns the attachment-backed implementation for a block entity that is also a
 * SporeContainer. For anything else it returns an inert one that accepts nothing and reports every
 * face as an empty slot.
 */
package me.melrorix.shrooms.spore.transfer;

import java.util.stream.Stream;

import me.melrorix.shrooms.spore.transfer.SporeTransferModifier.TransferFacade;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface ITransferSpores {
    static <T extends BlockEntity & SporeContainer> void tickModifiers(T blockEntity) {
        // The network is ticked first; then each installed modifier whose face is not connected
        // gets its own server tick, and connected faces are skipped here.
        ModifierNetwork.tick(blockEntity);
        SporeTransferModifier.installedIn(blockEntity).stream()
                .filter(modifier -> !ModifierNetwork.isConnected(blockEntity, modifier.direction()))
                .forEach(i -> i.serverTick(blockEntity));
    }

    static <T extends BlockEntity & SporeContainer> void clientTickModifiers(T blockEntity) {
        // On the client every installed modifier ticks, with no connection filter.
        SporeTransferModifier.installedIn(blockEntity).stream().forEach(i -> i.clientTick(blockEntity));
    }

    static ITransferSpores from(Object object) {
        // Both checks are needed for the intersection cast below.
        if (object instanceof BlockEntity blockEntity && object instanceof SporeContainer) {
            return new BlockEntityTransferInterface<>((BlockEntity & SporeContainer) blockEntity);
        }
        return new ITransferSpores() {
            @Override
            public boolean canAccept(TransferFacade sporeFaucet, Direction clickFace) {
                return false;
            }

            @Override
            public void installModifier(TransferFacade sporeFaucet, Direction clickFace) {

            }

            @Override
            public Stream<SporeTransferModifier> modifiers() {
                return Stream.empty();
            }

            @Override
            public TransferFacade modificationAt(Direction north) {
                return TransferFacade.slot(north);
            }

            @Override
            public void uninstallAt(Direction clickFace) {

            }
        };
    }

    boolean canAccept(TransferFacade sporeFaucet, Direction clickFace);

    void installModifier(TransferFacade sporeFaucet, Direction clickFace);

    Stream<SporeTransferModifier> modifiers();

    TransferFacade modificationAt(Direction clickFace);

    void uninstallAt(Direction clickFace);
}
