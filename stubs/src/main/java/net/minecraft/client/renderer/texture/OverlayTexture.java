// Stand-in for the host class net.minecraft.client.renderer.texture.OverlayTexture, written from the shrooms mod's calls.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    public static final int NO_OVERLAY = 10 << 16;
}
