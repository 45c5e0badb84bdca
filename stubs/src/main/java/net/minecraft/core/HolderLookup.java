// Stand-in for the host class net.minecraft.core.HolderLookup, written from the shrooms mod's calls.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
