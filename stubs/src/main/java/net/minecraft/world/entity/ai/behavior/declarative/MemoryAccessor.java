// Stand-in for the host class net.minecraft.world.entity.ai.behavior.declarative.MemoryAccessor, written from the shrooms mod's calls.
package net.minecraft.world.entity.ai.behavior.declarative;

import com.mojang.datafixers.kinds.K1;
import java.util.Optional;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public final class MemoryAccessor<F extends K1, Value> {
    public static final class Present implements K1 {
    }

    public static final class Registered implements K1 {
    }

    public static final class Absent implements K1 {
    }

    private final Brain<?> brain;
    private final MemoryModuleType<Value> type;

    MemoryAccessor(Brain<?> brain, MemoryModuleType<Value> type) {
        this.brain = brain;
        this.type = type;
    }

    Optional<Value> value() {
        return brain.getMemory(type);
    }

    public void set(Value value) {
        brain.setMemory(type, value);
    }

    public void setWithExpiry(Value value, long ttl) {
        brain.setMemoryWithExpiry(type, value, ttl);
    }
}
