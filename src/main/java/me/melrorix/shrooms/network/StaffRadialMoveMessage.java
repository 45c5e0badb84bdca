/*
 * Carries one spell-sequence move from client to server, encoded as the move's enum ordinal in a
 * VarInt.
 */
package me.melrorix.shrooms.network;

import io.netty.buffer.ByteBuf;

import me.melrorix.shrooms.spell.SpellSequence;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record StaffRadialMoveMessage(SpellSequence.Move move) implements CustomPacketPayload {
    public static final Type<StaffRadialMoveMessage> TYPE =
        new Type<>(Identifier.fromNamespaceAndPath("shrooms", "staff_radial_move"));

    /**
     * Ordinal encoding ties the wire format to the declaration order of Move. For example, 2
     * decodes to values()[2], so reordering constants changes the meaning, and a number outside
     * the array makes decode throw.
     */
    public static final StreamCodec<ByteBuf, StaffRadialMoveMessage> STREAM_CODEC =
        StreamCodec.composite(
            ByteBufCodecs.VAR_INT.map(i -> SpellSequence.Move.values()[i], Enum::ordinal),
            StaffRadialMoveMessage::move,
            StaffRadialMoveMessage::new
        );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
