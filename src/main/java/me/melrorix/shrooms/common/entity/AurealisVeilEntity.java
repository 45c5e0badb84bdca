/*
 * Block entity that slowly generates aura spores into its own SporeStorage and exposes them
 * through the SporeContainer transfer methods. serverTick first ticks transfer modifiers, then
 * adds one aura unit every 100 ticks while storage is below the cap of 64. Every change to storage
 * goes through updateSporeAmount, which marks the entity changed and pushes a block update.
 * Clients then receive the full saved data through getUpdateTag.
 */
package me.melrorix.shrooms.common.entity;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import me.melrorix.shrooms.common.HyphaeBoltSpawner;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.spore.SporeAmount;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;
import me.melrorix.shrooms.spore.transfer.ITransferSpores;
import me.melrorix.shrooms.spore.transfer.SporeContainer;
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
import net.minecraft.world.phys.Vec3;

public class AurealisVeilEntity extends BlockEntity implements SporeContainer {
    public static final SporeType PRODUCED_SPORE = SporeType.AURA;
    public static final int MAX_AURA = 64;
    public static final int TRANSFER_RATE = 4;
    public static final int AURA_PER_PRODUCTION = 1;
    /**
     * Five seconds at 20 ticks per second, which is 100 ticks.
     */
    public static final int PRODUCTION_INTERVAL_TICKS = 20 * 5;
    public final SporeStorage storage = new SporeStorage(MAX_AURA);
    /**
     * Counts ticks since the last production. It is saved and loaded, so the interval carries over
     * across reloads.
     */
    private int productionTicks;

    public AurealisVeilEntity(BlockPos pos, BlockState blockState) {
        super(BlockRegistry.AUREALIS_VEIL_ENTITY.get(), pos, blockState);
    }

    public void serverTick() {
        if (level == null) {
            return;
        }

        ITransferSpores.tickModifiers(this);

        productionTicks++;
        // The counter keeps rising while storage is full, so once some aura is taken, the next
        // tick produces at once. Example: the entity sits at 64 until the counter reaches 400, one
        // unit is taken, and the following tick adds a unit and resets the counter to zero.
        if (productionTicks < PRODUCTION_INTERVAL_TICKS || storage.forSpore(PRODUCED_SPORE) >= MAX_AURA) {
            return;
        }

        productionTicks = 0;
        storage.add(new SporeUnit(AURA_PER_PRODUCTION, PRODUCED_SPORE));
        updateSporeAmount();
    }

    public void clientTick() {
        // Every 40 game ticks the client spawns an idle mote at the block centre in the aura
        // colour. Client-side modifier ticks run only on those same ticks.
        if (level != null && level.getGameTime() % 40 == 0) {
            final var position = Vec3.atCenterOf(this.getBlockPos());
            HyphaeBoltSpawner.spawnIdleMote(level, position, PRODUCED_SPORE.color());
            ITransferSpores.clientTickModifiers(this);
        }
    }

    @Override
    public SporeUnit amountToTransfer() {
        var amount = storage.forSpore(PRODUCED_SPORE);
        // Offers at most the transfer rate per call: with 10 stored it offers 4, and with 2 stored
        // it offers 2.
        return amount <= 0 ? SporeUnit.EMPTY : new SporeUnit(Math.min(amount, transferRate()), PRODUCED_SPORE);
    }

    @Override
    public SporeUnit availableSpaceForUnit(SporeUnit other) {
        // Only non-empty aura units are accepted, and any other spore type gets no space.
        if (other.equals(SporeUnit.EMPTY) || other.spore != PRODUCED_SPORE) {
            return SporeUnit.EMPTY;
        }

        var current = storage.forSpore(PRODUCED_SPORE);
        // A unit that would overflow the cap is never partially accepted. With 62 stored and 4
        // offered, the result is the whole unit when DiscardExcessModifier is enabled, and nothing
        // otherwise.
        if (current + other.amount > maxAmount()) {
            return DiscardExcessModifier.isEnabledOn(this) ? other : SporeUnit.EMPTY;
        }

        // With 60 stored and 3 offered, space is min(4, 4) = 4, and the accepted amount is min(4,
        // 3) = 3.
        var space = Math.min(maxAmount() - current, transferRate());
        return new SporeUnit(Math.min(space, other.amount), PRODUCED_SPORE);
    }

    @Override
    public void take(SporeUnit sporeUnit) {
        storage.take(sporeUnit);
        updateSporeAmount();
    }

    @Override
    public void add(SporeUnit sporeUnit) {
        storage.add(sporeUnit);
        updateSporeAmount();
    }

    @Override
    public int transferRate() {
        return TRANSFER_RATE;
    }

    @Override
    public int maxAmount() {
        return MAX_AURA;
    }

    @Override
    public SporeAmount amountToShow() {
        return SporeAmount.heterogeneous(storage.units());
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(@Nonnull HolderLookup.Provider holderLookup) {
        return saveWithFullMetadata(holderLookup);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        storage.loadFromNBT(input);
        // A missing key reads as zero, which restarts the production interval.
        productionTicks = input.getIntOr("production_ticks", 0);
        super.loadAdditional(input);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        storage.saveToNBT(output);
        output.putInt("production_ticks", productionTicks);
        super.saveAdditional(output);
    }

    private void updateSporeAmount() {
        // Does nothing before the entity is attached to a level. Otherwise setChanged marks it for
        // saving and sendBlockUpdated sends the new storage to clients.
        if (level == null || getBlockPos() == null) {
            return;
        }

        setChanged();
        final var blockState = level.getBlockState(getBlockPos());
        level.sendBlockUpdated(getBlockPos(), blockState, blockState, Block.UPDATE_ALL);
    }
}
