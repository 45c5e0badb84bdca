/*
 * Block entity that burns a bright block beneath it as fuel to break a sporeprint item in its
 * input slot into spores over 100 ticks. Fuel and progress live in data attachments read through
 * fuel and progress, while spores go into a SporeStorage reached by other transfers through the
 * SporeContainer methods. Each tick runs transfer modifiers, then burns or refuels, then advances
 * progress. Once progress is complete and hasSpaceFor agrees, it moves the item's composition into
 * storage and uses up one item. Players swap their held stack with slot 0, and the renderer
 * derives the fuel animation from the fuel value.
 */
package me.melrorix.shrooms.common.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.annotation.Nonnull;

import me.melrorix.shrooms.client.renderer.block.photophago.PhotophagoFuelAnimationStateMachine;
import me.melrorix.shrooms.common.item.sporesentitivebrush.SporeCompositionTable;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.spore.SporeAmount;
import me.melrorix.shrooms.spore.SporeUnit;
import me.melrorix.shrooms.spore.composition.Pair;
import me.melrorix.shrooms.spore.transfer.ITransferSpores;
import me.melrorix.shrooms.spore.transfer.SporeContainer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.items.ItemStackHandler;

public class PhotophagoEntity extends BlockEntity implements SporeContainer {

    /**
     * Created with 300; computeFuelAnimationState feeds it the current fuel and the last state.
     */
    public final PhotophagoFuelAnimationStateMachine fuelAnimationStateMachine = new PhotophagoFuelAnimationStateMachine(300);

    /**
     * Ticks of progress needed to decompose one item; one refuel lasts 800 ticks.
     */
    private static final int TICKS_FOR_DECOMPOSITION = 100;
    private static final int MAX_FUEL = 800;

    /**
     * Serves as the per-type cap and as the cap on how many types can be stored, and is also
     * reported as transfer rate and max amount.
     */
    private static final int MAX_STORAGE = 8;
    private static final int INPUT_SLOT = 0;
    /**
     * Last state returned by the animation machine, kept only in memory.
     */
    private PhotophagoFuelAnimationStateMachine.State currentState = PhotophagoFuelAnimationStateMachine.State.IDLE;

    public PhotophagoEntity(BlockPos pos, BlockState blockState) {
        super(BlockRegistry.PHOTOPHAGO_ENTITY.get(), pos, blockState);
    }

    public final SporeStorage sporeStorage = new SporeStorage(MAX_STORAGE);

    /**
     * Two slots, though only slot 0 is read here. A change marks the entity changed and, on the
     * server, sends a block update.
     */
    public final ItemStackHandler inventory = new ItemStackHandler(2) {
        @Override
        protected void onContentsChanged(int slot) {
            if(level == null) {
                return;
            }
            setChanged();
            if(!level.isClientSide()) {
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
            }
        }
    };

    @Override
    protected void saveAdditional(ValueOutput nbt) {
        super.saveAdditional(nbt);
        inventory.serialize(nbt);
        sporeStorage.saveToNBT(nbt);
    }

    @Override
    protected void loadAdditional(ValueInput nbt) {
        super.loadAdditional(nbt);
        inventory.deserialize(nbt);
        sporeStorage.loadFromNBT(nbt);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }


    /**
     * Overrides the base method even without the annotation. It sends the saved data without the
     * id and position that saveWithFullMetadata would add.
     */
    public CompoundTag getUpdateTag(@Nonnull HolderLookup.Provider pRegistries) {
        return saveWithoutMetadata(pRegistries);
    }

    public int progress() {
        // Reads the progress attachment, defaulting to 0 when it is absent.
        return getExistingData(StorageRegistry.PHOTOPHAGO_PROGRESS).orElse(0);
    }

    public ItemStackHandler inventory() {
        return inventory;
    }

