/*
 * Immutable record of a link between two modifier endpoints, holding the controlling endpoint, a
 * frequency and a connection time, and serialisable through a Mojang Codec. Changing the
 * controller builds a copy and keeps the other four fields.
 */
package me.melrorix.shrooms.spore.transfer;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record ModifierConnection(ModifierEndpoint local, ModifierEndpoint remote, ModifierEndpoint controller, ModifierFrequency frequency, long connectedAt) {
    /**
     * The string keys are the names written to saved data. The frequency has to be a valid index,
     * because NONE's -1 lies outside the range the frequency codec accepts.
     */
    public static final Codec<ModifierConnection> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ModifierEndpoint.CODEC.fieldOf("local").forGetter(ModifierConnection::local),
            ModifierEndpoint.CODEC.fieldOf("remote").forGetter(ModifierConnection::remote),
            ModifierEndpoint.CODEC.fieldOf("controller").forGetter(ModifierConnection::controller),
            ModifierFrequency.CODEC.fieldOf("frequency").forGetter(ModifierConnection::frequency),
            Codec.LONG.fieldOf("connected_at").forGetter(ModifierConnection::connectedAt)
    ).apply(instance, ModifierConnection::new));

    public ModifierConnection withController(ModifierEndpoint newController) {
        return new ModifierConnection(local, remote, newController, frequency, connectedAt);
    }
}
