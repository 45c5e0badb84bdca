// Stand-in for the host class net.minecraft.client.renderer.texture.TextureAtlasSprite, written from the shrooms mod's calls.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
    private final SpriteContents contents;

    public TextureAtlasSprite(SpriteContents contents) {
        this.contents = contents;
    }

    public SpriteContents contents() {
        return contents;
    }
}
