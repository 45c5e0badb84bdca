// Stand-in for the host class net.minecraft.client.renderer.texture.SpriteContents, written from the shrooms mod's calls.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public class SpriteContents {
    private final Identifier name;

    public SpriteContents(Identifier name) {
        this.name = name;
    }

    public Identifier name() {
        return name;
    }
}
