/*
 * Checks the chunk entropy model end to end: the seeded baseline per chunk, how levels map to
 * density bands, clamping on add and dissipate, and the armour reduction on generated entropy. It
 * then checks what a raised level does to a player standing in that chunk, and how the ring sends
 * the local read-out to the client HUD. All tests share one static host level, so entropy added in
 * one test persists for the others. Tests that depend on periodic effects call tickUntilPeriod so
 * that a 40-tick or 10-tick boundary of the player's life has passed before asserting.
 */
package me.melrorix.shrooms.entropy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.EnumSet;
import java.util.List;

import me.melrorix.shrooms.Constants;
import me.melrorix.shrooms.client.layer.entropy.EntropyRingHud;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.host.ExampleHost;
import me.melrorix.shrooms.network.EntropyHudClientState;
import me.melrorix.shrooms.network.EntropyHudSyncMessage;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.Test;

/**
 * The chunk entropy model, its effects on players and the ring's read-out. Each test uses its
 * own chunk around x = 10000.
 */
class EntropyTest {
    /**
     * Static, so one host and level serve every test in the class; state left behind by one test,
     * such as entropy added to a chunk, is still there for the next.
     */
    private static final ExampleHost host = ExampleHost.start();
    private static final ServerLevel level = host.level;

    /** A player of its own, standing in the given chunk, so the host's player stays where it is. */
    private static ServerPlayer playerInChunk(int chunkX) {
        // Block x is chunkX * 16 + 8.5, the middle of the chunk column; chunk 627 gives 10040.5. z
        // 10008.5 falls in chunk 625.
        ServerPlayer player = new ServerPlayer(level, GameType.SURVIVAL);
        player.setPos(chunkX * 16 + 8.5, 64, 10008.5);
        // The player must be added to the level for level.tick() to tick it and advance tickCount,
        // which tickUntilPeriod waits on.
        level.addFreshEntity(player);
        return player;
    }

    /** Ticks the level until the player has lived a multiple of the period. */
    private static void tickUntilPeriod(ServerPlayer player, int period) {
        // A do-while ticks at least once, so a player already on a multiple of the period waits a
        // full period instead of returning at once.
        do {
            level.tick();
        } while (player.tickCount % period != 0);
    }

    @Test
    void baselineIsASeededHashWithRareHotspots() {
        // Records every band the baselines land in over a 100 by 100 block of chunks with seed 42.
        EnumSet<EntropyDensityBand> seen = EnumSet.noneOf(EntropyDensityBand.class);
        for (int x = 0; x < 100; x++) {
            for (int z = 0; z < 100; z++) {
                int baseline = EntropyService.baseline(42L, new ChunkPos(x, z));
                // && binds tighter than ||, so this accepts three ranges, 0–20, 35–65 and 70–90; a
                // baseline of 21–34 or 66–69 fails.
                assertTrue(baseline <= 20 || baseline >= 35 && baseline <= 65 || baseline >= 70 && baseline <= 90, "baseline " + baseline);
                // A second call with the same seed and chunk must give the same value, so the
                // baseline carries no hidden state.
                assertEquals(baseline, EntropyService.baseline(42L, new ChunkPos(x, z)));
                seen.add(EntropyDensityBand.fromLevel(baseline));
            }
        }
        // All four bands must appear, so values at 75 or above, within the 70–90 range, must occur
        // somewhere in the 10000 chunks.
        assertEquals(EnumSet.allOf(EntropyDensityBand.class), seen);
    }

    @Test
    void bandsStartAtTwentyFiveFiftyAndSeventyFive() {
        // Each pair probes one threshold from both sides: 24/25, 49/50 and 74/75.
        assertEquals(EntropyDensityBand.QUIET, EntropyDensityBand.fromLevel(24));
        assertEquals(EntropyDensityBand.UNSTABLE, EntropyDensityBand.fromLevel(25));
        assertEquals(EntropyDensityBand.UNSTABLE, EntropyDensityBand.fromLevel(49));
        assertEquals(EntropyDensityBand.DENSE, EntropyDensityBand.fromLevel(50));
        assertEquals(EntropyDensityBand.DENSE, EntropyDensityBand.fromLevel(74));
        assertEquals(EntropyDensityBand.SATURATED, EntropyDensityBand.fromLevel(75));
    }

    @Test
    void localEntropyStaysBetweenBaselineAndOneHundred() {
        // x 10016 is chunk 626, apart from the chunks 627 and 628 the later tests use.
        BlockPos pos = new BlockPos(10016, 64, 10000);
        int baseline = EntropyService.baseline(level, pos);
        // add returns the new local level; adding 500 to any start value clamps at 100.
        assertEquals(100, EntropyService.add(level, pos, 500));
        // Arguments are evaluated left to right, so local is read as 100 before add(-3) runs, and
        // the assertion expects add(-3) to return that same 100.
        assertEquals(EntropyService.local(level, pos), EntropyService.add(level, pos, -3));
        // Dissipating 500 bottoms out at this chunk's baseline, not at zero.
        assertEquals(baseline, EntropyService.dissipate(level, pos, 500));
    }

