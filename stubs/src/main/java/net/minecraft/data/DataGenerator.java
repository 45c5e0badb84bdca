// Stand-in for the host class net.minecraft.data.DataGenerator, written from the shrooms mod's calls.
package net.minecraft.data;

public class DataGenerator {
    private final PackOutput packOutput;

    public DataGenerator(PackOutput packOutput) {
        this.packOutput = packOutput;
    }

    public PackOutput getPackOutput() {
        return packOutput;
    }
}
