/*
 * Describes a hyphae bolt particle by its target position, speed, lifetime, color and an id
 * string. CODEC handles the keyed form and fills in defaults, while fromNetwork and writeToNetwork
 * handle a raw buffer. The two buffer methods must read and write the fields in exactly the same
 * order.
 */
package me.melrorix.shrooms.client;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import me.melrorix.shrooms.common.registry.ParticleRegistry;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;

public record HyphaeBoltParticleOptions(Vec3 destination, double speed, int lifetime, int color, String id)
  implements ParticleOptions {

    /**
     * Only "dest" is required; a missing speed, life, color or id falls back to 0.35, 40, 0 or "<
     * unset id >". The keys are dest and life rather than the component names.
     */
    public static final Codec<HyphaeBoltParticleOptions> CODEC = RecordCodecBuilder.create(instance -> instance
      .group(
        Vec3.CODEC.fieldOf("dest").forGetter(HyphaeBoltParticleOptions::destination),
        Codec.DOUBLE.fieldOf("speed").orElse(0.35).forGetter(HyphaeBoltParticleOptions::speed),
        Codec.INT.fieldOf("life").orElse(40).forGetter(HyphaeBoltParticleOptions::lifetime),
        Codec.INT.fieldOf("color").orElse(0).forGetter(HyphaeBoltParticleOptions::color),
        Codec.STRING.fieldOf("id").orElse("< unset id >").forGetter(HyphaeBoltParticleOptions::id)
      ).apply(instance, HyphaeBoltParticleOptions::new));

    @Override
    public ParticleType<HyphaeBoltParticleOptions> getType() {
        return ParticleRegistry.HYPHAE_BOLT.get();
    }

    public static HyphaeBoltParticleOptions fromNetwork(FriendlyByteBuf buf) {
        // Java evaluates constructor arguments left to right, so x, y and z are read in the order
        // writeToNetwork writes them.
        Vec3 dest = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
        double speed = buf.readDouble();
        // Lifetime and color are sent as VarInts, which keeps small values short; a negative
        // color, such as one with its top bit set, takes five bytes.
        int life = buf.readVarInt();
        int color = buf.readVarInt();
        return new HyphaeBoltParticleOptions(dest, speed, life, color, buf.readUtf());
    }


    public void writeToNetwork(FriendlyByteBuf buf) {
        buf.writeDouble(this.destination.x());
        buf.writeDouble(this.destination.y());
        buf.writeDouble(this.destination.z());
        buf.writeDouble(this.speed);
        buf.writeVarInt(this.lifetime);
        buf.writeVarInt(this.color);
        buf.writeUtf(this.id);
    }
}
