/*
 * Defines a network payload that carries one identifier. It is tagged with a fixed payload type so
 * the channel can route it to the handler registered for that type.
 */
package me.melrorix.shrooms.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record GiveResearchMessage(Identifier parchmentId) implements CustomPacketPayload {

    /**
     * The codec writes and reads only parchmentId, so the wire form is exactly one identifier
     * encoded by the identifier's own stream codec.
     */
    public static final StreamCodec<FriendlyByteBuf, GiveResearchMessage> STREAM_CODEC =
        StreamCodec.composite(
            Identifier.STREAM_CODEC,
            i -> i.parchmentId,
            GiveResearchMessage::new
        );

    public static final Identifier ID = Identifier.fromNamespaceAndPath("shrooms", "give_research_message");
    public static final Type<GiveResearchMessage> TYPE = new Type<>(ID);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
