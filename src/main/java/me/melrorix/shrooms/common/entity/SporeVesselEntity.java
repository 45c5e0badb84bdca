/*
 * Block entity for a spore vessel that stores up to 64 spores in a SporeStorage and takes part in
 * spore transfers through the SporeContainer interface. Transfers are negotiated by
 * availableSpaceForUnit, which refuses a second or locked-out type and caps each accepted unit at
 * the free space and a rate of 8. add and take then change the storage and call updateSporeAmount,
 * which marks the entity dirty and resyncs it to clients through sync. Ticks hand off to the
 * transfer modifiers attached to the block, and clients also draw the modifier connections.
 */
package me.melrorix.shrooms.common.entity;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import me.melrorix.shrooms.client.renderer.ModifierNetworkRenderer;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.spore.SporeAmount;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;
import me.melrorix.shrooms.spore.transfer.ITransferSpores;
import me.melrorix.shrooms.spore.transfer.SporeContainer;
import me.melrorix.shrooms.spore.transfer.SporeTransferModifier;
import me.melrorix.shrooms.spore.transfer.modifier.DiscardExcessModifier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class SporeVesselEntity extends BlockEntity implements SporeContainer {

    /**
     * Capacity 64 matches the value returned by maxAmount.
     */
    public final SporeStorage storage = new SporeStorage(64);

    public SporeVesselEntity(BlockPos pos, BlockState blockState) {
        super(BlockRegistry.SPORE_VESSEL_ENTITY.get(), pos, blockState);
    }

    @Override
    public SporeUnit amountToTransfer() {
        // Offers the first unit the storage yields, which is the whole stored amount of one type,
        // or EMPTY when nothing is stored.
        var units = storage.units();
        if(units.isEmpty())
            return SporeUnit.EMPTY;

        return units.iterator().next();
    }

    @Override
    public void add(SporeUnit amount) {
        storage.add(amount);
        updateSporeAmount();
    }

    @Override
    public void take(SporeUnit amount) {
        storage.take(amount);
        updateSporeAmount();
    }

    @Override
    public int maxAmount() {
        // Kept equal to the 64 passed to SporeStorage; availableSpaceForUnit computes free space
        // from this value.
        return 64;
    }

    @Override
    public int transferRate() {
        // Caps how much a single availableSpaceForUnit answer can accept.
        return 8;
    }

    @Override
    public void lockSporeType() {
        storage.lockSporeType();
    }

    @Override
    public SporeUnit availableSpaceForUnit(SporeUnit sporeUnit) {
        // Returns the part of sporeUnit this vessel can take now; an EMPTY result means nothing is
        // accepted.
        if(sporeUnit.equals(SporeUnit.EMPTY)) {
            return SporeUnit.EMPTY;
        }

        var allTypes = storage.units();
        // The checks below read only the first stored unit, so a storage holding two types is
        // rejected with an exception.
        if(allTypes.size() > 1) {
            throw new IllegalStateException("AureaticChannelEntity can only handle one type of spore at a time.");
        }

        // If the current amount is empty, or the current type transferred is the same as the one requested, continue
        // Otherwise, return full.
        var currentAmount = amountToTransfer();
        if(currentAmount.spore != sporeUnit.spore && !currentAmount.equals(SporeUnit.EMPTY)) {
            return SporeUnit.EMPTY;
        }

        // If current type locked is different than the requested one, return full.
        var lockedType = storage.lockedType();
        if(!lockedType.equals(sporeUnit.spore) && !lockedType.equals(SporeType.NONE))
            return SporeUnit.EMPTY;


        // Check if the current amount (plus the amount to be added) exceeds the max amount.
        if(currentAmount.amount + sporeUnit.amount > maxAmount()) {
            // With DiscardExcessModifier the whole unit is reported as accepted even past
            // capacity. Without it, 60 stored plus 8 offered accepts the 4 that fit, and a full
            // vessel returns EMPTY.
            if(DiscardExcessModifier.isEnabledOn(this)) {
                return sporeUnit;
            }
            else if(currentAmount.amount >= maxAmount())
                return SporeUnit.EMPTY;
        }

        // If we reach here, we can add spore up to the max amount.
        var availableSpace = maxAmount() - currentAmount.amount;
        // Example: 10 stored and 20 offered gives free space 54, capped by transferRate to 8, then
        // the min with the offer gives 8.
        availableSpace = Math.min(availableSpace, transferRate());

        var availableSpaceUnit = new SporeUnit(Math.min(availableSpace, sporeUnit.amount), sporeUnit.spore);

        return availableSpaceUnit;
    }

    public List<SporeTransferModifier.TransferFacade> modifiers() {
        // Reads the modifier list attachment; a vessel without one reports no modifiers.
        var modifier = StorageRegistry.MODIFICATION_LIST_ATTACHMENT_TYPE.get();
        return getExistingData(modifier).orElse(SporeTransferModifier.TransferFacade.Box.empty())
                                        .getModifications();
    }

    private void updateSporeAmount() {
        var level = getLevel();
        // Skips when the entity is not in a level, so no dirty mark or sync is attempted then.
        if(level == null || getBlockPos() == null) {
            return;
        }

        setChanged();
        sync();
    }

    @Nullable
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    public CompoundTag getUpdateTag(@Nonnull HolderLookup.Provider registries) {
        // Unlike ResearchTableEntity, the full-metadata form also writes the entity's type id and
        // position into the tag.
        return saveWithFullMetadata(registries);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        // The storage reads its own keys before the base class loads the rest.
        storage.loadFromNBT(input);

        super.loadAdditional(input);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        storage.saveToNBT(output);

        super.saveAdditional(output);
    }

    public void sync() {
        var level = this.level;
        if(level == null) {
            return;
        }

        // Sends a flagless block update first, then re-sets the current block state, marks the
        // entity dirty and sends a second update with Block.UPDATE_ALL for listening clients.
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 0);

        if(getBlockPos() == null) {
            return;
        }
        level.setBlockAndUpdate(getBlockPos(), level.getBlockState(getBlockPos()));
        setChanged();

        BlockState state = level.getBlockState(getBlockPos());
        level.sendBlockUpdated(getBlockPos(), state, state, Block.UPDATE_ALL);
    }

    public void serverTick() {
        // On the server only the modifiers' transfer logic runs.
        ITransferSpores.tickModifiers(this);
    }

    public void clientTick() {
        // On the client the connections to modifiers are drawn before the modifiers' client tick
        // runs.
        ModifierNetworkRenderer.renderConnections(this);
        ITransferSpores.clientTickModifiers(this);
    }

    @Override
    public SporeAmount amountToShow() {
        // Reports every stored unit, so the display shows all types even though transfers use only
        // the first.
        return SporeAmount.heterogeneous(storage.units());
    }
}
