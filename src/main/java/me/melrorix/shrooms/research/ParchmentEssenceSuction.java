/*
 * Finds spore storages in block entities inside a cube around a position, then checks or drains
 * spore costs from them. findSources scans the cube and wraps each vessel or cauldron storage as
 * an EssenceSource paired with its owner's sync callback. The public methods first test that the
 * amounts summed across all sources cover each unit of the cost. They then take from sources in
 * scan order and sync afterwards. Each call rescans the world, so a cost found by hasNearbyEssence
 * may be gone by the time it is drained.
 */
package me.melrorix.shrooms.research;

import java.util.ArrayList;
import java.util.List;

import me.melrorix.shrooms.common.entity.MagicCauldronEntity;
import me.melrorix.shrooms.common.entity.SporeStorage;
import me.melrorix.shrooms.common.entity.SporeVesselEntity;
import me.melrorix.shrooms.spore.SporeAmount;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class ParchmentEssenceSuction {
    /**
     * Half the edge of the scanned cube: 2 covers center-2 to center+2 on each axis, 125 positions
     * in all.
     */
    public static final int RADIUS = 2;

    private ParchmentEssenceSuction() {}

    public static boolean hasNearbyEssence(Level level, BlockPos center, SporeAmount cost) {
        return contains(findSources(level, center), cost);
    }

    /**
     * Checks before taking anything, so a cost the nearby sources cannot fully cover leaves every
     * storage untouched and returns false.
     */
    public static boolean drainNearbyEssence(Level level, BlockPos center, SporeAmount cost) {
        List<EssenceSource> sources = findSources(level, center);
        if (!contains(sources, cost)) {
            return false;
        }
        drainFromSources(sources, cost);
        return true;
    }

    /**
     * Only checks that a source holds more than zero of the spore, not that it holds unit.amount;
     * the whole unit is passed to the first such source in scan order, and only that source is
     * synced.
     */
    public static boolean drainOneNearbyEssence(Level level, BlockPos center, SporeUnit unit) {
        List<EssenceSource> sources = findSources(level, center);
        for (EssenceSource source : sources) {
            if (source.amount(unit.spore) > 0) {
                source.take(unit);
                source.sync();
                return true;
            }
        }
        return false;
    }

    static boolean contains(List<EssenceSource> sources, SporeAmount cost) {
        // A null cost counts as free and is always met.
        if (cost == null) {
            return true;
        }
        return containsUnits(sources, cost.getUnits());
    }

    /**
     * Each unit is compared with the total over all sources, so a need of 5 is met by sources
     * holding 2 and 3. If the cost lists the same spore twice, each unit is checked against the
     * full total on its own, not against what the other leaves.
     */
    static boolean containsUnits(List<EssenceSource> sources, List<SporeUnit> cost) {
        for (SporeUnit unit : cost) {
            int available = 0;
            for (EssenceSource source : sources) {
                available += source.amount(unit.spore);
            }
            if (available < unit.amount) {
                return false;
            }
        }
        return true;
    }

    static void drainFromSources(List<EssenceSource> sources, SporeAmount cost) {
        if (cost == null) {
            return;
        }
        drainUnits(sources, cost.getUnits());
    }

    static void drainUnits(List<EssenceSource> sources, List<SporeUnit> cost) {
        for (SporeUnit unit : cost) {
            int remaining = unit.amount;
            for (EssenceSource source : sources) {
                if (remaining <= 0) {
                    break;
                }
                // Greedy take in scan order: with 5 required and sources holding 2 and 4, the
                // first gives 2 and the second 3.
                int toTake = Math.min(remaining, source.amount(unit.spore));
                if (toTake > 0) {
                    source.take(new SporeUnit(toTake, unit.spore));
                    remaining -= toTake;
                }
            }
        }
        // Every found source is synced once after all units are taken, including sources nothing
        // was taken from.
        sources.forEach(EssenceSource::sync);
    }

    private static List<EssenceSource> findSources(Level level, BlockPos center) {
        List<EssenceSource> sources = new ArrayList<>();
        // betweenClosed includes both corners, giving an inclusive cube.
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-RADIUS, -RADIUS, -RADIUS), center.offset(RADIUS, RADIUS, RADIUS))) {
            BlockEntity blockEntity = level.getBlockEntity(pos);
            if (blockEntity instanceof SporeVesselEntity vessel) {
                sources.add(new StorageEssenceSource(vessel.storage, vessel::sync));
            } else if (blockEntity instanceof MagicCauldronEntity cauldron) {
                sources.add(new StorageEssenceSource(cauldron.storage, cauldron::sync));
            }
        }
        return sources;
    }

    interface EssenceSource {
        int amount(SporeType spore);
        void take(SporeUnit unit);
        void sync();
    }

    private record StorageEssenceSource(SporeStorage storage, Runnable syncCallback) implements EssenceSource {
        @Override
        public int amount(SporeType spore) {
            return storage.forSpore(spore);
        }

        @Override
        public void take(SporeUnit unit) {
            storage.take(unit);
        }

        @Override
        public void sync() {
            syncCallback.run();
        }
    }
}
