/*
 * Moves a transfer bolt along a block path one hop at a time. Each hop's bolt carries the trace
 * id, and when that particle is reported removed the next hop starts. Two id-keyed tables hold the
 * remaining path and the level and colour. Both entries are dropped when the path runs out.
 */
package me.melrorix.shrooms.common;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

class TraceController implements HyphaeBoltSpawner.HyphaeBoltParticleDelegate {
    private final ConcurrentHashMap<String, ArrayList<BlockPos>> livePaths = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Props> propsTable = new ConcurrentHashMap<>();

    private record Props(Level level, int color) {}

    public void startTrace(String id, ArrayList<BlockPos> pathToOutput, Level level, int color) {
        livePaths.put(id, pathToOutput);
        propsTable.put(id, new Props(level, color));
        // Shows the first hop at once; later hops wait for onParticleRemoved.
        tickParticle(id);
    }

    private void tickParticle(String id) {
        var remainingPath = livePaths.get(id);

        // The id is unknown or its trace already finished.
        if(remainingPath == null) {
            return;
        }

        // The list head is the position the bolt just left. For [A, B, C], start removes A and
        // draws A→B, the next callback removes B and draws B→C, and the one after removes C and
        // ends the trace.
        var currentPosition = remainingPath.removeFirst();

        if(remainingPath == null || remainingPath.isEmpty()) {
            livePaths.remove(id);
            propsTable.remove(id);
            return;
        }

        var nextPosition = remainingPath.getFirst();
        var props = propsTable.get(id);

        HyphaeBoltSpawner.spawn(
                props.level,
                Vec3.atCenterOf(currentPosition),
                Vec3.atCenterOf(nextPosition),
                0.13,
                20,
                props.color,
                id
        );

        // Seven trailing particles start up to 0.09 blocks off centre on each axis, with speeds
        // from 0.075 to 0.117. Their "skip" id keeps their removal from advancing the trace.
        for (int i = 0; i < 7; i++) {
            var randomVector = new Vec3(
                    (( props.level.getRandom().nextDouble() - 0.5) * 0.18),
                    (( props.level.getRandom().nextDouble() - 0.5) * 0.18),
                    (( props.level.getRandom().nextDouble() - 0.5) * 0.18)
            );

            HyphaeBoltSpawner.spawn(
                    props.level,
                    Vec3.atCenterOf(currentPosition).add(randomVector),
                    Vec3.atCenterOf(nextPosition),
                    0.075 + (0.007 * i),
                    30,
                    props.color,
                    "skip"
            );
        }


    }

    @Override
    public void onParticleRemoved(String id) {
        // Ignores ids that don't belong to a trace.
        if(id.equals("skip") || id.equals("network_spore")) {
            return;
        }
        tickParticle(id);
    }
}
