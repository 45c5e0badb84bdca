/*
 * Turns item entities that land on a rune block into stored spores and lets the stored spore units
 * drive a rune. Each tick first runs the server-side entropy countdown, then asks RuneAlphabet for
 * a rune matching the units in storage. If that rune's tick reports it did work, items are left
 * alone; otherwise the first item entity at the block's base loses one item and may feed spores
 * into storage. Storage, inventory and the countdown are saved and sent to clients in the update
 * tag, and clientTick draws one bolt per stored unit.
 */
package me.melrorix.shrooms.common.entity;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import me.melrorix.shrooms.common.HyphaeBoltSpawner;
import me.melrorix.shrooms.common.item.sporesentitivebrush.SporeCompositionTable;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.entropy.EntropyService;
import me.melrorix.shrooms.ritual.RuneAlphabet;
import me.melrorix.shrooms.spore.SporeAmount;
import me.melrorix.shrooms.spore.SporeUnit;
import me.melrorix.shrooms.spore.composition.IShowSporeAmount;
import me.melrorix.shrooms.spore.sporecontainer.HomogeneousSporeContainer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.items.ItemStackHandler;

public class HyphaeRuneEntity extends BlockEntity implements IShowSporeAmount {
    /**
     * Bounds, both inclusive, of the random wait between dissipation steps.
     */
    public static final int MIN_ENTROPY_DISSIPATION_TICKS = 18;
    public static final int MAX_ENTROPY_DISSIPATION_TICKS = 40;
    private static final int ENTROPY_DISSIPATED_PER_CYCLE = 1;
    private static final String ENTROPY_DISSIPATION_TICKS_TAG = "EntropyDissipationTicks";

    public record State(
            Identifier lifetimeInTicks,
            String currentState,
            String name
    ) {}

    public final SporeStorage storage = new SporeStorage(16);
    /**
     * On each slot change the entity is marked dirty and, on the server, a block update with flags
     * 3 is sent so clients receive the new update packet; changes made before a level is attached
     * are not marked.
     */
    public final ItemStackHandler inventory = new ItemStackHandler(32) {
        @Override protected void onContentsChanged(int slot) {
            if (HyphaeRuneEntity.this.level == null) {
                return;
            }

            HyphaeRuneEntity.this.setChanged();

            if (!HyphaeRuneEntity.this.level.isClientSide()) {
                HyphaeRuneEntity.this.level.sendBlockUpdated(
                        HyphaeRuneEntity.this.worldPosition,
                        HyphaeRuneEntity.this.getBlockState(),
                        HyphaeRuneEntity.this.getBlockState(),
                        3);
            }
        }
    };
    public Optional<State> runicState = Optional.empty();
    /**
     * -1 means no countdown has been drawn yet; the first server tick, or a load without the tag,
     * draws a fresh random wait.
     */
    private int entropyDissipationTicks = -1;

    public HyphaeRuneEntity(BlockPos pos, BlockState state) {
        super(BlockRegistry.Hyphae_RUNE_ENTITY.get(), pos, state);
    }

    public void tick(){

        this.tickEntropyDissipation();

        // Collects item entities in a box 0.5 wide and 1 tall, centered on the block's bottom
        // center, that is, items resting on or falling into the middle of the block.
        List<ItemEntity> items = this.getLevel().getEntities(
                EntityTypeTest.forClass(ItemEntity.class),
                AABB.ofSize(Vec3.atBottomCenterOf(this.getBlockPos()), 0.5, 1, 0.5),
                (i) -> true);

        // A rune whose tick returns true takes this tick, so no item is eaten; with no matching
        // rune the result is false.
        Boolean didProcessItem = RuneAlphabet.runeFor(this.storage.units())
                .map(this::processRune)
                .orElse(false);

        // Try to consume the first item from the falling list
        if (!items.isEmpty() && !didProcessItem) {
            // Only one item from one entity is consumed per tick, so a dropped stack of 16 takes
            // 16 ticks.
            ItemEntity toConsume = items.get(0);

            ItemStack stack = toConsume.getItem();

            if (stack.getItem().equals(ItemsRegistry.SPORE_FLASK.get())) {
                this.consumeFlask(stack, toConsume);
            } else if (this.getLevel().getRandom().nextFloat() < .125f) {
                SporeAmount amount = SporeCompositionTable.compositionOf(stack);
                if (amount != null) {
                    this.storage.add(amount);
                }
            }

            this.sync();

            // The stack shrinks whether or not spores were added, so on average seven of eight
            // non-flask items give nothing; an emptied entity is discarded.
            stack.shrink(1);

            if (stack.isEmpty()) {
                toConsume.remove(Entity.RemovalReason.DISCARDED);
            }
        }
    }