    @Test
    void hatAndRobeAnywhereInTheInventoryReduceGeneratedEntropy() {
        // The player is never added to the level; only its inventory is read.
        ServerPlayer player = new ServerPlayer(level, GameType.SURVIVAL);
        assertEquals(100, EntropyService.generatedAfterReduction(100, player));
        player.getInventory().add(new ItemStack(ItemsRegistry.WITCHERY_HAT.get()));
        // The hat alone takes 5 percent: 100 becomes 95. With the robe as well, 6 percent is taken
        // and 100 becomes 94.
        assertEquals(95, EntropyService.generatedAfterReduction(100, player));
        player.getInventory().add(new ItemStack(ItemsRegistry.GNOMES_ROBE.get()));
        assertEquals(94, EntropyService.generatedAfterReduction(100, player));
        // Whole percents of small amounts round down to nothing.
        assertEquals(3, EntropyService.generatedAfterReduction(3, player));
    }

    @Test
    void denseChunkSlowsThePlayerAndSaturatedOneSlowsHarderGrowsMoldAndSendsASwarm() {
        ServerPlayer player = playerInChunk(627);
        BlockPos feet = player.blockPosition();
        // Lays a 7 by 7 stone floor one block below the player's feet, inside the box that is
        // searched for mold below.
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) level.setBlock(feet.offset(x, -1, z), Blocks.STONE.defaultBlockState(), 3);
        }
        // Adds just the difference to the current level, so local entropy becomes exactly 60, in
        // the DENSE band.
        EntropyService.add(level, feet, 60 - EntropyService.local(level, feet));
        tickUntilPeriod(player, 40);
        // At 60 the slowness amplifier is 0; getEffect would return null, and this line would
        // throw, if no slowness had been applied.
        assertEquals(0, player.getEffect(MobEffects.SLOWNESS).getAmplifier());

        // +100 on top of 60 clamps at 100, which is SATURATED.
        EntropyService.add(level, feet, 100);
        // inflate(3) makes a 7 by 7 by 7 box centred on the feet block, covering the stone floor.
        AABB around = new AABB(feet).inflate(3);
        List<Silverfish> swarm = List.of();
        boolean mold = false;
        // Up to 300 periods of 40 ticks, stopping early once both a silverfish and a brown
        // mushroom have been seen.
        for (int cycle = 0; cycle < 300 && (swarm.isEmpty() || !mold); cycle++) {
            tickUntilPeriod(player, 40);
            swarm = level.getEntitiesOfClass(Silverfish.class, around);
            // |= keeps mold true once a mushroom has appeared in any cycle, even if the swarm has
            // not come yet.
            mold |= BlockPos.betweenClosedStream(around).anyMatch(pos -> level.getBlockState(pos).is(Blocks.BROWN_MUSHROOM));
        }
        assertEquals(1, player.getEffect(MobEffects.SLOWNESS).getAmplifier());
        assertTrue(mold, "mold grew");
        // getFirst throws if no silverfish turned up within the 300 cycles.
        assertEquals("Sporadic Swarm", swarm.getFirst().getName().getString());
        assertEquals(player, swarm.getFirst().getTarget());

        // The level is shared, so the swarm, the player and every block in the box, stone floor
        // included, are cleared back to air.
        swarm.forEach(Silverfish::discard);
        player.discard();
        BlockPos.betweenClosedStream(around).forEach(pos -> level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3));
    }

    @Test
    void ringInTheInventorySendsTheLocalReadOutEveryTenTicksAndTheHudDrawsIt() {
        ServerPlayer player = playerInChunk(628);
        tickUntilPeriod(player, 10);
        // Without the ring the player is still sent a message every 10 ticks, and it reads (false,
        // 0, 0).
        assertEquals(new EntropyHudSyncMessage(false, 0, 0), lastSent(player));

        player.getInventory().add(new ItemStack(ItemsRegistry.ENTROPY_READING_RING.get()));
        int local = EntropyService.local(level, player.blockPosition());
        // Counting before and after the period shows that exactly one payload goes out per 10-tick
        // period.
        int sentBefore = PacketDistributor.sentTo(player).size();
        tickUntilPeriod(player, 10);
        assertEquals(sentBefore + 1, PacketDistributor.sentTo(player).size());
        EntropyHudSyncMessage message = lastSent(player);
        // The message carries the chunk's local level and its band's ordinal.
        assertEquals(new EntropyHudSyncMessage(true, local, EntropyDensityBand.fromLevel(local).ordinal()), message);

        // Runs the message through the network handler as the client side would, which sets the
        // static EntropyHudClientState.
        NetworkRegistry.handle(message, () -> player);
        assertTrue(EntropyHudClientState.active());
        assertEquals(local, EntropyHudClientState.localEntropy());
        // orElseThrow fails the test if the host never fired a RegisterGuiLayersEvent while
        // loading.
        RegisterGuiLayersEvent layers = (RegisterGuiLayersEvent) host.loadingEvents.stream()
                .filter(RegisterGuiLayersEvent.class::isInstance).findFirst().orElseThrow();
        // The layer registered under the entropy_ring id must be an EntropyRingHud; rendering it
        // at 320 by 240 with an empty DeltaTracker only has to complete without throwing.
        assertInstanceOf(EntropyRingHud.class, layers.getLayers().get(Constants.prefix("entropy_ring")))
                .render(new GuiGraphicsExtractor(320, 240), new net.minecraft.client.DeltaTracker() {
                });

        // An inactive message turns the client HUD state off again.
        NetworkRegistry.handle(new EntropyHudSyncMessage(false, 0, 0), () -> player);
        assertFalse(EntropyHudClientState.active());
        player.discard();
    }

    private static EntropyHudSyncMessage lastSent(ServerPlayer player) {
        List<CustomPacketPayload> sent = PacketDistributor.sentTo(player);
        // getLast throws on an empty list, and the cast fails if the newest payload is not an
        // EntropyHudSyncMessage.
        return (EntropyHudSyncMessage) sent.getLast();
    }
}
