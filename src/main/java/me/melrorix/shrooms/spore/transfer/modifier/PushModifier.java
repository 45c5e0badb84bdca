/*
 * Each server tick, sends spores from this container to the containers fed by the channel opposite
 * the installed side. On the client it computes the same amounts and only starts bolt visuals.
 * Both ticks skip the side while ModifierNetwork reports it connected.
 */
package me.melrorix.shrooms.spore.transfer.modifier;

import me.melrorix.shrooms.common.HyphaeBoltSpawner;
import me.melrorix.shrooms.spore.SporeUnit;
import me.melrorix.shrooms.spore.transfer.ModifierNetwork;
import me.melrorix.shrooms.spore.transfer.SporeContainer;
import me.melrorix.shrooms.spore.transfer.SporeTransferModifier;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;

public class PushModifier implements SporeTransferModifier {
    @Override
    public <T extends BlockEntity & SporeContainer> void serverTick(T channelEntity, Direction direction) {
        if (ModifierNetwork.isConnected(channelEntity, direction)) {
            return;
        }

        var channelsNextTo = channelNextTo(channelEntity, direction);

        for (var outChannel : channelsNextTo) {
            // Each target gets at most its own transfer rate, capped by what this container holds;
            // e.g. rate 8 with 3 held asks for 3. The held amount is re-read on each iteration, so
            // later targets see only what is left.
            var amountToTransfer = Math.min(
                    outChannel.transferRate(),
                    channelEntity.amountToTransfer().amount);

            // The request keeps this container's spore type and is then limited by the target's
            // availableSpaceForUnit.
            var toTransfer = outChannel.availableSpaceForUnit(new SporeUnit(
                    amountToTransfer,
                    channelEntity.amountToTransfer().spore
            ));

            if (amountToTransfer <= 0 || toTransfer.equals(SporeUnit.EMPTY)) {
                continue;
            }

            // Taken from this container first, then added to the target; the target's own discard
            // modifier decides whether any overflow shows smoke.
            channelEntity.take(toTransfer);
            DiscardExcessModifier.addAndVoidExcess(outChannel, toTransfer);
        }
    }

    @Override
    public <T extends BlockEntity & SporeContainer> void clientTick(T channelEntity, Direction modifierDirection) {
        if (ModifierNetwork.isConnected(channelEntity, modifierDirection)) {
            return;
        }

        var channelsNextTo = channelNextTo(channelEntity, modifierDirection);
        for (var outChannel : channelsNextTo) {
            // Mirrors the serverTick calculation so the bolts match what the server moves; change
            // both together.
            var amountToTransfer = Math.min(
                    outChannel.transferRate(),
                    channelEntity.amountToTransfer().amount);

            var toTransfer = outChannel.availableSpaceForUnit(new SporeUnit(
                    amountToTransfer,
                    channelEntity.amountToTransfer().spore
            ));

            if (amountToTransfer <= 0 || toTransfer.equals(SporeUnit.EMPTY)) {
                continue;
            }

            // Only starts a visual; no spores are moved on the client here.
            HyphaeBoltSpawner.startTransfer(toTransfer, channelEntity, outChannel);
        }
    }

    @Override
    public Facade facade() {
        return Facade.PUSH;
    }

}
