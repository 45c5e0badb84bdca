// Stand-in for the host class net.minecraft.data.DataProvider, written from the shrooms mod's calls.
package net.minecraft.data;

public interface DataProvider {
    String getName();
}
