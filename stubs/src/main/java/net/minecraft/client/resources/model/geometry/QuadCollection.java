// Stand-in for the host class net.minecraft.client.resources.model.geometry.QuadCollection, written from the shrooms mod's calls.
package net.minecraft.client.resources.model.geometry;

import java.util.List;

public class QuadCollection {
    private final List<BakedQuad> quads;

    public QuadCollection(List<BakedQuad> quads) {
        this.quads = quads;
    }

    public List<BakedQuad> getAll() {
        return quads;
    }
}
