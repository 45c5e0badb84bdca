// Stand-in for the host class net.minecraft.world.entity.ai.behavior.declarative.BehaviorBuilder, written from the shrooms mod's calls.
package net.minecraft.world.entity.ai.behavior.declarative;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.behavior.OneShot;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

/**
 * Builds one-shot behaviors from memory conditions: create applies the definition once, and each
 * trigger resolves the accessors against the entity's brain and runs the result only when every
 * condition held, which a null resolution signals.
 */
public final class BehaviorBuilder<E extends LivingEntity, M> {
    // Yields the built value for a brain, or null when a memory condition does not hold.
    private final Function<Brain<?>, M> resolver;

    private BehaviorBuilder(Function<Brain<?>, M> resolver) {
        this.resolver = resolver;
    }

    public static <E extends LivingEntity> OneShot<E> create(Function<Instance<E>, ? extends BehaviorBuilder<E, ? extends Trigger<E>>> definition) {
        BehaviorBuilder<E, ? extends Trigger<E>> built = definition.apply(new Instance<>());
        return new OneShot<>() {
            @Override
            public boolean trigger(ServerLevel level, E entity, long gameTime) {
                Trigger<E> trigger = built.resolver.apply(entity.getBrain());
                return trigger != null && trigger.trigger(level, entity, gameTime);
            }
        };
    }

    public static <E extends LivingEntity> OneShot<E> triggerIf(Predicate<E> predicate, OneShot<? super E> behavior) {
        return new OneShot<>() {
            @Override
            public boolean trigger(ServerLevel level, E entity, long gameTime) {
                return predicate.test(entity) && behavior.trigger(level, entity, gameTime);
            }
        };
    }

    @FunctionalInterface
    public interface Trigger<E extends LivingEntity> {
        boolean trigger(ServerLevel level, E entity, long gameTime);
    }

    @FunctionalInterface
    public interface Function4<A, B, C, D, R> {
        R apply(A a, B b, C c, D d);
    }

    public static final class Instance<E extends LivingEntity> {
        private Instance() {
        }

        public <V> BehaviorBuilder<E, MemoryAccessor<MemoryAccessor.Present, V>> present(MemoryModuleType<V> type) {
            return new BehaviorBuilder<>(brain -> brain.hasMemoryValue(type) ? new MemoryAccessor<>(brain, type) : null);
        }

        public <V> BehaviorBuilder<E, MemoryAccessor<MemoryAccessor.Registered, V>> registered(MemoryModuleType<V> type) {
            // Always yields an accessor, whereas Minecraft's registered condition fails when the
            // brain has not registered that memory type.
            return new BehaviorBuilder<>(brain -> new MemoryAccessor<>(brain, type));
        }

        public <V> BehaviorBuilder<E, MemoryAccessor<MemoryAccessor.Absent, V>> absent(MemoryModuleType<V> type) {
            return new BehaviorBuilder<>(brain -> brain.hasMemoryValue(type) ? null : new MemoryAccessor<>(brain, type));
        }

        public <V> V get(MemoryAccessor<MemoryAccessor.Present, V> accessor) {
            return accessor.value().orElseThrow();
        }

        public <V> Optional<V> tryGet(MemoryAccessor<MemoryAccessor.Registered, V> accessor) {
            return accessor.value();
        }

        public <A> Group1<E, A> group(BehaviorBuilder<E, A> a) {
            return new Group1<>(a);
        }

        public <A, B, C, D> Group4<E, A, B, C, D> group(BehaviorBuilder<E, A> a, BehaviorBuilder<E, B> b, BehaviorBuilder<E, C> c, BehaviorBuilder<E, D> d) {
            return new Group4<>(a, b, c, d);
        }
    }

    public static final class Group1<E extends LivingEntity, A> {
        private final BehaviorBuilder<E, A> a;

        private Group1(BehaviorBuilder<E, A> a) {
            this.a = a;
        }

        public <R> BehaviorBuilder<E, R> apply(Instance<E> instance, Function<A, R> function) {
            return new BehaviorBuilder<>(brain -> {
                A first = a.resolver.apply(brain);
                return first == null ? null : function.apply(first);
            });
        }
    }

    public static final class Group4<E extends LivingEntity, A, B, C, D> {
        private final BehaviorBuilder<E, A> a;
        private final BehaviorBuilder<E, B> b;
        private final BehaviorBuilder<E, C> c;
        private final BehaviorBuilder<E, D> d;

        private Group4(BehaviorBuilder<E, A> a, BehaviorBuilder<E, B> b, BehaviorBuilder<E, C> c, BehaviorBuilder<E, D> d) {
            this.a = a;
            this.b = b;
            this.c = c;
            this.d = d;
        }

        public <R> BehaviorBuilder<E, R> apply(Instance<E> instance, Function4<A, B, C, D, R> function) {
            return new BehaviorBuilder<>(brain -> {
                A first = a.resolver.apply(brain);
                B second = b.resolver.apply(brain);
                C third = c.resolver.apply(brain);
                D fourth = d.resolver.apply(brain);
                return first == null || second == null || third == null || fourth == null ? null : function.apply(first, second, third, fourth);
            });
        }
    }
}
