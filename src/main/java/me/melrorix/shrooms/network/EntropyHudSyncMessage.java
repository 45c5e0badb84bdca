/*
 * Carries one entropy HUD snapshot from server to client: whether the ring is held, the local
 * entropy, and the band ordinal.
 */
package me.melrorix.shrooms.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record EntropyHudSyncMessage(boolean active, int localEntropy, int band) implements CustomPacketPayload {
    public static final Identifier ID = Identifier.fromNamespaceAndPath("shrooms", "sync_entropy_hud");
    /**
     * Encodes the boolean and then the two ints in that order, and decodes them back through the
     * record constructor. Changing the order changes the wire format on both sides.
     */
    public static final StreamCodec<ByteBuf, EntropyHudSyncMessage> CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, EntropyHudSyncMessage::active,
            ByteBufCodecs.INT, EntropyHudSyncMessage::localEntropy,
            ByteBufCodecs.INT, EntropyHudSyncMessage::band,
            EntropyHudSyncMessage::new
    );
    public static final CustomPacketPayload.Type<EntropyHudSyncMessage> TYPE = new CustomPacketPayload.Type<>(ID);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
