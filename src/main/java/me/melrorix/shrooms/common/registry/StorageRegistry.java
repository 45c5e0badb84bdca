/*
 * Declares the mod's item data component types and attachment types. Each one is held as a
 * deferred Supplier that has a value only after registration. CODEC saves a SporeRecord as a
 * string-to-int map, and STREAM_CODEC sends the same map over the network. SPORE_AMOUNT_STREAM and
 * the spore_storage component both reuse these two codecs. register must be called with the mod
 * event bus so that both deferred registers are attached before the game's registry events fire;
 * until then the suppliers have no bound value to return.
 */
package me.melrorix.shrooms.common.registry;

import com.google.common.base.Predicates;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.function.Supplier;

import me.melrorix.shrooms.common.item.MorphicCactusItem;
import me.melrorix.shrooms.coven.CovenWitchData;
import me.melrorix.shrooms.network.CompletedResearchSyncAttachment;
import me.melrorix.shrooms.network.CovenWitchDataAttachment;
import me.melrorix.shrooms.spell.SpellSequence;
import me.melrorix.shrooms.spore.SporeAmount;
import me.melrorix.shrooms.spore.SporeRecord;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.transfer.ModifierConnection;
import me.melrorix.shrooms.spore.transfer.ModifierEndpoint;
import me.melrorix.shrooms.spore.transfer.SporeTransferModifier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentSyncHandler;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.jetbrains.annotations.Nullable;

public class StorageRegistry {

