/*
 * Marks one block of a knowledge digester structure with its controller's position and the
 * structure size, saves both, and sends them to clients in the update tag.
 */
package me.melrorix.shrooms.common.entity;

import javax.annotation.Nonnull;

import me.melrorix.shrooms.common.registry.BlockRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class KnowledgeDigesterPartBlockEntity extends BlockEntity {
    /**
     * Stays at the world origin until bind is called; loading a tag without controller keys also
     * gives the origin.
     */
    private BlockPos controllerPos = BlockPos.ZERO;
    private int size = 2;

    public KnowledgeDigesterPartBlockEntity(final BlockPos pos, final BlockState state) {
        super(BlockRegistry.KNOWLEDGE_DIGESTER_PART_ENTITY.get(), pos, state);
    }

    /**
     * Marks the entity dirty so the link is saved, but sends no block update, so clients see it
     * only with a later update.
     */
    public void bind(final BlockPos controllerPos, final int size) {
        this.controllerPos = controllerPos.immutable();
        this.size = size;
        this.setChanged();
    }

    public BlockPos controllerPos() {
        return this.controllerPos;
    }

    public int size() {
        return this.size;
    }

    @Override
    protected void saveAdditional(final ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("controller_x", this.controllerPos.getX());
        output.putInt("controller_y", this.controllerPos.getY());
        output.putInt("controller_z", this.controllerPos.getZ());
        output.putInt("size", this.size);
    }

    @Override
    protected void loadAdditional(final ValueInput input) {
        super.loadAdditional(input);
        this.controllerPos = new BlockPos(
                input.getIntOr("controller_x", 0),
                input.getIntOr("controller_y", 0),
                input.getIntOr("controller_z", 0));
        // The default of 2 matches the field initializer.
        this.size = input.getIntOr("size", 2);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(@Nonnull final HolderLookup.Provider provider) {
        // A tag without id and position metadata; getUpdatePacket sends it whenever the level
        // issues a block update for this position.
        return this.saveWithoutMetadata(provider);
    }
}
