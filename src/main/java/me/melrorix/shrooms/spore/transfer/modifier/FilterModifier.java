/*
 * Locks the container's spore type the first time it holds a spore type other than NONE, then does
 * nothing further.
 */
package me.melrorix.shrooms.spore.transfer.modifier;

import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;
import me.melrorix.shrooms.spore.transfer.SporeContainer;
import me.melrorix.shrooms.spore.transfer.SporeTransferModifier;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;

public class FilterModifier implements SporeTransferModifier {

    /**
     * Set after locking, so lockSporeType runs at most once per instance; a new instance from
     * installedModifier starts false again.
     */
    private boolean hasTagged;

    public FilterModifier() {
        this.hasTagged = false;
    }

    @Override
    public Facade facade() {
        return Facade.FILTER;
    }

    @Override
    public <T extends BlockEntity & SporeContainer> void serverTick(T channelEntity, Direction direction) {
        if (hasTagged) return;

        var currentAmount = channelEntity.amountToTransfer();

        if (currentAmount.spore.equals(SporeType.NONE)) return;

        channelEntity.lockSporeType();
        hasTagged = true;
    }
}
