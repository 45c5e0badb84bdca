/*
 * Syncs a player's coven witch data to that same player's client.
 */
package me.melrorix.shrooms.network;

import javax.annotation.Nullable;

import me.melrorix.shrooms.coven.CovenOwner;
import me.melrorix.shrooms.coven.CovenWitchData;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.attachment.AttachmentSyncHandler;
import net.neoforged.neoforge.attachment.IAttachmentHolder;

public class CovenWitchDataAttachment implements AttachmentSyncHandler<CovenWitchData> {


    @Override
    public void write(RegistryFriendlyByteBuf buf, CovenWitchData attachment, boolean initialSync) {
       // Writing and reading share CovenOwner's stream codec, so both sides use the same byte
       // layout.
       CovenOwner.STREAM_CODEC.encode(buf, attachment);
    }

    @Nullable
    @Override
    public CovenWitchData read(IAttachmentHolder holder, RegistryFriendlyByteBuf buf, @Nullable CovenWitchData previousValue) {
        // The decoded CovenOwner is cast to CovenWitchData, and it replaces any previous value
        // instead of being merged with it.
        return (CovenWitchData) CovenOwner.STREAM_CODEC.decode(buf);
    }

    @Override
    public boolean sendToPlayer(IAttachmentHolder holder, ServerPlayer to) {
        return holder == to; // Ensure sync happens only where it belongs to the right player
    }
}
