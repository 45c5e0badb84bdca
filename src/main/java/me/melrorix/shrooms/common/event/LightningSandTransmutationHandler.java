/*
 * On the server, every tick after a lightning bolt updates, the block just below it is turned into
 * the FULCRITO block if it is tagged as sand. Later ticks of the same bolt find the block no
 * longer sand and leave it alone.
 */
package me.melrorix.shrooms.common.event;

import me.melrorix.shrooms.common.registry.BlockRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber(modid = "shrooms")
public final class LightningSandTransmutationHandler {

    private LightningSandTransmutationHandler() {
    }

    @SubscribeEvent
    public static void onLightningTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof LightningBolt lightning) || lightning.level().isClientSide()) {
            return;
        }

        Level level = lightning.level();
        BlockPos strikePos = strikePosition(lightning);
        BlockState state = level.getBlockState(strikePos);
        if (!state.is(BlockTags.SAND)) {
            return;
        }

        convertStrikeBlock(level, strikePos);
    }

    /**
     * Rechecks the sand tag itself, so calls from elsewhere skip non-sand blocks. UPDATE_ALL
     * notifies neighbours and clients.
     */
    public static void convertStrikeBlock(Level level, BlockPos strikePos) {
        BlockState state = level.getBlockState(strikePos);
        if (!state.is(BlockTags.SAND)) {
            return;
        }
        level.setBlock(strikePos, BlockRegistry.FULCRITO.get().defaultBlockState(), Block.UPDATE_ALL);
    }

    public static BlockPos strikePosition(LightningBolt lightning) {
        Vec3 pos = lightning.position();
        // Nudging y down by a millionth puts a bolt standing on a surface into the block below it.
        // For example, y 64.0 gives 63.999999, which rounds down to block 63 rather than the air
        // block 64.
        return BlockPos.containing(pos.x, pos.y - 1.0E-6D, pos.z);
    }
}
