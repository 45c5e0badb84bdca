// Stand-in for the host class net.minecraft.client.model.geom.ModelLayerLocation, written from the shrooms mod's calls.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

public record ModelLayerLocation(Identifier model, String layer) {
}
