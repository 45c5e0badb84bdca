/*
 * Draws hyphae bolts: short coloured particles that fly from one point toward a target. They are
 * used for decorative bursts and for showing spores moving between blocks. A block-to-block
 * transfer finds a path through a nearby aureatic channel and gives it to the shared
 * TraceController, which moves the bolt along it one hop at a time. Transfer effects are throttled
 * per source/target pair through a shared timestamp map. Network transfers skip the controller and
 * send one server particle for each hop at once.
 */
package me.melrorix.shrooms.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import me.melrorix.shrooms.client.HyphaeBoltParticleOptions;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.spore.SporeUnit;
import me.melrorix.shrooms.spore.composition.Pair;
import me.melrorix.shrooms.spore.transfer.ModifierEndpoint;
import me.melrorix.shrooms.spore.transfer.SporeContainer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class HyphaeBoltSpawner {
    /**
     * Keys are "source>target" block positions from toShortString, and values are the game time of
     * the last transfer request between them.
     */
    private static final ConcurrentHashMap<String, Long> LAST_TRANSFER_EFFECT = new ConcurrentHashMap<>();

    /**
     * The particle is added with zero velocity, so the target, speed and lifetime in the options
     * decide how it moves.
     */
    public static void spawn(Level level, Vec3 from, Vec3 to, double speed, int lifetimeTicks, int color, String id) {
        var options = new HyphaeBoltParticleOptions(to, speed, lifetimeTicks, color, id);
        level.addAlwaysVisibleParticle(
                options,
                from.get(Direction.Axis.X), from.get(Direction.Axis.Y), from.get(Direction.Axis.Z),
                0, 0, 0
        );
    }

    public static void spawnRadialPulse(Level level, Vec3 center, int color) {
        // There are 18 bolts spaced 20 degrees apart, and a random phase turns the whole ring so
        // pulses don't line up.
        int count = 18;
        double radius = 2.35;
        double phase = level.getRandom().nextDouble() * Mth.TWO_PI;

        for (int side = 0; side < count; side++) {
            double angle = phase + Mth.TWO_PI * side / count;
            // Each bolt starts within about 0.11 blocks of the centre along its ray and ends 2.35
            // ± 0.175 blocks out, 0.15 to 0.5 blocks up.
            double inset = (level.getRandom().nextDouble() - 0.5) * 0.22;
            double outset = radius + (level.getRandom().nextDouble() - 0.5) * 0.35;

            var from = center.add(Math.cos(angle) * inset, (level.getRandom().nextDouble() - 0.5) * 0.16, Math.sin(angle) * inset);
            var to = center.add(Math.cos(angle) * outset, 0.15 + level.getRandom().nextDouble() * 0.35, Math.sin(angle) * outset);
            spawn(level, from, to, 0.12 + level.getRandom().nextDouble() * 0.04, 26, color, "network_spore");
        }
    }

    public static void spawnIdleMote(Level level, Vec3 center, int color) {
        double angle = level.getRandom().nextDouble() * Mth.TWO_PI;
        // The mote starts at 30% of a 0.18 to 0.36 block distance and drifts out to the full
        // distance while rising 0.18 to 0.36 blocks.
        double distance = 0.18 + level.getRandom().nextDouble() * 0.18;

        var from = center.add(Math.cos(angle) * distance * 0.3, (level.getRandom().nextDouble() - 0.5) * 0.06, Math.sin(angle) * distance * 0.3);
        var to = center.add(Math.cos(angle) * distance, 0.18 + level.getRandom().nextDouble() * 0.18, Math.sin(angle) * distance);
        spawn(level, from, to, 0.025, 24, color, "network_spore");
    }

    /**
     * A single controller holds every live trace, so bolts started here and removal callbacks
     * reach the same path tables.
     */
    private final static TraceController HYPHAE_TRACE_CONTROLLER = new TraceController();

    /**
     * The controller is exposed only through the callback interface, so outside code can report
     * removed particles but can't start traces.
     */
    public static final HyphaeBoltParticleDelegate HYPHAE_BOLT_PARTICLE_DELEGATE = HYPHAE_TRACE_CONTROLLER;

    public static <T extends BlockEntity & SporeContainer> void startTransfer(SporeUnit toTransfer, T self, T other) {
        var level = self.getLevel();
        var transferKey = self.getBlockPos().toShortString() + ">" + other.getBlockPos().toShortString();
        var now = level.getGameTime();

        // Skip the effect if the same source/target pair fired within the last few ticks
        var previous = LAST_TRANSFER_EFFECT.put(transferKey, now);
        if (previous != null && now - previous < 4) {
            return;
        }

        // Scans the 27 positions of the 3x3x3 cube around the source for aureatic channel block
        // entities.
        var channels = BlockPos.betweenClosedStream(self.getBlockPos().offset(-1, -1, -1), self.getBlockPos().offset(1, 1, 1))
                .map((pos) -> level.getBlockEntity(pos, BlockRegistry.AUREATIC_CHANNEL_ENTITY.get()))
                .flatMap(Optional::stream)
                .toList();

        for (var channel : channels) {
            // Takes the route of the first channel output whose target is the other block; a
            // missing route becomes an empty list so that channel is skipped.
            var path = channel.outputs().stream()
                    .filter(pair -> pair.getA().equals(other.getBlockPos()))
                    .map(Pair::getB)
                    .findFirst()
                    .orElse(new ArrayList<>());

            if (path.isEmpty()) {
                continue;
            }

            // The route is copied because the trace removes positions from its list as it goes,
            // and this keeps the channel's stored route unchanged.
            var pathToOutput = new ArrayList<>(path);
            var id = String.valueOf(level.getRandom().nextInt());
            pathToOutput.add(0, self.getBlockPos());

            // The target is appended only if the route doesn't already end there, so the bolt's
            // last hop isn't doubled.
            if(!pathToOutput.getLast().equals(other.getBlockPos()))
                pathToOutput.add(other.getBlockPos());

            HYPHAE_TRACE_CONTROLLER.startTrace(id, pathToOutput, level, toTransfer.spore.color());
            // Only the first channel with a matching route draws a trace.
            break;
        }
    }

    public static void startNetworkTransfer(ServerLevel level, SporeUnit transfer, List<ModifierEndpoint> path) {
        // A path of n endpoints sends n-1 bolts, one from each centre to the next, and a path of
        // zero or one endpoint sends nothing.
        for (int i = 0; i + 1 < path.size(); i++) {
            var from = path.get(i).center();
            var to = path.get(i + 1).center();
            var options = new HyphaeBoltParticleOptions(to, 0.13, 20, transfer.spore.color(), "network_spore");
            level.sendParticles(options, from.x(), from.y, from.z(), 1, 0.0, 0.0, 0.0, 0.0);
        }
    }

    public interface HyphaeBoltParticleDelegate {
        void onParticleRemoved(String id);
    }
}
