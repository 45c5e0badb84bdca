// Stand-in for the host class net.minecraft.client.resources.model.sprite.Material, written from the shrooms mod's calls.
package net.minecraft.client.resources.model.sprite;

import net.minecraft.resources.Identifier;

public record Material(Identifier texture, boolean forceTranslucent) {
    public Material(Identifier texture) {
        this(texture, false);
    }
}
