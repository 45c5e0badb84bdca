// Stand-in for the host class net.minecraft.client.particle.SingleQuadParticle, written from the shrooms mod's calls.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/**
 * getLightCoords always gives 0 here, while the game's particle reads the light level at its
 * position.
 */
public abstract class SingleQuadParticle extends Particle {
    protected TextureAtlasSprite sprite;
    protected float quadSize = 0.1F;
    private float rCol = 1.0F;
    private float gCol = 1.0F;
    private float bCol = 1.0F;
    protected float alpha = 1.0F;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, TextureAtlasSprite sprite) {
        super(level, x, y, z);
        this.sprite = sprite;
    }

    public void setSpriteFromAge(SpriteSet sprites) {
        this.sprite = sprites.get(this.age, this.lifetime);
    }

    public void setColor(float red, float green, float blue) {
        this.rCol = red;
        this.gCol = green;
        this.bCol = blue;
    }

    protected int getLightCoords(float partialTick) {
        return 0;
    }

    protected abstract Layer getLayer();

    public enum Layer {
        TRANSLUCENT
    }
}