    public void didChange() {
        setChanged();
        if (level != null && !level.isClientSide()) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    public void tick() {
        ITransferSpores.tickModifiers(this);

        // Fuel is handled before the work check, so a refuel on this tick already counts for
        // hasFuel below, while fuel at 1 burns to 0 and stops work on the same tick.
        consumeFuelIfNeeded();

        if(inputHasSporeprint() && hasFuel()) {
            // Progress caps at 100. If storage lacks room it stays there, and the item waits until
            // space appears.
            if(progress() < TICKS_FOR_DECOMPOSITION) {
                setData(StorageRegistry.PHOTOPHAGO_PROGRESS, progress() + 1);
            }
            ItemStack inputStack = inventory.getStackInSlot(INPUT_SLOT);
            SporeAmount extractedComposition = SporeCompositionTable.compositionOf(inputStack.getItem());
            // Example: storage holds 6 LIFE and the item yields 3 LIFE; 9 > 8, so nothing moves
            // this tick.
            if(progress() >= TICKS_FOR_DECOMPOSITION && hasSpaceFor(extractedComposition)) {
                sporeStorage.add(extractedComposition);
                updateSporeAmount();
                // Shrinks the stack in place rather than through the handler, and progress
                // restarts at 0 for the next item.
                inputStack.shrink(1);
                setData(StorageRegistry.PHOTOPHAGO_PROGRESS, 0);
            }

            // Resends the block on every tick while an item is being worked.
            sync();
        }
    }

    public void clientTick() {
        ITransferSpores.clientTickModifiers(this);
    }

    /**
     * Only units with an amount above 0 count. A type already present fails when the sum passes 8,
     * and each new type needs a free type slot. Example: with 2 non-empty types stored and 1 new
     * type incoming, 8 - 2 = 6 >= 1, so it fits.
     */
    private boolean hasSpaceFor(SporeAmount extractedComposition) {
        Collection<SporeUnit> units = sporeStorage.units();
        // A Supplier, because a Stream can be consumed only once, and the filter is needed per
        // unit and again for the count.
        Supplier<Stream<SporeUnit>> nonEmpty =
                () -> units.stream().filter(unit -> unit.amount > 0);

        ArrayList<SporeUnit> newUnits = new ArrayList<>();

        for(SporeUnit unit : extractedComposition.record.units()) {
            var existingUnit =   nonEmpty.get().filter(u -> u.spore == unit.spore).findFirst();
            if(!existingUnit.isPresent()) {
                newUnits.add(unit);
            } else {
                int existingAmount = existingUnit.get().amount;
                if(existingAmount + unit.amount > MAX_STORAGE) {
                    return false;
                }
            }
        }

        long availableSpace = MAX_STORAGE - nonEmpty.get().count();
        return availableSpace >= newUnits.size();
    }

    private void updateSporeAmount() {
        Level level = getLevel();
        if (level == null || getBlockPos() == null) return;

        setChanged();
        sync();
    }

    public void sync() {
        Level level = this.level;
        if (level == null)
            return;
        level.sendBlockUpdated(worldPosition, this.getBlockState(), this.getBlockState(), 0);
        BlockPos currentPosition = this.getBlockPos();

        if (currentPosition == null) return;

        level.setBlockAndUpdate(
                this.getBlockPos(),
                level.getBlockState(this.getBlockPos())
        );

        this.setChanged();

        BlockState stateNow =level.getBlockState(this.getBlockPos());
        level.sendBlockUpdated(this.getBlockPos(), stateNow, stateNow, Block.UPDATE_ALL);
    }



    private boolean hasFuel() {
        return fuel() > 0;
    }

    public boolean inputHasSporeprint() {
        ItemStack inputStack = inventory.getStackInSlot(INPUT_SLOT);

        SporeAmount composition = SporeCompositionTable.compositionOf(inputStack.getItem());

        // A null or empty composition means the item is not a sporeprint; empty stacks and air are
        // rejected as well.
        return composition != null && !composition.isEmpty() && !inputStack.isEmpty() && inputStack.getItem() != Items.AIR;
    }

    /**
     * Fuel drains by one every tick whether or not an item is present. Refuelling needs a
     * sporeprint in the input and a block below with light emission of at least 14; that block
     * becomes air and gives 800 ticks.
     */
    private void consumeFuelIfNeeded() {
        if(fuel() > 0) {
            setData(StorageRegistry.PHOTOPHAGO_CURRENT_FUEL, fuel() - 1);
            sync();
        } else {
            BlockState blockUnder = level.getBlockState(worldPosition.below());
            if(blockUnder.getLightEmission() >= 14 && inputHasSporeprint()) {
                setData(StorageRegistry.PHOTOPHAGO_CURRENT_FUEL, MAX_FUEL);
                level.setBlockAndUpdate(worldPosition.below(), Blocks.AIR.defaultBlockState());
                sync();
            }
        }
    }

    public int fuel() {
        return getExistingData(StorageRegistry.PHOTOPHAGO_CURRENT_FUEL).orElse(0);
    }


    public Collection<SporeUnit> currentAmount() {
        return sporeStorage.units();
    }

    @Override
    public void take(SporeUnit toTransfer) {
        // Removes the unit from storage, then marks the entity changed and syncs.
        sporeStorage.take(toTransfer);
        updateSporeAmount();
    }

    @Override
    public int transferRate() {
        return MAX_STORAGE;
    }

    @Override
    public int maxAmount() {
        return MAX_STORAGE;
    }

    @Override
    public SporeUnit availableSpaceForUnit(SporeUnit sporeUnit) {
        // Gives the full request when it fits and EMPTY otherwise. With 5 LIFE stored, a request
        // for 3 returns 3 LIFE; a request for 4 makes 9 > 8 in hasSpaceFor and returns EMPTY.
        if(hasSpaceFor(SporeAmount.fromUnit(sporeUnit))) {
            int existing = sporeStorage.forSpore(sporeUnit.spore);
            int availableSpace = maxAmount() - existing;
            return new SporeUnit(Math.min(availableSpace, sporeUnit.amount), sporeUnit.spore);
        }
        return SporeUnit.EMPTY;
    }

    @Override
    public SporeUnit amountToTransfer() {
        // Offers the first unit in the storage's collection order, or EMPTY when it holds none.
        // LoveSprinklerEntity's vessel search looks only at this unit's type.
        return sporeStorage.units().stream().findFirst().orElse(SporeUnit.EMPTY);
    }

    @Override
    public void add(SporeUnit amount) {
        sporeStorage.add(amount);
        updateSporeAmount();
    }


    public Pair<PhotophagoFuelAnimationStateMachine.State, Integer> computeFuelAnimationState() {
        // Passes the current fuel and the previous state to the machine, then stores the new state
        // for the next call.
        Pair<PhotophagoFuelAnimationStateMachine.State, Integer> state = fuelAnimationStateMachine.computeNextState(fuel(), currentState);
        currentState = state.getA();
        return state;
    }

    @Override
    public SporeAmount amountToShow() {
        return SporeAmount.heterogeneous(sporeStorage.units());
    }

    public void giveItemTo(Player player, InteractionHand usedHand) {
        // Puts slot 0 into the given hand, replacing whatever it held, and empties the slot.
        ItemStack item = inventory.getStackInSlot(0);
        player.setItemInHand(usedHand, item);
        inventory.setStackInSlot(0, ItemStack.EMPTY);
    }

    public void takeItemFrom(Player player, ItemStack holdingItem) {
        // Swaps stacks: the hand from getUsedItemHand gets slot 0's stack, and slot 0 gets a copy
        // of holdingItem, so later changes to the held stack do not alter the slot.
        ItemStack input = holdingItem.copy();
        ItemStack item = inventory.getStackInSlot(0);
        player.setItemInHand(player.getUsedItemHand(), item);
        inventory.setStackInSlot(0, input);
        sync();
    }

}