    /**
     * Registers item data component types under the "shrooms" namespace; the attachment types
     * below use a separate register with the same namespace.
     */
    private static final DeferredRegister.DataComponents REGISTRAR = DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "shrooms");
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES = DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "shrooms");

    /**
     * Saves the record's spore counts as a map field named "sporeCount". The simpleMap keys are
     * limited to the keys listed by SporeTypeStringRepresentable. The decoded map is copied into a
     * HashMap so the new SporeRecord holds a mutable map.
     */
    public static final Codec<SporeRecord> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        Codec.simpleMap(Codec.STRING, Codec.INT, StringRepresentable.keys(SporeTypeStringRepresentable.values())).fieldOf("sporeCount").forGetter(SporeRecord::sporeCount)
    ).apply(instance, sporeCount -> new SporeRecord(new HashMap<>(sporeCount))));
    /**
     * Network form of the same map: UTF-8 string keys and int values, decoded straight into a
     * HashMap through SporeRecord's constructor.
     */
    private static final StreamCodec<ByteBuf, SporeRecord> STREAM_CODEC = StreamCodec.composite(
        ByteBufCodecs.map(HashMap::new, ByteBufCodecs.STRING_UTF8, ByteBufCodecs.INT), SporeRecord::sporeCount, SporeRecord::new
    );
    /**
     * Boolean item flag that is both saved with the stack and sent to clients.
     */
    public static final Supplier<DataComponentType<Boolean>> CAULDRON_SKIPS = REGISTRAR.registerComponentType("cauldron_skips",
            builder -> builder.persistent(Codec.BOOL).networkSynchronized(ByteBufCodecs.BOOL));

    /**
     * Item component holding a full SporeRecord; it uses CODEC on disk and STREAM_CODEC on the
     * wire, so both must describe the same map.
     */
    public static final Supplier<DataComponentType<SporeRecord>> sporeAmountDataComponentType = REGISTRAR.registerComponentType("spore_storage",
            builder -> builder.persistent(CODEC).networkSynchronized(STREAM_CODEC)
    );

    /**
     * Converts a SporeType to and from its string id with getId and fromId, so a saved value is
     * only the id text.
     */
    private static final Codec<SporeType> SPORE_CODEC = Codec.STRING.xmap(SporeType::fromId, SporeType::getId);

    /**
     * Holder-side SporeRecord that starts empty. It has no serializer or sync handler, so it lives
     * only in memory on the side where it is set.
     */
    public static final Supplier<AttachmentType<SporeRecord>> sporeAmountStorageAttachment = ATTACHMENT_TYPES.register(
            "spore_storage_attachment", () -> AttachmentType.builder(SporeRecord::empty).build());

    /**
     * Player morph data kept as a raw compound tag. It is saved under "morph_state", carried over
     * when the player dies, and synced with a custom handler that also applies the morph on
     * arrival.
     */
    public static final Supplier<AttachmentType<CompoundTag>> MORPH_STATE = ATTACHMENT_TYPES.register(
            "morph_state",
            () -> AttachmentType.builder(CompoundTag::new)
                    .serialize(CompoundTag.CODEC.fieldOf("morph_state"))
                    .copyOnDeath()
                    .sync(new AttachmentSyncHandler<CompoundTag>() {
                        @Override
                        public void write(RegistryFriendlyByteBuf buf, CompoundTag attachment, boolean initialSync) {
                            // The whole tag is sent on every sync; initialSync makes no
                            // difference.
                            ByteBufCodecs.COMPOUND_TAG.encode(buf, attachment);
                        }

                        @Override
                        public CompoundTag read(IAttachmentHolder holder, RegistryFriendlyByteBuf buf, @Nullable CompoundTag previousValue) {
                            // On the receiving side the tag is decoded, and for a player it is
                            // applied at once. A non-player holder only gets the decoded value
                            // returned.
                            CompoundTag morphState = ByteBufCodecs.COMPOUND_TAG.decode(buf);
                            if (holder instanceof Player player) {
                                // Stored before the attribute and dimension updates so that the
                                // player already carries the new state when they run.
                                player.setData(MORPH_STATE, morphState);
                                MorphicCactusItem.MorphUtil.applyPhysicalAttributes(player, morphState);
                                // Recomputes the player's size so the hitbox follows any size
                                // change made by the morph.
                                player.refreshDimensions();
                            }
                            return morphState;
                        }
                    })
                    .build()
    );

    /**
     * Compound tag saved under "diminishroom_state" and kept through death, but never synced, so
     * clients do not see it through this attachment.
     */
    public static final Supplier<AttachmentType<CompoundTag>> DIMINISHROOM_STATE = ATTACHMENT_TYPES.register(
            "diminishroom_state",
            () -> AttachmentType.builder(CompoundTag::new)
                    .serialize(CompoundTag.CODEC.fieldOf("diminishroom_state"))
                    .copyOnDeath()
                    .build()
    );

    /**
     * Identifiers of discovered compositions. They start as an empty ArrayList and are synced as a
     * collection. They are always written to disk because of the alwaysTrue predicate, even when
     * empty. The decoded list is copied into an ArrayList so it stays mutable after loading.
     */
    public static final Supplier<AttachmentType<Collection<Identifier>>> discoveredCompositionsAttachment = ATTACHMENT_TYPES.register(
            "discovered_compositions_attachment",
            () -> AttachmentType.<Collection<Identifier>>builder(() -> new ArrayList<>())
                    .sync(ByteBufCodecs.collection(i-> new ArrayList<>(), Identifier.STREAM_CODEC))
                    .serialize(Identifier.CODEC.listOf().fieldOf("discovered_compositions_attachment").xmap(i-> i, j-> new ArrayList<>(j)), Predicates.alwaysTrue())
                    .build()
    );
    /**
     * Sends a SporeAmount by writing only its record field with STREAM_CODEC and rebuilding it
     * with SporeAmount's constructor.
     */
    public static final StreamCodec<ByteBuf,SporeAmount> SPORE_AMOUNT_STREAM = StreamCodec.composite(
        STREAM_CODEC, i-> i.record, SporeAmount::new);


    /**
     * Spore types the holder has discovered. The value starts empty, is synced with
     * SPORE_AMOUNT_STREAM and is always saved through SporeAmount.CODEC.
     */
    public static final Supplier<AttachmentType<SporeAmount>> discoveredSporeTypes = ATTACHMENT_TYPES.register(
            "discovered_spore_types",
            () -> AttachmentType.builder(SporeAmount::empty)
                    .sync(SPORE_AMOUNT_STREAM)
                    .serialize(SporeAmount.CODEC.fieldOf("discovered_spore_types"), Predicates.alwaysTrue())
                    .build()
    );



    /**
     * The Box type supplies its own NBT serialization through AttachmentType.serializable. No sync
     * is set, so it is saved but not sent to clients.
     */
    public static final Supplier<AttachmentType<SporeTransferModifier.TransferFacade.Box>> MODIFICATION_LIST_ATTACHMENT_TYPE = ATTACHMENT_TYPES.register(
            "modification_list",
            () -> AttachmentType.serializable(SporeTransferModifier.TransferFacade.Box::empty)
                    .build()
    );

  /**
   * The default is an immutable empty List.of(), so callers must set a new list rather than add to
   * it. Sync wraps the same list codec through fromCodec.
   */
  public static final Supplier<AttachmentType<List<ModifierConnection>>> MODIFIER_CONNECTIONS = ATTACHMENT_TYPES.register(
      "modifier_connections",
      () -> AttachmentType.<List<ModifierConnection>>builder(() -> List.of())
          .sync(ByteBufCodecs.fromCodec(ModifierConnection.CODEC.listOf()))
          .serialize(ModifierConnection.CODEC.listOf().fieldOf("modifier_connections")).build()
  );

  /**
   * Endpoint stored on an item; it is persistent only and is not network-synchronized.
   */
  public static final Supplier<DataComponentType<ModifierEndpoint>> STICKY_STICK_ENDPOINT = REGISTRAR.registerComponentType("sticky_stick_endpoint",
      builder -> builder.persistent(ModifierEndpoint.CODEC));

  /**
   * Staff move list saved by enum constant name. When decoding, a name that matches no
   * SpellSequence.Move constant makes valueOf throw.
   */
  public static final Supplier<DataComponentType<List<SpellSequence.Move>>> STAFF_MOVE_LIST = REGISTRAR.registerComponentType("staff_move_list",
      builder -> builder.persistent(Codec.list(Codec.STRING.xmap(SpellSequence.Move::valueOf, Enum::name))));

  /**
   * Same name-based move encoding as STAFF_MOVE_LIST, held separately as the move list that is
   * ready.
   */
  public static final Supplier<DataComponentType<List<SpellSequence.Move>>> READY_STAFF_MOVE = REGISTRAR.registerComponentType("ready_staff_move",
      builder -> builder.persistent(Codec.list(Codec.STRING.xmap(SpellSequence.Move::valueOf, Enum::name))));

    public static final Supplier<DataComponentType<SporeType>> sporeDataComponent = REGISTRAR.registerComponentType("spore",
            builder -> builder.persistent(SPORE_CODEC));

    /**
     * Like the integer components that follow, this one is saved with the item but has no network
     * codec.
     */
    public static final Supplier<DataComponentType<Integer>> sporeAmountDataComponent = REGISTRAR.registerComponentType("spore_amount",
            builder -> builder.persistent(Codec.INT));

    public static final Supplier<DataComponentType<Integer>> maxSporeAmountDataComponent = REGISTRAR.registerComponentType("max_spore_amount",
            builder -> builder.persistent(Codec.INT));

    public static final Supplier<DataComponentType<Integer>> sploodAmountDataComponent = REGISTRAR.registerComponentType("splood_amount",
            builder -> builder.persistent(Codec.INT));

    public static final Supplier<DataComponentType<Integer>> brothIndex = REGISTRAR.registerComponentType("broth_index",
            builder -> builder.persistent(Codec.INT));

    public static final Supplier<DataComponentType<SporadicParchmentData>> SPORADIC_PARCHMENT_DATA = REGISTRAR.registerComponentType("sporadic_parchment_data",
            builder -> builder.persistent(SporadicParchmentData.CODEC));

    /**
     * Integer progress counter on the holder that starts at 0. It is saved under its own field
     * name and is not synced.
     */
    public static final Supplier<AttachmentType<Integer>> PHOTOPHAGO_PROGRESS = ATTACHMENT_TYPES.register(
            "photophago_progress",
            () -> AttachmentType.builder(() -> 0)
                    .serialize(Codec.INT.fieldOf("photophago_progress"))
                    .build()
    );

    public static final Supplier<AttachmentType<Integer>> PHOTOPHAGO_CURRENT_FUEL = ATTACHMENT_TYPES.register(
            "photophago_current_fuel",
            () -> AttachmentType.builder(() -> 0)
                    .serialize(Codec.INT.fieldOf("photophago_current_fuel"))
                    .build()
    );

    /**
     * Per-holder integer that starts at 0 and is saved but not synced.
     */
    public static final Supplier<AttachmentType<Integer>> CHUNK_ENTROPY_DELTA = ATTACHMENT_TYPES.register(
            "chunk_entropy_delta",
            () -> AttachmentType.builder(() -> 0)
                    .serialize(Codec.INT.fieldOf("chunk_entropy_delta"))
                    .build()
    );

    /**
     * Witch coven record. Its default is the shared CovenWitchData.INITIATE value, which has no
     * coven. It is always saved, kept through death and synced by CovenWitchDataAttachment.
     */
    public static final Supplier<AttachmentType<CovenWitchData>> COVEN_WITCH_ATTACHMENT = ATTACHMENT_TYPES.register(
            "coven_witch_attachment",
            () -> AttachmentType.builder(CovenWitchData::initiate)
                    .serialize(CovenWitchData.CODEC.fieldOf("coven_witch_attachment"), Predicates.alwaysTrue())
                    .copyOnDeath()
                    .sync(new CovenWitchDataAttachment())
                    .build()
    );

    /**
     * Completed research ids. The default is an immutable empty list, so updates replace the list.
     * The list is saved, kept through death and synced by CompletedResearchSyncAttachment.
     */
    public static Supplier<AttachmentType<List<Identifier>>> completedResearchAttachment = ATTACHMENT_TYPES.register("completed_research", () -> AttachmentType.builder(() -> List.<Identifier>of())
                    .serialize(Identifier.CODEC.listOf().fieldOf("completed_research_attachment"))
                    .copyOnDeath()
                    .sync(new CompletedResearchSyncAttachment())
                    .build()
    );

    /**
     * Attaches both deferred registers to the mod event bus; until this runs, none of the
     * suppliers above resolve.
     */
    public static void register(IEventBus modEventBus){
        REGISTRAR.register(modEventBus);
        ATTACHMENT_TYPES.register(modEventBus);
    }

}
