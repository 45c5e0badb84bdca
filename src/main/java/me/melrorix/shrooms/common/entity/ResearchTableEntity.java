/*
 * Block entity for a research table that holds two single-item slots, saves them with the block,
 * mirrors them to clients and opens the research menu. Any slot change goes through
 * onContentsChanged, which marks the entity dirty and, on the server, sends a block update whose
 * payload comes from getUpdatePacket and getUpdateTag. Opening the menu first sends the player's
 * research data to their client, then builds the menu around this entity and that same data. drops
 * scatters both slots into the world, while clearContents empties slot 0 only.
 */
package me.melrorix.shrooms.common.entity;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import me.melrorix.shrooms.client.screen.researchtable.ResearchTableMenu;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.network.PlayerResearchDidChange;
import me.melrorix.shrooms.spore.SporeAmount;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.network.PacketDistributor;

public class ResearchTableEntity extends BlockEntity implements MenuProvider {
    /**
     * Two slots, indices 0 and 1; getStackLimit caps each at one item, whatever the stack's own
     * maximum is.
     */
    public final ItemStackHandler inventory = new ItemStackHandler(2) {
        @Override
        protected int getStackLimit(int slot, @Nonnull ItemStack stack) {
            return 1;
        }

        @Override
        protected void onContentsChanged(int slot) {
            var state = ResearchTableEntity.this.getBlockState();

            // The level is null while the entity is not yet placed in a world, so nothing is
            // marked or sent then.
            Level level = ResearchTableEntity.this.getLevel();
            if (level == null) {
                return;
            }

            ResearchTableEntity.this.setChanged();
            if (!level.isClientSide()) {
                // Notify clients to update the entity
                level.sendBlockUpdated(ResearchTableEntity.this.getBlockPos(), state, state, Block.UPDATE_ALL);
            }
        }
    };

    public ResearchTableEntity(BlockPos pos, BlockState blockState) {
        super(BlockRegistry.RESEARCH_TABLE_ENTITY.get(), pos, blockState);
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int id, @Nonnull Inventory inventory, @Nonnull Player player) {

        // Falls back to an empty SporeAmount when the player has no discovered spore data
        // attached, so the menu always receives a value.
        var researchPoints = (SporeAmount) player.getExistingData(StorageRegistry.discoveredSporeTypes)
                                                 .orElse(SporeAmount.empty());

        // Only a ServerPlayer can be sent a packet; on the client the menu is built from the data
        // attached locally.
        if (player instanceof ServerPlayer sp) {
            PacketDistributor.sendToPlayer(
                    sp,
                    new PlayerResearchDidChange(
                            researchPoints,
                            player.getData(StorageRegistry.discoveredCompositionsAttachment)
                    )
            );
        }

        return new ResearchTableMenu(id, this, researchPoints, inventory);
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.shrooms.research_table");
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        inventory.serialize(output);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        inventory.deserialize(input);
    }

    /**
     * Only slot 0 is reset; slot 1 keeps its item.
     */
    public void clearContents() {
        inventory.setStackInSlot(0, ItemStack.EMPTY);
    }

    public void drops() {
        // Containers.dropContents takes a vanilla Container, so the handler's stacks are first
        // placed into a SimpleContainer of the same size.
        SimpleContainer inv = new SimpleContainer(inventory.getSlots());
        for (int i = 0; i < inventory.getSlots(); i++) {
            inv.setItem(i, inventory.getStackInSlot(i));
        }

        Level level = getLevel();
        // Without a level there is nowhere to drop the items, so nothing is spawned.
        if (level == null) {
            return;
        }

        Containers.dropContents(level, worldPosition, inv);
    }

    @Nullable
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
    /**
     * The update tag carries the saved data without metadata, which includes the inventory written
     * by saveAdditional; the client reads it back through loadAdditional.
     */
    public CompoundTag getUpdateTag(@Nonnull HolderLookup.Provider registries) {
        return saveWithoutMetadata(registries);
    }

}
