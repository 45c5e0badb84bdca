/*
 * Adapts any entity to one coven interface and defines the shared records and byte formats used
 * for coven membership. The static factory picks an implementation by entity type, and an inviter
 * calls invite with a candidate, which answers through hasCoven, wantsToJoinCoveOf and data. An
 * invitation result carries the candidate's initiation requirements, and initate then completes
 * the joining and notifies the other side through didInitiate. The per-witch record is persisted
 * through a named-field Codec and sent over the network through a hand-written byte layout, so
 * both directions must stay in the same field order.
 */
package me.melrorix.shrooms.coven;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface CovenWitch {
    /**
     * Players are matched first, then vanilla witches; any other entity becomes a Muggle, which
     * denies every invitation, claims a coven and never wants to join, so it can take no part in
     * the flow.
     */
    static <T extends Entity> CovenWitch of(T entity) {
        if (entity instanceof Player player) {
            return new PlayerCovenWitch(player);
        } else if (entity instanceof Witch vanillaWitch) {
            return new VanillaCovenWitch(vanillaWitch);
        } else {
            return new Muggle();
        }
    }

    InvitationResult invite(CovenWitch witch);
    boolean hasCoven();
    boolean wantsToJoinCoveOf(CovenWitch witch);
    void initate(CovenWitch witch, List<ItemStack> initiationRequirements);
    Data data();

    void didInitiate();

    class Muggle implements CovenWitch {

        @Override
        public InvitationResult invite(CovenWitch witch) {
            return InvitationResult.DENIED;
        }

        @Override
        public boolean hasCoven() {
            return true;
        }

        @Override
        public void initate(CovenWitch initiated, List<ItemStack> requirementsPaid) {

        }

        @Override
        public Data data() {
            return Data.initiate();
        }

        @Override
        public boolean wantsToJoinCoveOf(CovenWitch witch) {
            return false;
        }

        @Override
        public void didInitiate() {

        }
    }



    record InvitationResult(List<ItemStack> initiationRequirements) {

        /**
         * Acceptance is derived only from the requirement list, so accepted(List.of()) reads
         * exactly like DENIED.
         */
        public boolean isAccepted() {
            return !this.initiationRequirements.isEmpty();
        }

        public static final InvitationResult DENIED = new InvitationResult(List.of());

        public static InvitationResult accepted(List<ItemStack> initiationRitualRequirements) {
            return new InvitationResult(initiationRitualRequirements);
        }
    }
    record Data(String name, int level, String covenId, int covenSize, List<ItemStack> initiationRitualRequirements) {
        public static Data fromNetwork(FriendlyByteBuf buf) {
            // Reads fields in the order writeToNetwork writes them: name, level, coven id, coven
            // size, then the item list; changing either side alone breaks decoding.
            return new Data(buf.readUtf(), buf.readInt(), buf.readUtf(), buf.readInt(), ItemStackCodec.readItemStackList(buf));
        }
        /**
         * Persistent form keyed by field name; every field uses fieldOf without a default, so all
         * five must be present when decoding.
         */
        public static final Codec<Data> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.fieldOf("name").forGetter(Data::name),
                Codec.INT.fieldOf("level").forGetter(Data::level),
                Codec.STRING.fieldOf("covenId").forGetter(Data::covenId),
                Codec.INT.fieldOf("covenSize").forGetter(Data::covenSize),
                ItemStack.CODEC.listOf().fieldOf("initiationRitualRequirements").forGetter(Data::initiationRitualRequirements)).apply(i, Data::new));
        public static final String STREAM_CODEC = null;

        /**
         * A single shared default with an empty coven id, which VanillaCovenWitch treats as having
         * no coven.
         */
        private static final Data INITIATE = new Data("Unknown", 0, "", 0, List.of());

        public static Data initiate() {
            return INITIATE;
        }

        public void writeToNetwork(RegistryFriendlyByteBuf buf) {
            buf.writeUtf(this.name());
            buf.writeInt(this.level());
            buf.writeUtf(this.covenId());
            buf.writeInt(this.covenSize());
            ItemStackCodec.writeItemStackList(buf, this.initiationRitualRequirements());
        }

        /**
         * The level is generated first because the wish list depends on it; the empty coven id and
         * zero size mean a generated witch starts outside any coven.
         */
        public static Data random(RandomSource randomSource) {
            var generator = new WitchGenerator(randomSource);
            var level = generator.generateLevel();
            return new Data(generator.generateName(), level, "", 0, generator.wishListForLevel(level));
        }


    }

    /**
     * Encoding casts the buffer to RegistryFriendlyByteBuf because writeToNetwork requires that
     * type, while decoding only needs a FriendlyByteBuf.
     */
    StreamCodec<? super RegistryFriendlyByteBuf, Data> STREAM_CODEC = StreamCodec.of((buf, options) -> options.writeToNetwork((RegistryFriendlyByteBuf) buf), Data::fromNetwork);

    class ItemStackCodec {
        private ItemStackCodec() {}

        /**
         * Layout is a varint count followed by each stack in order.
         */
        public static void writeItemStackList(FriendlyByteBuf buf, List<ItemStack> stacks) {
            buf.writeVarInt(stacks.size());
            for (ItemStack stack : stacks) {
                writeItemStack(buf, stack);
            }
        }

        public static List<ItemStack> readItemStackList(FriendlyByteBuf buf) {
            int size = buf.readVarInt();
            // The declared size is clamped to the readable bytes before preallocating, since every
            // stack takes at least its one presence byte; a negative size gives capacity 0 and the
            // loop never runs.
            var result = new ArrayList<ItemStack>(Math.max(0, Math.min(size, buf.readableBytes())));
            for (int i = 0; i < size; i++) {
                result.add(readItemStack(buf));
            }
            return result;
        }

        /**
         * A stack is one presence boolean; when present it is followed by the varint registry id
         * of the item and its count as one byte, and nothing else about the stack is sent.
         */
        public static void writeItemStack(FriendlyByteBuf buf, ItemStack stack) {
            if (stack == null || stack.isEmpty()) {
                buf.writeBoolean(false);
                return;
            }
            buf.writeBoolean(true);
            buf.writeVarInt(Item.getId(stack.getItem()));
            buf.writeByte(stack.getCount());
        }

        public static ItemStack readItemStack(FriendlyByteBuf buf) {
            var present = buf.readBoolean();
            if (!present) return ItemStack.EMPTY;
            int itemId = buf.readVarInt();
            int count = buf.readByte();

            // The numeric id is resolved through the item registry, so both sides must share the
            // same id mapping.
            var item = Item.byId(itemId);

            var stack = new ItemStack(item, count);
            return stack;
        }
    }
}
