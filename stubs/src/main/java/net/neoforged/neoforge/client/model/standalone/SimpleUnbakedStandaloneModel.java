// Stand-in for the host class net.neoforged.neoforge.client.model.standalone.SimpleUnbakedStandaloneModel, written from the shrooms mod's calls.
package net.neoforged.neoforge.client.model.standalone;

import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.resources.Identifier;

public final class SimpleUnbakedStandaloneModel<T> {
    private final Identifier location;

    private SimpleUnbakedStandaloneModel(Identifier location) {
        this.location = location;
    }

    public static SimpleUnbakedStandaloneModel<QuadCollection> quadCollection(Identifier location) {
        return new SimpleUnbakedStandaloneModel<>(location);
    }
}
