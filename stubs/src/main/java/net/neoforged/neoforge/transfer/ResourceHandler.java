// Stand-in for the host class net.neoforged.neoforge.transfer.ResourceHandler, written from the shrooms mod's calls.
package net.neoforged.neoforge.transfer;

public interface ResourceHandler<T> {
}
