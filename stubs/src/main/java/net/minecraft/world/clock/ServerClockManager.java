// Stand-in for the host class net.minecraft.world.clock.ServerClockManager, written from the shrooms mod's calls.
package net.minecraft.world.clock;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;

public class ServerClockManager {
    private final Map<Object, Long> totalTicks = new HashMap<>();

    public void setTotalTicks(Holder<WorldClock> clock, long ticks) {
        totalTicks.put(keyOf(clock), ticks);
    }


    public long getTotalTicks(ResourceKey<WorldClock> clock) {
        return totalTicks.getOrDefault(clock, 0L);
    }

    private static Object keyOf(Holder<WorldClock> clock) {
        return clock instanceof Holder.Reference<WorldClock> reference ? reference.key() : clock;
    }
}
