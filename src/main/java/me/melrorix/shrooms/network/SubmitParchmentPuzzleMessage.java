/*
 * Puzzle submission payload with a hand-written codec. Fields are written as block position, slot
 * index, prototype id, then the solution as a VarInt count followed by that many VarInts. Encode
 * and decode must keep this exact order, because nothing in the stream marks where one field ends.
 */
package me.melrorix.shrooms.network;

import io.netty.handler.codec.DecoderException;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Because a component is an array, the record's generated equals and hashCode compare solution by
 * reference, not by contents.
 */
public record SubmitParchmentPuzzleMessage(BlockPos tablePos, int slotIndex, int prototypeId, int[] solution)
    implements CustomPacketPayload {

    public static final StreamCodec<FriendlyByteBuf, SubmitParchmentPuzzleMessage> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public SubmitParchmentPuzzleMessage decode(FriendlyByteBuf buffer) {
            BlockPos tablePos = buffer.readBlockPos();
            int slotIndex = buffer.readVarInt();
            int prototypeId = buffer.readVarInt();
            int length = buffer.readVarInt();
            // Each VarInt takes at least one byte, so a count larger than the remaining bytes can
            // never be satisfied. Rejecting it before allocation keeps a bogus count, such as two
            // billion with ten bytes left, from creating a huge array. Negative counts are
            // rejected as well.
            if (length < 0 || length > buffer.readableBytes()) {
                throw new DecoderException("Invalid solution length: " + length);
            }
            int[] solution = new int[length];
            for (int i = 0; i < length; i++) solution[i] = buffer.readVarInt();

            return new SubmitParchmentPuzzleMessage(tablePos, slotIndex, prototypeId, solution);
        }

        @Override
        public void encode(FriendlyByteBuf buffer, SubmitParchmentPuzzleMessage packet) {
            buffer.writeBlockPos(packet.tablePos);
            buffer.writeVarInt(packet.slotIndex);
            buffer.writeVarInt(packet.prototypeId);
            // The count goes first so decode knows how many values follow; an empty solution is
            // sent as a single zero byte.
            buffer.writeVarInt(packet.solution.length);
            for (int value : packet.solution) buffer.writeVarInt(value);
        }
    };

    public static final Identifier ID = Identifier.fromNamespaceAndPath("shrooms", "submit_parchment_puzzle");
    public static final Type<SubmitParchmentPuzzleMessage> TYPE = new Type<>(ID);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
