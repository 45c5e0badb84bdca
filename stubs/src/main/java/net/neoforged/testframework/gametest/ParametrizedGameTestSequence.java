// Stand-in for the host class net.neoforged.testframework.gametest.ParametrizedGameTestSequence, written from the shrooms mod's calls.
package net.neoforged.testframework.gametest;

import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.gametest.framework.GameTestInfo;

public class ParametrizedGameTestSequence<T> {
    private final GameTestInfo info;
    private final Supplier<T> value;
    private T resolved;

    public ParametrizedGameTestSequence(GameTestInfo info, Supplier<T> value) {
        this.info = info;
        this.value = value;
    }

    private T value() {
        if (resolved == null) {
            resolved = value.get();
        }
        return resolved;
    }

    /**
     * Steps run at once when chained, ignoring tick delays, and thenWaitUntil checks only once;
     * NeoForge runs them on later ticks, retrying waits.
     */
    public ParametrizedGameTestSequence<T> thenExecute(Consumer<T> action) {
        action.accept(value());
        return this;
    }

    public ParametrizedGameTestSequence<T> thenExecuteAfter(int ticks, Consumer<T> action) {
        action.accept(value());
        return this;
    }

    public ParametrizedGameTestSequence<T> thenExecuteFor(int ticks, Consumer<T> action) {
        for (int i = 0; i < ticks; i++) {
            action.accept(value());
        }
        return this;
    }

    public ParametrizedGameTestSequence<T> thenWaitUntil(Consumer<T> condition) {
        condition.accept(value());
        return this;
    }

    public void thenSucceed() {
        info.succeed();
    }
}
