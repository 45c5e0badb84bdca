// Stand-in for the host class net.neoforged.neoforge.client.model.generators.loaders.ObjModelBuilder, written from the shrooms mod's calls.
package net.neoforged.neoforge.client.model.generators.loaders;

import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.model.generators.template.CustomLoaderBuilder;

public class ObjModelBuilder extends CustomLoaderBuilder {
    private Identifier modelLocation;
    private boolean flipV;
    private boolean automaticCulling = true;

    /**
     * These setters only store values, whereas NeoForge's builder writes them into the generated
     * model JSON.
     */
    public ObjModelBuilder modelLocation(Identifier modelLocation) {
        this.modelLocation = modelLocation;
        return this;
    }

    public ObjModelBuilder flipV(boolean flipV) {
        this.flipV = flipV;
        return this;
    }

    public ObjModelBuilder automaticCulling(boolean automaticCulling) {
        this.automaticCulling = automaticCulling;
        return this;
    }
}
