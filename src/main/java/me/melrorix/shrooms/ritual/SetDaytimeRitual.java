package me.melrorix.shrooms.ritual;

import me.melrorix.shrooms.common.entity.HyphaeRuneEntity;
import me.melrorix.shrooms.spore.composition.Pair;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.clock.WorldClocks;
import net.minecraft.world.item.ItemStack;

record SetDaytimeRitual(int targetTime) implements Ritual {

    @Override
    public Pair<ItemStack, Error> perform(HyphaeRuneEntity entity) {
        if (entity.getLevel() instanceof ServerLevel level) {
            // Reduces the clock to the time of day within the 24000-tick cycle.
            long currentTime = level.getOverworldClockTime() % 24000;
            // Adding 24000 keeps the result non-negative. Example: current 20000, target 8000
            // gives (8000-20000+24000)%24000 = 12000. A target equal to the current time gives 0.
            long delta = (targetTime - currentTime + 24000) % 24000;

            // Access the Overworld clock, apply the delta calculated in the step above.
            // The new time is: oldTime + delta, moving forward to the next time the target time of day is reached
            Holder.Reference<WorldClock> clock = level.registryAccess().getOrThrow(WorldClocks.OVERWORLD);
            // The delta is added to the total ticks, so the time only moves forward and the
            // elapsed day count is kept.
            level.getServer().clockManager().setTotalTicks(
                    clock, level.getOverworldClockTime() + delta);
        }
        return new Pair<>(ItemStack.EMPTY, null);
    }
}
