// Stand-in for the host class net.minecraft.client.particle.SpriteSet, written from the shrooms mod's calls.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public interface SpriteSet {
    TextureAtlasSprite get(int age, int lifetime);
}
