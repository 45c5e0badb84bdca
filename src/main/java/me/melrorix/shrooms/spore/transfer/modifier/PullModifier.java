/*
 * Each server tick, draws spores into this container from the containers fed by the channel
 * opposite the installed side.
 */
package me.melrorix.shrooms.spore.transfer.modifier;

import me.melrorix.shrooms.spore.SporeUnit;
import me.melrorix.shrooms.spore.transfer.ModifierNetwork;
import me.melrorix.shrooms.spore.transfer.SporeContainer;
import me.melrorix.shrooms.spore.transfer.SporeTransferModifier;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;

public class PullModifier implements SporeTransferModifier {

    @Override
    public <T extends BlockEntity & SporeContainer> void serverTick(T channelEntity, Direction direction) {
        // Nothing is pulled while ModifierNetwork reports this side as connected.
        if (ModifierNetwork.isConnected(channelEntity, direction)) {
            return;
        }

        var channelsNextTo = channelNextTo(channelEntity, direction);
        for (var outChannel : channelsNextTo) {
            // Asks this container how much of the neighbour's current contents it can accept.
            var toTransfer = channelEntity.availableSpaceForUnit(outChannel.amountToTransfer());

            if (toTransfer.amount <= 0 || toTransfer.equals(SporeUnit.EMPTY)) {
                continue;
            }

            // Added here before being taken from the neighbour, and the full toTransfer is taken
            // even if addAndVoidExcess reports a loss.
            DiscardExcessModifier.addAndVoidExcess(channelEntity, toTransfer);
            outChannel.take(toTransfer);
        }
    }

    @Override
    public Facade facade() {
        return Facade.PULL;
    }
}
