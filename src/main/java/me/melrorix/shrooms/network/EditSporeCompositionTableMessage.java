/*
 * Defines the payload with no data that the server sends to open the spore composition table
 * editor on a client.
 */
package me.melrorix.shrooms.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public record EditSporeCompositionTableMessage() implements CustomPacketPayload {
    public static void sendToPlayer(ServerPlayer player) {
        // Sends the packet straight through the player's connection.
        player.connection.send(new EditSporeCompositionTableMessage());
    }

    public static final Identifier ID = Identifier.fromNamespaceAndPath("shrooms", "edit_spore_composition_table");
    /**
     * A unit codec writes no bytes and decodes to the same shared instance.
     */
    public static final StreamCodec<ByteBuf, EditSporeCompositionTableMessage> STREAM_CODEC = StreamCodec.unit(new EditSporeCompositionTableMessage());
    /**
     * TYPE links this payload, under its shrooms-namespaced id, to the handler registered for it.
     */
    public static final Type<EditSporeCompositionTableMessage> TYPE = new Type<>(EditSporeCompositionTableMessage.ID);

    @Override
    public Type<? extends CustomPacketPayload> type(){
        return TYPE;
    }
}
