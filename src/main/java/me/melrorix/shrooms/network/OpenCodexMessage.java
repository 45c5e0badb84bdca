/*
 * Builds a payload listing a player's completed research identifiers and sends it over that
 * player's connection. The receiving client handler turns the list back into discovery progress to
 * open the codex screen. On the wire the list is a count followed by that many identifiers.
 */
package me.melrorix.shrooms.network;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.Collection;

import me.melrorix.shrooms.codex.DiscoveryProgress;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public record OpenCodexMessage(Collection<Identifier> completedResearch) implements CustomPacketPayload {

    /**
     * Reads the player's completed research at call time, so the message is a snapshot and later
     * changes need another send.
     */
    public static void sendToPlayer(ServerPlayer player) {
        var progress = DiscoveryProgress.forPlayer(player).completedResearch();
        player.connection.send(new OpenCodexMessage(progress));
    }

    public static final Identifier ID = Identifier.fromNamespaceAndPath("shrooms", "open_codex");
    /**
     * On decode the collection is rebuilt as a fresh ArrayList in wire order; the size argument
     * the factory receives is ignored.
     */
    public static final StreamCodec<ByteBuf, OpenCodexMessage> STREAM_CODEC = StreamCodec.composite(
        ByteBufCodecs.collection(i -> new ArrayList<>(), Identifier.STREAM_CODEC), m -> m.completedResearch,
        c -> new OpenCodexMessage(c)
    );
    public static final Type<OpenCodexMessage> TYPE = new Type<>(ID);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
