// Stand-in for the host class net.minecraft.client.DeltaTracker, written from the shrooms mod's calls.
package net.minecraft.client;

public interface DeltaTracker {
}
