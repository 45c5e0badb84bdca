// Stand-in for the host class net.minecraft.world.entity.ai.Brain, written from the shrooms mod's calls.
package net.minecraft.world.entity.ai;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.sensing.SensorType;
import net.minecraft.world.entity.schedule.Activity;

public class Brain<E extends LivingEntity> {
    private record Memory(Object value, long ttl) {
    }

    private final Map<MemoryModuleType<?>, Memory> memories = new HashMap<>();
    private final Map<Activity, ActivityData<E>> activities = new LinkedHashMap<>();
    private Activity activeNonCore;

    private Brain(List<ActivityData<E>> activityData) {
        for (ActivityData<E> data : activityData) {
            activities.put(data.activity(), data);
        }
    }

    public static <E extends LivingEntity> Provider<E> provider(Collection<? extends MemoryModuleType<?>> memoryTypes, Collection<? extends SensorType<?>> sensorTypes, Function<E, List<ActivityData<E>>> activities) {
        // Memory and sensor types are ignored, so no sensors run and any memory type may be
        // stored.
        return new Provider<>(activities);
    }

    @SuppressWarnings("unchecked")
    public <U> Optional<U> getMemory(MemoryModuleType<U> type) {
        Memory memory = memories.get(type);
        return memory == null ? Optional.empty() : Optional.of((U) memory.value());
    }

    public boolean hasMemoryValue(MemoryModuleType<?> type) {
        return memories.containsKey(type);
    }

    public <U> void setMemory(MemoryModuleType<U> type, U value) {
        setMemoryWithExpiry(type, value, Long.MAX_VALUE);
    }

    public <U> void setMemoryWithExpiry(MemoryModuleType<U> type, U value, long ttl) {
        if (value == null) {
            eraseMemory(type);
        } else {
            memories.put(type, new Memory(value, ttl));
        }
    }

    public void eraseMemory(MemoryModuleType<?> type) {
        memories.remove(type);
    }

    public Optional<Activity> getActiveNonCoreActivity() {
        return Optional.ofNullable(activeNonCore);
    }

    public void setActiveActivityToFirstValid(List<Activity> candidates) {
        for (Activity activity : candidates) {
            // Only registration is checked here; Minecraft also requires the activity's memory
            // conditions to be met.
            if (activities.containsKey(activity)) {
                activeNonCore = activity;
                return;
            }
        }
    }

    public void tick(ServerLevel level, E entity) {
        memories.replaceAll((type, memory) -> memory.ttl() == Long.MAX_VALUE ? memory : new Memory(memory.value(), memory.ttl() - 1));
        memories.values().removeIf(memory -> memory.ttl() <= 0);
        long gameTime = level.getGameTime();
        for (ActivityData<E> data : activities.values()) {
            if (data.activity() == Activity.CORE || data.activity() == activeNonCore) {
                for (BehaviorControl<? super E> behavior : data.behaviors()) {
                    // tryStart runs on every behavior each tick, and running behaviors are never
                    // ticked or stopped as they are in Minecraft's brain.
                    behavior.tryStart(level, entity, gameTime);
                }
            }
        }
    }

    public static final class Provider<E extends LivingEntity> {
        private final Function<E, List<ActivityData<E>>> activities;

        private Provider(Function<E, List<ActivityData<E>>> activities) {
            this.activities = activities;
        }

        @SuppressWarnings("unchecked")
        public Brain<E> makeBrain(LivingEntity entity) {
            return new Brain<>(activities.apply((E) entity));
        }
    }
}
