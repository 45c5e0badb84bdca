// Stand-in for the host class net.minecraft.client.data.models.ModelProvider, written from the shrooms mod's calls.
package net.minecraft.client.data.models;

import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

public class ModelProvider implements DataProvider {
    private final PackOutput output;
    private final String modId;

    public ModelProvider(PackOutput output, String modId) {
        this.output = output;
        this.modId = modId;
    }

    protected void registerModels(BlockModelGenerators blockModels, ItemModelGenerators itemModels) {
    }

    @Override
    public String getName() {
        return "Model Definitions - " + modId;
    }
}
