/*
 * Syncs a player's list of completed research, held as resource identifiers, to that player's
 * client.
 */
package me.melrorix.shrooms.network;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.attachment.AttachmentSyncHandler;
import net.neoforged.neoforge.attachment.IAttachmentHolder;

import org.jetbrains.annotations.Nullable;

public class CompletedResearchSyncAttachment implements AttachmentSyncHandler<List<Identifier>> {
    // Define the codec for serialization
    private static final StreamCodec<? super RegistryFriendlyByteBuf, List<Identifier>> codec =
            Identifier.STREAM_CODEC.apply(ByteBufCodecs.list());

    @Override
    public void write(RegistryFriendlyByteBuf buf, List<Identifier> attachment, boolean initialSync) {
        // The full list is written every time, whether or not this is the initial sync.
        codec.encode(buf, attachment);
    }

    @Nullable
    @Override
    public List<Identifier> read(IAttachmentHolder holder, RegistryFriendlyByteBuf buf, @Nullable List<Identifier> previousValue) {
        // The previous value is ignored, and the decoded list replaces it entirely.
        return codec.decode(buf);
    }

    @Override
    public boolean sendToPlayer(IAttachmentHolder holder, ServerPlayer to) {
        // Only the player who holds the attachment receives it, so other players are never sent
        // this research list.
        return holder == to;
    }
}