    private void tickEntropyDissipation() {
        Level level = this.getLevel();
        if (level == null || level.isClientSide()) {
            return;
        }
        if (this.entropyDissipationTicks < 0) {
            this.resetEntropyDissipationTicks();
        }

        // Example: a wait of 18 reaches 0 after 18 server ticks, dissipates one unit of entropy at
        // this position and draws a new wait.
        this.entropyDissipationTicks--;
        if (this.entropyDissipationTicks <= 0) {
            EntropyService.dissipate(level, this.getBlockPos(), ENTROPY_DISSIPATED_PER_CYCLE);
            this.resetEntropyDissipationTicks();
        }
    }

    private void resetEntropyDissipationTicks() {
        // nextInt's upper bound is exclusive, hence the +1 so that 40 can be drawn.
        this.entropyDissipationTicks = this.getLevel().getRandom().nextInt(
                MIN_ENTROPY_DISSIPATION_TICKS,
                MAX_ENTROPY_DISSIPATION_TICKS + 1);
        this.setChanged();
    }

    private boolean processRune(RuneAlphabet.Rune rune) {
        return rune.tick(this);
    }

    private void consumeFlask(ItemStack stack, ItemEntity toConsume) {
        // The flask stack is not changed here; tick shrinks it by one like any other item.
        SporeUnit amount = HomogeneousSporeContainer.from(stack).amountToTransfer();
        this.storage.add(amount);
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(@Nonnull HolderLookup.Provider provider) {
        // Full metadata puts storage, inventory and the countdown, plus the entity's id and
        // position, into the client tag.
        return saveWithFullMetadata(provider);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        this.storage.loadFromNBT(input);
        this.inventory.deserialize(input);
        this.entropyDissipationTicks = input.getInt(ENTROPY_DISSIPATION_TICKS_TAG).orElse(-1);
        super.loadAdditional(input);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        this.storage.saveToNBT(output);
        this.inventory.serialize(output);
        output.putInt(ENTROPY_DISSIPATION_TICKS_TAG, this.entropyDissipationTicks);
        super.saveAdditional(output);
    }

    public void sync() {
        var world = this.level;
        if (world == null) {
            return;
        }
        // The first update uses flag 0. The block state is then written back unchanged through
        // setBlockAndUpdate, the entity is marked dirty, and a second update with UPDATE_ALL
        // follows.
        world.sendBlockUpdated(
                this.worldPosition,
                this.getBlockState(),
                this.getBlockState(),
                0);
        if (this.level != null && this.getBlockPos() != null) {
            this.level.setBlockAndUpdate(this.getBlockPos(), this.level.getBlockState(this.getBlockPos()));
            this.setChanged();
            var state = this.level.getBlockState(this.getBlockPos());
            this.level.sendBlockUpdated(this.getBlockPos(), state, state, Block.UPDATE_ALL);
        }
    }

    /**
     * Bolts run from the block's minimum corner, raised half a block, to its bottom center, one
     * per unit and colored by that unit's spore. Example: at (10,64,-3) the start is (10,64.5,-3)
     * and the end is (10.5,64,-2.5). The last argument joins the storage text and the position.
     */
    public void clientTick(Level level) {
        this.storage.units().forEach(unit -> {
            HyphaeBoltSpawner.spawn(
                    level,
                    Vec3.atCenterOf(worldPosition).subtract(0.5).add(0, .5, 0),
                    Vec3.atBottomCenterOf(this.worldPosition),
                    0.001,
                    100,
                    unit.spore.color(),
                    "RUNE" + this.storage.toString() + "AT" + this.getBlockPos());
        });

    }

    @Override
    public SporeAmount amountToShow() {
        return SporeAmount.heterogeneous(this.storage.units());
    }
}
