// Stand-in for the host class net.minecraft.data.CachedOutput, written from the shrooms mod's calls.
package net.minecraft.data;

// Writing the files is the data generator's own work; the providers keep what they build.
public interface CachedOutput {
    CachedOutput NO_CACHE = new CachedOutput() {
    };
}
