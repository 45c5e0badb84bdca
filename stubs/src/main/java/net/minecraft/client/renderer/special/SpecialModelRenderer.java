// Stand-in for the host class net.minecraft.client.renderer.special.SpecialModelRenderer, written from the shrooms mod's calls.
package net.minecraft.client.renderer.special;

public interface SpecialModelRenderer {
    interface Unbaked {
    }
}
