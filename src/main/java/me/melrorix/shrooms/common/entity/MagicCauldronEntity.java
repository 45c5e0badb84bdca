/*
 * Block entity for a cauldron that holds one water tank and a spore store, and reports the store's
 * mix of spore types for display. Changes through addSpore or the tank's change callback end in
 * sync, which on the server resends the block so clients get the full saved tag. The GeckoLib
 * cache is kept, but no animation controllers are registered.
 */
package me.melrorix.shrooms.common.entity;

import com.geckolib.animatable.GeoBlockEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.util.GeckoLibUtil;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.spore.SporeAmount;
import me.melrorix.shrooms.spore.SporeUnit;
import me.melrorix.shrooms.spore.composition.IShowSporeAmount;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.fluid.FluidStacksResourceHandler;

public class MagicCauldronEntity extends BlockEntity implements GeoBlockEntity, IShowSporeAmount {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Adds the unit, marks the entity changed and syncs so clients see the new amount at once.
     */
    public void addSpore(SporeUnit amount) {
        storage.add(amount);
        setChanged();
        sync();
    }

    public MagicCauldronEntity(BlockPos pos, BlockState blockState) {
        super(BlockRegistry.MAGIC_CAULDRON_ENTITY.get(), pos, blockState);
    }
    /**
     * One slot with a capacity of 1000. isValid accepts water only, and every content change
     * resyncs the block.
     */
    public final FluidStacksResourceHandler tank = new FluidStacksResourceHandler(1,1000) {
        @Override
        public boolean isValid(int index, FluidResource resource) {
            return resource.typeHolder().value().isSame(Fluids.WATER);
        }

        @Override
        protected void onContentsChanged(int index, FluidStack previousContents) {
            sync();
        }
    };
    /**
     * Constructed with 256; amountToShow reports all of its units as one mixed composition.
     */
    public final SporeStorage storage = new SporeStorage(256);


    @Override
    protected void loadAdditional(ValueInput valueInput) {
        // Tank and storage are read in the same order saveAdditional writes them.
        tank.deserialize(valueInput);
        storage.loadFromNBT(valueInput);
        super.loadAdditional(valueInput);
    }

    @Override
    protected void saveAdditional(ValueOutput valueOutput) {
        tank.serialize(valueOutput);
        storage.saveToNBT(valueOutput);
        super.saveAdditional(valueOutput);
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(@Nonnull HolderLookup.Provider pRegistries) {
        // Sends the full tag with metadata so tank and storage contents reach the client.
        return saveWithFullMetadata(pRegistries);
    }

    /**
     * After the client-side early return, it sends one update and rewrites the same block state
     * with setBlockAndUpdate. It then marks the entity changed and sends a second update with all
     * flags.
     */
    public void sync() {
        Level level = this.level;
        if (level == null)
            return;

        // Only the server side pushes updates
        boolean isServerLevel = !level.isClientSide();
        if (!isServerLevel)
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

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {

    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public SporeAmount amountToShow() {
        return SporeAmount.heterogeneous(storage.units());
    }
}
