// Stand-in for the host class net.minecraft.data.PackOutput, written from the shrooms mod's calls.
package net.minecraft.data;

public class PackOutput {
}
