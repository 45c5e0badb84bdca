// Stand-in for the host class net.neoforged.neoforge.client.model.standalone.StandaloneModelKey, written from the shrooms mod's calls.
package net.neoforged.neoforge.client.model.standalone;

import java.util.function.Supplier;

public final class StandaloneModelKey<T> {
    private final Supplier<String> debugName;

    public StandaloneModelKey(Supplier<String> debugName) {
        this.debugName = debugName;
    }

}
