/*
 * Turns a catalyst item into a recipe result by drawing spore essentia from the magic cauldron
 * directly beneath it, during the server tick. Players load one catalyst with takeReactantFrom and
 * take back whichever item is in the chamber with giveChamberItemTo. The finished output waits in
 * its own slot until a player collects it. While a catalyst sits with no recipe the cauldron can
 * pay for, a counter climbs, and every 20 ticks a few random spores leak from the cauldron into
 * local entropy. Every inventory or progress change goes through sync, which marks the entity
 * dirty and sends a block update so clients receive the full saved state.
 */
package me.melrorix.shrooms.common.entity;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import me.melrorix.shrooms.common.recipe.CondenserRecipe;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.entropy.EntropyService;
import me.melrorix.shrooms.spore.SporeAmount;
import me.melrorix.shrooms.spore.SporeUnit;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.items.ItemStackHandler;

public class CondenserEntity extends BlockEntity {
    public static final int BOTTLE_SLOT = 0;
    public static final int CATALYST_SLOT = 1;
    public static final int OUTPUT_SLOT = 2;

    /**
     * Counts ticks spent waiting without a craftable recipe. It vents and restarts at 20, and it
     * is reset whenever the chamber changes or crafting is blocked.
     */
    private int progress;

    /**
     * Any slot change, including the setStackInSlot calls below, triggers sync so the client view
     * follows the server.
     */
    public final ItemStackHandler inventory = new ItemStackHandler(3) {
        @Override
        protected void onContentsChanged(int slot) {
            CondenserEntity.this.sync();
        }
    };

    public CondenserEntity(BlockPos pos, BlockState blockState) {
        super(BlockRegistry.CONDENSER_ENTITY.get(), pos, blockState);
    }

    public void tick() {
        // Crafting and venting change the cauldron's storage, so only the server runs them.
        if (this.level == null || this.level.isClientSide()) return;

        // A finished output blocks the chamber until a player takes it, so nothing is crafted over
        // it.
        if (!inventory.getStackInSlot(OUTPUT_SLOT).isEmpty()) {
            resetProgress();
            return;
        }

        ItemStack catalyst = inventory.getStackInSlot(CATALYST_SLOT);
        if (catalyst.isEmpty()) {
            resetProgress();
            return;
        }

        MagicCauldronEntity cauldron = cauldronBelow();
        if (cauldron == null || cauldron.storage.units().isEmpty()) {
            resetProgress();
            return;
        }

        Optional<CondenserRecipe> recipe = CondenserRecipe.forCatalyst(catalyst);
        // The recipe completes in a single tick: every essentia unit is removed, one catalyst is
        // consumed and the result fills the output slot. If the cauldron lacks any unit, the code
        // falls through to the leak timer instead.
        if (recipe.isPresent() && SporeAmountView.has(cauldron.storage, recipe.get().essentia())) {
            cauldron.storage.take(recipe.get().essentia());
            cauldron.setChanged();
            cauldron.sync();
            catalyst.shrink(1);
            inventory.setStackInSlot(OUTPUT_SLOT, recipe.get().result());
            progress = 0;
            sync();
            return;
        }

        // No matching recipe: every 20 ticks some spores escape from the cauldron
        progress++;
        // Example: with a catalyst that no recipe can be paid for, ticks 1 to 19 only count up and
        // sync, and tick 20 vents once and restarts at 0.
        if (progress >= 20) {
            ventRandomSporeFrom(cauldron);
            progress = 0;
        }
        sync();
    }

    public InteractionResult takeReactantFrom(Player player, InteractionHand hand, ItemStack heldStack) {
        // Glass bottles are refused as reactants, and nothing is accepted while an output waits.
        if (heldStack.isEmpty() || heldStack.is(Items.GLASS_BOTTLE) || outputReady()) {
            return InteractionResult.PASS;
        }

        if (!inventory.getStackInSlot(CATALYST_SLOT).isEmpty()) {
            return InteractionResult.PASS;
        }
        // Both sides return SUCCESS, but only the server moves the item, taking exactly one from
        // the held stack.
        if (!player.level().isClientSide()) {
            ItemStack reactant = heldStack.copyWithCount(1);
            inventory.setStackInSlot(CATALYST_SLOT, reactant);
            heldStack.shrink(1);
            progress = 0;
            sync();
        }
        return InteractionResult.SUCCESS;
    }

