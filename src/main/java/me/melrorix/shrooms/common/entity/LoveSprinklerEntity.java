/*
 * Block entity that draws LIFE spores from a nearby container and spends them to put adult animals
 * into breeding mode. Each server tick counts down per-animal cooldowns. If storage is empty, it
 * refills from a LIFE-offering container within five blocks; otherwise it enchants one eligible
 * animal. Every tick ends by marking the entity changed and resending the block, so the client
 * copy of storage stays current. clientTick reads that copy through isWorking to choose between a
 * frequent pulse and a rare idle mote.
 */
package me.melrorix.shrooms.common.entity;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import me.melrorix.shrooms.common.HyphaeBoltSpawner;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;
import me.melrorix.shrooms.spore.transfer.SporeContainer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class LoveSprinklerEntity extends BlockEntity {

    /**
     * Shared by both ticks: the server fills and drains it, and the client reads it through
     * isWorking once it arrives in the update tag.
     */
    public final SporeStorage storage = new SporeStorage(32);
    private static final int WORKING_PULSE_INTERVAL_TICKS = 18;
    private static final int IDLE_MOTE_INTERVAL_TICKS = 64;

    public LoveSprinklerEntity(BlockPos pos, BlockState blockState) {
        super(BlockRegistry.LOVE_SPRINKLER_ENTITY.get(), pos, blockState);
    }

    public void tick() {

        Collection<SporeUnit> units = storage.units();

        // Counts every cooldown down by one tick and drops entries that reach zero, using the
        // iterator's remove so the map can shrink during the loop.
        var iterator = cooldown.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Integer> entry = iterator.next();
            entry.setValue(entry.getValue() - 1);
            if (entry.getValue() <= 0) {
                iterator.remove();
            }
        }

        // Refilling happens only when storage is completely empty, so the sprinkler runs down to
        // zero and then takes at most 8 from one vessel in a single tick.
        if (units.isEmpty()) {
            findLoveVessel().ifPresent(container -> {
                var amount = container.amountToTransfer().min(8);

                // The vessel's offer is read again here, so its type is rechecked before anything
                // moves; storage and vessel then change by the same trimmed amount.
                if (!amount.spore.equals(SporeType.LIFE)) {
                    return;
                }

                storage.add(amount);
                container.take(amount);
            });
        } else if (getLevel() instanceof ServerLevel serverLevel) {
            // The cube starts at the block corner, so inflating by 5 reaches 5 blocks out on each
            // side. For a block at 0,0,0 the box runs from -5 to 6 on each axis. findAny enchants
            // at most one animal per tick.
            serverLevel.getNearbyEntities(Animal.class, TargetingConditions.forNonCombat(), null, AABB.unitCubeFromLowerCorner(Vec3.atLowerCornerOf(getBlockPos())).inflate(5)).stream()
                    .filter(a -> !a.isInLove() && !a.isBaby() && a.canFallInLove() && !cooldown.containsKey(a.getStringUUID()))
                    .findAny().ifPresent(this::enchantAnimal);
        }

        // Runs on every tick, even when nothing moved, so the block is marked changed and resent
        // each tick.
        updateSporeAmount();
    }

    public void clientTick() {
        Level level = getLevel();
        if (level == null) return;

        Vec3 sprinklerHead = Vec3.atCenterOf(getBlockPos()).add(0, 0.35, 0);
        // floorMod keeps the offset in 0..17 even for negative packed positions, so sprinklers at
        // different spots fire on different ticks. With an offset of 5, the pulse fires when the
        // game time modulo 18 is 13.
        long stagger = Math.floorMod(getBlockPos().asLong(), WORKING_PULSE_INTERVAL_TICKS);
        if (isWorking()) {
            if ((level.getGameTime() + stagger) % WORKING_PULSE_INTERVAL_TICKS == 0L) {
                HyphaeBoltSpawner.spawnRadialPulse(level, sprinklerHead, SporeType.LIFE.color());
            }
            return;
        }

        if ((level.getGameTime() + Math.floorMod(getBlockPos().asLong(), IDLE_MOTE_INTERVAL_TICKS)) % IDLE_MOTE_INTERVAL_TICKS == 0L) {
            HyphaeBoltSpawner.spawnIdleMote(level, sprinklerHead, SporeType.LIFE.color());
        }
    }

    public boolean isWorking() {
        return storage.forSpore(SporeType.LIFE) > 0;
    }

    /**
     * Returns the first block entity in the Manhattan-distance-5 scan that is a SporeContainer
     * currently offering LIFE; containers offering other types are skipped and the search goes on.
     */
    private Optional<SporeContainer> findLoveVessel() {
        var iterable = BlockPos.withinManhattan(getBlockPos(), 5, 5, 5);

        for (BlockPos blockPos : iterable) {
            var entity = getLevel().getBlockEntity(blockPos);
            if (entity != null && entity instanceof SporeContainer container && container.amountToTransfer().spore == SporeType.LIFE) {
                return Optional.of(container);
            }
        }

        return Optional.empty();
    }

    /**
     * Casts a ray between the two block centres against collision shapes, and also stops on any
     * fluid when countFluids is set. The line counts as clear when nothing is hit or the first hit
     * is the target block itself.
     */
    public boolean hasUnobstructedLine(Level level, BlockPos from, BlockPos to, boolean countFluids) {
        Vec3 start = Vec3.atCenterOf(from);
        Vec3 end = Vec3.atCenterOf(to);
        BlockHitResult hit = level.clip(new ClipContext(
                start,
                end,
                ClipContext.Block.COLLIDER,
                countFluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE,
                (Entity) null
        ));
        return hit.getType() == HitResult.Type.MISS
                || to.equals(hit.getBlockPos());
    }

    private void updateSporeAmount() {
        Level level = getLevel();
        if (level == null || getBlockPos() == null) return;

        setChanged();
        sync();
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    /**
     * Sends the full saved data, storage included, so clients see the amount that isWorking
     * checks.
     */
    @Override
    public CompoundTag getUpdateTag(@Nonnull HolderLookup.Provider pRegistries) {
        return saveWithFullMetadata(pRegistries);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        storage.loadFromNBT(input);
        super.loadAdditional(input);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        storage.saveToNBT(output);
        super.saveAdditional(output);
    }

    public void sync() {
        if (level == null) return;

        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 0);

        BlockPos currentPosition = getBlockPos();

        if (currentPosition == null) return;

        level.setBlockAndUpdate(
                getBlockPos(),
                level.getBlockState(getBlockPos())
        );

        setChanged();

        BlockState stateNow =level.getBlockState(getBlockPos());
        level.sendBlockUpdated(getBlockPos(), stateNow, stateNow, Block.UPDATE_ALL);
    }

    /**
     * Remaining cooldown ticks keyed by animal UUID string. Kept only in memory, since
     * saveAdditional writes just the storage, so cooldowns are empty after a reload.
     */
    private final HashMap<String, Integer> cooldown = new HashMap<>();

    /**
     * The 20 * 60 = 1200 tick cooldown outlasts the 600 tick love time, so an animal stays
     * ineligible for 600 ticks after its love period ends. Each call costs two LIFE spores.
     */
    private void enchantAnimal(Animal animal) {
        cooldown.put(animal.getStringUUID(), 20 * 60);
        animal.setInLove(null);
        animal.setInLoveTime(600 /* 30 seconds */);
        storage.take(new SporeUnit(2, SporeType.LIFE));
    }
}
