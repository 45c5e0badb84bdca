// Stand-in for the host class net.minecraft.client.data.models.model.ModelInstance, written from the shrooms mod's calls.
package net.minecraft.client.data.models.model;

// The built model as given; turning it into a JSON file is the data generator's work.
public record ModelInstance(ModelTemplate template, TextureMapping textures) {
}
