// Stand-in for the host class net.minecraft.util.Util, written from the shrooms mod's calls.
package net.minecraft.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

public final class Util {
    private static final ExecutorService IO_POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "IO-Worker");
        t.setDaemon(true);
        return t;
    });

    private Util() {
    }

    public static <T> T make(Supplier<T> factory) {
        return factory.get();
    }

    public static ExecutorService ioPool() {
        return IO_POOL;
    }
}
