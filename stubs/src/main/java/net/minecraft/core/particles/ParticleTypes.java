// Stand-in for the host class net.minecraft.core.particles.ParticleTypes, written from the shrooms mod's calls.
package net.minecraft.core.particles;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public final class ParticleTypes {
    public static final SimpleParticleType FIREWORK = simple();
    public static final SimpleParticleType HAPPY_VILLAGER = simple();
    public static final SimpleParticleType MYCELIUM = simple();
    public static final SimpleParticleType POOF = simple();
    public static final SimpleParticleType REVERSE_PORTAL = simple();
    public static final SimpleParticleType SMOKE = simple();
    public static final SimpleParticleType SOUL = simple();
    public static final SimpleParticleType SPLASH = simple();
    // Vibration particles are drawn by the host from the options; the type carries no data of its own here.
    public static final SimpleParticleType VIBRATION = simple();

    // The block travels as its registry id and comes back as that block's default state.
    public static final ParticleType<BlockParticleOption> BLOCK = new ParticleType<>(false) {
        @Override
        public MapCodec<BlockParticleOption> codec() {
            return Identifier.CODEC.fieldOf("block_state").xmap(id -> new BlockParticleOption(this, BuiltInRegistries.BLOCK.getValue(id).defaultBlockState()),
                    o -> BuiltInRegistries.BLOCK.getKey(o.getState().getBlock()));
        }

        @Override
        public StreamCodec<? super RegistryFriendlyByteBuf, BlockParticleOption> streamCodec() {
            return Identifier.STREAM_CODEC.map(id -> new BlockParticleOption(this, BuiltInRegistries.BLOCK.getValue(id).defaultBlockState()),
                    o -> BuiltInRegistries.BLOCK.getKey(o.getState().getBlock()));
        }
    };

    public static final ParticleType<ColorParticleOption> TINTED_LEAVES = new ParticleType<>(false) {
        @Override
        public MapCodec<ColorParticleOption> codec() {
            return Codec.INT.fieldOf("color").xmap(c -> ColorParticleOption.create(this, c), ColorParticleOption::getColor);
        }

        @Override
        public StreamCodec<? super RegistryFriendlyByteBuf, ColorParticleOption> streamCodec() {
            return ByteBufCodecs.INT.map(c -> ColorParticleOption.create(this, c), ColorParticleOption::getColor);
        }
    };

    private ParticleTypes() {
    }

    /**
     * These types are only constructed here. Minecraft registers each one in the particle type
     * registry under its id.
     */
    private static SimpleParticleType simple() {
        return new SimpleParticleType(false);
    }
}
