/*
 * Applies periodic effects to server players standing in high-entropy chunks. Every 40 ticks the
 * player tick reads the local entropy from EntropyService, maps it to a density band, and gives
 * slowness in the DENSE and SATURATED bands. In the SATURATED band the same check also rolls for a
 * brown mushroom next to the player and for a hostile silverfish spawning near them. Both helpers
 * draw separately from the level's random source.
 */
package me.melrorix.shrooms.entropy;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "shrooms")
public final class EntropyChunkEffectsHandler {
    private EntropyChunkEffectsHandler() {
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Client-side players are skipped, and tickCount modulo 40 limits the work to one check
        // every 40 ticks per player, for example at ticks 40, 80 and 120.
        if (!(event.getEntity() instanceof ServerPlayer player) || player.tickCount % 40 != 0) {
            return;
        }

        int entropy = EntropyService.local(player.level(), player.blockPosition());
        EntropyDensityBand band = EntropyDensityBand.fromLevel(entropy);

        if (band == EntropyDensityBand.DENSE || band == EntropyDensityBand.SATURATED) {
            // The 50-tick duration outlasts the 40-tick gap, so the slowness is renewed before it
            // runs out while the player stays. Amplifier 1 applies in SATURATED and 0 in DENSE.
            player.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 50,
                    band == EntropyDensityBand.SATURATED ? 1 : 0));
        }

        if (band == EntropyDensityBand.SATURATED && player.level() instanceof ServerLevel level) {
            maybeGrowMold(level, player.blockPosition());
            maybeSpawnSporadicSwarm(level, player);
        }
    }

    private static void maybeGrowMold(ServerLevel level, BlockPos center) {
        RandomSource random = level.getRandom();
        // There is one chance in five per check. The target is a random column in the 7 by 7
        // square around the player, with offsets of -3 to 3, at the player's feet height.
        if (random.nextInt(5) != 0) {
            return;
        }

        BlockPos pos = center.offset(random.nextInt(7) - 3, 0, random.nextInt(7) - 3);
        BlockPos ground = pos.below();
        BlockState mold = Blocks.BROWN_MUSHROOM.defaultBlockState();
        // Grows only into an empty block that rests on a solid-rendering block, so the mushroom is
        // not placed over existing blocks or in mid-air.
        if (level.isEmptyBlock(pos) && level.getBlockState(ground).isSolidRender()) {
            level.setBlock(pos, mold, Block.UPDATE_ALL);
            level.sendParticles(ParticleTypes.MYCELIUM,
                    pos.getX() + 0.5,
                    pos.getY() + 0.1,
                    pos.getZ() + 0.5,
                    8,
                    0.25,
                    0.05,
                    0.25,
                    0.01);
        }
    }

    private static void maybeSpawnSporadicSwarm(ServerLevel level, ServerPlayer player) {
        RandomSource random = level.getRandom();
        // There is one chance in 18 per saturated check, which comes every 40 ticks.
        if (random.nextInt(18) != 0) {
            return;
        }

        Silverfish swarm = EntityTypes.SILVERFISH.create(level, EntitySpawnReason.EVENT);
        // create may return null, and then nothing spawns.
        if (swarm == null) {
            return;
        }

        swarm.setCustomName(Component.literal("Sporadic Swarm"));
        swarm.setCustomNameVisible(true);
        swarm.setTarget(player);
        // Spawns at the player's height, offset by a whole number from -2 to 2 on x and z.
        swarm.setPos(player.getX() + random.nextInt(5) - 2.0, player.getY(), player.getZ() + random.nextInt(5) - 2.0);
        swarm.setYRot(random.nextFloat() * 360.0F);
        level.addFreshEntity(swarm);
    }
}
