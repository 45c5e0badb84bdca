/*
 * Payload sent to a client when its research changes, pairing a spore amount with the identifiers
 * of unlocked compositions. The codec writes the amount first with the registry's spore-amount
 * stream codec and then the identifiers as a counted collection. Decode reads them in the same
 * order and builds the record through its canonical constructor.
 */
package me.melrorix.shrooms.network;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.Collection;

import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.spore.SporeAmount;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record PlayerResearchDidChange(SporeAmount newAmount, Collection<Identifier> unlockedCompositions) implements CustomPacketPayload {

    /**
     * This identifier is the payload's routing key, so sender and receiver must register exactly
     * the same string.
     */
    public static final Identifier ID = Identifier.fromNamespaceAndPath("shrooms", "sync_reasearch_points");
    public static final StreamCodec<ByteBuf, PlayerResearchDidChange> CODEC = StreamCodec.composite(
        StorageRegistry.SPORE_AMOUNT_STREAM, i -> i.newAmount,
        ByteBufCodecs.collection(i -> new ArrayList<>(), Identifier.STREAM_CODEC), i -> i.unlockedCompositions,
        PlayerResearchDidChange::new
    );
    public static final Type<PlayerResearchDidChange> TYPE = new Type<>(ID);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
