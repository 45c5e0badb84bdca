// Stand-in for the host class net.minecraft.data.DataProvider, written from the shrooms mod's calls.
package net.minecraft.data;

import java.util.concurrent.CompletableFuture;

public interface DataProvider {
    CompletableFuture<?> run(CachedOutput output);

    String getName();
}