    public InteractionResult giveChamberItemTo(Player player, InteractionHand hand) {
        ItemStack chamberItem = chamberItem();
        // Handing the item back needs an empty hand, so the chamber item never replaces anything.
        if (chamberItem.isEmpty() || !player.getItemInHand(hand).isEmpty()) {
            return InteractionResult.PASS;
        }

        if (!player.level().isClientSide()) {
            player.setItemInHand(hand, chamberItem.copy());
            inventory.setStackInSlot(chamberItemSlot(), ItemStack.EMPTY);
            progress = 0;
            sync();
        }
        return InteractionResult.SUCCESS;
    }

    public int progress() {
        return progress;
    }

    public ItemStack reactant() {
        return catalyst();
    }

    public ItemStack output() {
        return inventory.getStackInSlot(OUTPUT_SLOT);
    }

    public ItemStack bottle() {
        return inventory.getStackInSlot(BOTTLE_SLOT);
    }

    public ItemStack catalyst() {
        return inventory.getStackInSlot(CATALYST_SLOT);
    }

    private boolean outputReady() {
        return !inventory.getStackInSlot(OUTPUT_SLOT).isEmpty();
    }

    /**
     * The output is handed out before the catalyst, so a finished craft is always collected first.
     */
    private ItemStack chamberItem() {
        if (outputReady()) return inventory.getStackInSlot(OUTPUT_SLOT);
        if (!inventory.getStackInSlot(CATALYST_SLOT).isEmpty()) return inventory.getStackInSlot(CATALYST_SLOT);
        return ItemStack.EMPTY;
    }

    /**
     * Mirrors chamberItem's priority. The final CATALYST_SLOT fallback is reached only when the
     * chamber is empty, a case giveChamberItemTo already rejects.
     */
    private int chamberItemSlot() {
        if (outputReady()) return OUTPUT_SLOT;
        if (!inventory.getStackInSlot(CATALYST_SLOT).isEmpty()) return CATALYST_SLOT;
        return CATALYST_SLOT;
    }

    private MagicCauldronEntity cauldronBelow() {
        if (level == null) return null;
        // Only a magic cauldron block entity directly below counts. Any other block yields null,
        // and tick then resets progress.
        return level.getBlockEntity(worldPosition.below(), BlockRegistry.MAGIC_CAULDRON_ENTITY.get()).orElse(null);
    }

    private void ventRandomSporeFrom(MagicCauldronEntity cauldron) {
        if (level == null) return;
        List<SporeUnit> available = cauldron.storage.units().stream().filter(unit -> unit.amount > 0).toList();
        if (available.isEmpty()) return;

        SporeUnit chosen = available.get(level.getRandom().nextInt(available.size()));
        // Bounded by min(3, amount), so the leak is 1 to 3 units and never more than the unit
        // holds. For example, amount 2 gives nextInt(2), so 1 or 2 spores.
        int amount = 1 + level.getRandom().nextInt(Math.min(3, chosen.amount));
        cauldron.storage.take(new SporeUnit(amount, chosen.spore));
        cauldron.setChanged();
        cauldron.sync();
        // The same count that left the cauldron is added to entropy at the condenser's position.
        EntropyService.add(level, worldPosition, amount);
    }

    private void resetProgress() {
        // Syncing only on a real change keeps an idle condenser from sending a block update every
        // tick.
        if (progress != 0) {
            progress = 0;
            sync();
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        inventory.deserialize(input);
        // A missing progress key loads as 0.
        progress = input.getInt("progress").orElse(0);
        super.loadAdditional(input);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        inventory.serialize(output);
        output.putInt("progress", progress);
        super.saveAdditional(output);
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(@Nonnull HolderLookup.Provider provider) {
        // Update packets carry the full save data, inventory and progress included, so client-side
        // progress() and output() match the server.
        return saveWithFullMetadata(provider);
    }

    public void sync() {
        if (level == null || level.isClientSide()) return;
        setChanged();
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    private static class SporeAmountView {
        /**
         * Returns true only when the storage holds at least each unit's amount of that spore. An
         * amount with no units passes.
         */
        static boolean has(SporeStorage storage, SporeAmount amount) {
            for (SporeUnit unit : amount.getUnits()) {
                if (storage.forSpore(unit.spore) < unit.amount) return false;
            }
            return true;
        }
    }
}
