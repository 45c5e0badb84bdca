// Stand-in for the host class net.neoforged.neoforge.transfer.ResourceHandler, written from the shrooms mod's calls.
package net.neoforged.neoforge.transfer;

import net.neoforged.neoforge.transfer.transaction.Transaction;

public interface ResourceHandler<T> {
    int insert(T resource, int amount, Transaction transaction);
}
