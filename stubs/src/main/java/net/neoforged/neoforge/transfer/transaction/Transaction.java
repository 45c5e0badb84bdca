// Stand-in for the host class net.neoforged.neoforge.transfer.transaction.Transaction, written from the shrooms mod's calls.
package net.neoforged.neoforge.transfer.transaction;

import java.util.ArrayList;
import java.util.List;

public class Transaction implements AutoCloseable {
    private final List<Runnable> rollbacks = new ArrayList<>();
    private final List<Runnable> commitActions = new ArrayList<>();
    private boolean closed;

    private Transaction() {
    }

    /**
     * Roots may overlap here and cannot nest; NeoForge allows one open root per thread, plus
     * nested transactions.
     */
    public static Transaction openRoot() {
        return new Transaction();
    }

    public void onRollback(Runnable action) {
        rollbacks.add(action);
    }

    public void onCommit(Runnable action) {
        commitActions.add(action);
    }

    public void commit() {
        if (closed) {
            return;
        }
        closed = true;
        commitActions.forEach(Runnable::run);
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        for (int i = rollbacks.size() - 1; i >= 0; i--) {
            rollbacks.get(i).run();
        }
    }
}
