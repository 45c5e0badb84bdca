/*
 * Controls a slime multiblock that digests a sporadic parchment into research for the players who
 * fed it. initialize records the structure's origin, size and slime block, and the slime's effect
 * sets how fast digestion runs. useItemOn takes one discoverable parchment on the server and binds
 * the player. tick then raises progress on each server tick and calls complete when ticksToDigest
 * is reached, granting the research to each bound online player who can still discover it. Changes
 * go through sync, which marks the entity dirty and sends its saved data to clients.
 */
package me.melrorix.shrooms.common.entity;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import me.melrorix.shrooms.codex.DiscoveryProgress;
import me.melrorix.shrooms.common.multiblock.KnowledgeDigesterSlimeEffects;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.SporadicParchmentData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class KnowledgeDigesterBlockEntity extends BlockEntity {
    /**
     * 400 ticks, or 20 seconds at 20 ticks a second, before the slime's speed multiplier is
     * applied.
     */
    private static final int BASE_DIGEST_TICKS = 20 * 20;

    private BlockPos origin;
    private int size = 2;
    private Identifier slimeBlockId = Identifier.withDefaultNamespace("slime_block");
    private Identifier slimeEffectId = KnowledgeDigesterSlimeEffects.DEFAULT.id();
    private ItemStack insertedParchment = ItemStack.EMPTY;
    private int progress;
    private Identifier completedResearchId;
    /**
     * Set by complete and cleared when a new parchment is inserted; saved and loaded with the
     * rest.
     */
    private boolean pendingCompletion;
    /**
     * Players to reward on completion, without duplicates; entries stay after completion, so
     * earlier feeders are also rewarded for later parchments.
     */
    private final List<UUID> boundPlayers = new ArrayList<>();

    public KnowledgeDigesterBlockEntity(final BlockPos pos, final BlockState state) {
        super(BlockRegistry.KNOWLEDGE_DIGESTER_ENTITY.get(), pos, state);
        // Until initialize runs, the controller treats its own position as the origin.
        this.origin = pos;
    }

    public void initialize(final BlockPos origin, final int size, final Block slimeBlock) {
        this.origin = origin.immutable();
        this.size = size;
        // Stores the registry id rather than the block so that it can be saved; slimeBlock
        // resolves it back.
        this.slimeBlockId = BuiltInRegistries.BLOCK.getKey(slimeBlock);
        this.slimeEffectId = KnowledgeDigesterSlimeEffects.effectFor(slimeBlock).id();
        this.sync();
    }

    public InteractionResult useItemOn(final ItemStack item, final Player player, final InteractionHand hand) {
        if (!item.is(ItemsRegistry.SPORADIC_PARCHMENT.get())) {
            return InteractionResult.PASS;
        }

        if (this.level instanceof ServerLevel serverLevel && player instanceof ServerPlayer serverPlayer) {
            // A parchment that is already digesting blocks another one; CONSUME still reports the
            // click as handled.
            if (!this.insertedParchment.isEmpty()) {
                return InteractionResult.CONSUME;
            }

            // Parchments the player cannot currently discover are refused without being taken.
            if (!DiscoveryProgress.forPlayer(player).isDiscoverable(item, this.level)) {
                return InteractionResult.CONSUME;
            }

            // Only one item of the stack is kept, and the held stack loses one.
            this.insertedParchment = item.copyWithCount(1);
            item.shrink(1);
            this.bind(serverPlayer.getUUID());
            this.progress = 0;
            this.pendingCompletion = false;
            // The research id is read now from the parchment's data; if the parchment has none,
            // completion grants nothing.
            this.completedResearchId = SporadicParchmentData.from(this.insertedParchment)
                    .map(SporadicParchmentData::id)
                    .orElse(null);
            serverLevel.playSound(
                    null,
                    this.worldPosition,
                    SoundEvents.SLIME_BLOCK_PLACE,
                    SoundSource.BLOCKS,
                    0.8F,
                    0.65F);
            this.sync();
            return InteractionResult.CONSUME;
        }

        // On the client, or for a player that is not a server player, this reports success without
        // changing anything.
        return InteractionResult.SUCCESS;
    }

    public void tick() {
        if (!(this.level instanceof ServerLevel serverLevel) || this.insertedParchment.isEmpty()) {
            return;
        }

        this.progress++;
        if (this.progress < this.ticksToDigest()) {
            // While digesting, clients get a progress update once every 20 ticks (once a second)
            // rather than every tick.
            if (this.progress % 20 == 0) {
                this.sync();
            }
            return;
        }

        this.complete(serverLevel);
    }

    private int ticksToDigest() {
        final float multiplier = KnowledgeDigesterSlimeEffects.effectFor(this.slimeEffectId).digestionSpeedMultiplier();
        // Divides the base 400 ticks by the multiplier, clamping the multiplier to at least 0.1
        // and the result to at least 20 ticks. Examples: 2.0 gives 200; 0.05 is clamped to 0.1 and
        // gives 4000; 50 gives 8, which is raised to 20.
        return Math.max(20, Math.round(BASE_DIGEST_TICKS / Math.max(0.1F, multiplier)));
    }

    private void complete(final ServerLevel serverLevel) {
        this.pendingCompletion = true;
        // Iterates a copy of the list, so changes to bound players during discover do not disturb
        // the loop; offline players are skipped and get nothing later for this parchment.
        for (final UUID playerId : List.copyOf(this.boundPlayers)) {
            final ServerPlayer player = serverLevel.getServer().getPlayerList().getPlayer(playerId);
            if (player != null && this.completedResearchId != null) {
                final DiscoveryProgress progress = DiscoveryProgress.forPlayer(player);
                if (progress.isDiscoverable(this.completedResearchId)) {
                    // Each player receives their own copy of the parchment stack.
                    progress.discover(this.insertedParchment.copy(), player);
                }
            }
        }

        // Clearing the parchment stops tick until another one is inserted.
        this.insertedParchment = ItemStack.EMPTY;
        this.progress = 0;
        serverLevel.playSound(
                null,
                this.worldPosition,
                SoundEvents.SLIME_BLOCK_BREAK,
                SoundSource.BLOCKS,
                0.8F,
                0.75F);
        this.sync();
    }

    private void bind(final UUID playerId) {
        if (!this.boundPlayers.contains(playerId)) {
            this.boundPlayers.add(playerId);
        }
    }

    public BlockPos origin() {
        return this.origin == null ? this.worldPosition : this.origin;
    }

    public int size() {
        return this.size;
    }

    public Block slimeBlock() {
        // Unknown ids fall back to the vanilla slime block.
        return BuiltInRegistries.BLOCK.getOptional(this.slimeBlockId).orElse(Blocks.SLIME_BLOCK);
    }

    public ItemStack insertedParchment() {
        return this.insertedParchment;
    }

    public int progress() {
        return this.progress;
    }

    public int progressPercent() {
        // Rounded to the nearest percent and capped at 100; for example, 100 of 400 ticks gives
        // 25, and an empty digester gives 0.
        return this.insertedParchment.isEmpty() ? 0 : Math.min(100, Math.round((this.progress * 100.0F) / this.ticksToDigest()));
    }

    public Identifier slimeEffectId() {
        return this.slimeEffectId;
    }

    public void sync() {
        this.setChanged();
        if (this.level != null) {
            final BlockState state = this.getBlockState();
            // UPDATE_ALL makes the level send getUpdatePacket to clients, carrying the full saved
            // data.
            this.level.sendBlockUpdated(this.worldPosition, state, state, Block.UPDATE_ALL);
        }
    }

    @Override
    protected void saveAdditional(final ValueOutput output) {
        super.saveAdditional(output);
        final BlockPos savedOrigin = this.origin();
        output.putInt("origin_x", savedOrigin.getX());
        output.putInt("origin_y", savedOrigin.getY());
        output.putInt("origin_z", savedOrigin.getZ());
        output.putInt("size", this.size);
        output.store("slime_block", Identifier.CODEC, this.slimeBlockId);
        output.store("slime_effect", Identifier.CODEC, this.slimeEffectId);
        output.store("inserted_parchment", ItemStack.OPTIONAL_CODEC, this.insertedParchment);
        output.putInt("progress", this.progress);
        output.storeNullable("completed_research", Identifier.CODEC, this.completedResearchId);
        output.putBoolean("pending_completion", this.pendingCompletion);
        // Bound players are stored as a list of UUID strings through CodecHelpers.
        output.store("bound_players", CodecHelpers.UUID_CODEC.listOf(), this.boundPlayers);
    }

    @Override
    protected void loadAdditional(final ValueInput input) {
        super.loadAdditional(input);
        // Missing origin coordinates fall back to this block's own position, matching origin().
        this.origin = new BlockPos(
                input.getIntOr("origin_x", this.worldPosition.getX()),
                input.getIntOr("origin_y", this.worldPosition.getY()),
                input.getIntOr("origin_z", this.worldPosition.getZ()));
        this.size = input.getIntOr("size", 2);
        this.slimeBlockId = input.read("slime_block", Identifier.CODEC)
                .orElse(Identifier.withDefaultNamespace("slime_block"));
        this.slimeEffectId = input.read("slime_effect", Identifier.CODEC)
                .orElse(KnowledgeDigesterSlimeEffects.DEFAULT.id());
        this.insertedParchment = input.read("inserted_parchment", ItemStack.OPTIONAL_CODEC)
                .orElse(ItemStack.EMPTY);
        this.progress = input.getIntOr("progress", 0);
        this.completedResearchId = input.read("completed_research", Identifier.CODEC).orElse(null);
        this.pendingCompletion = input.getBooleanOr("pending_completion", false);
        // Clearing first makes loading replace the bound list rather than add to it.
        this.boundPlayers.clear();
        this.boundPlayers.addAll(input.read("bound_players", CodecHelpers.UUID_CODEC.listOf()).orElse(List.of()));
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(@Nonnull final HolderLookup.Provider provider) {
        // The client tag holds the same data as the save, bound players included, but without id
        // and position metadata.
        return this.saveWithoutMetadata(provider);
    }

    private static final class CodecHelpers {
        /**
         * Encodes a UUID as its standard hyphenated string and parses it back with
         * UUID.fromString.
         */
        private static final Codec<UUID> UUID_CODEC = Codec.STRING.xmap(UUID::fromString, UUID::toString);
    }
}
