// Stand-in for the host class com.mojang.blaze3d.vertex.QuadInstance, written from the shrooms mod's calls.
package com.mojang.blaze3d.vertex;

public class QuadInstance {
    private int color = 0xFFFFFFFF;
    private int lightCoords;
    private int overlayCoords;

    public void setColor(int color) {
        this.color = color;
    }

    public void setLightCoords(int lightCoords) {
        this.lightCoords = lightCoords;
    }

    public void setOverlayCoords(int overlayCoords) {
        this.overlayCoords = overlayCoords;
    }

    public int getColor(int vertex) {
        return color;
    }

    public int overlayCoords() {
        return overlayCoords;
    }

    public int getLightCoordsWithEmission(int vertex, int emission) {
        int block = Math.max((lightCoords >> 4) & 0xF, emission);
        int sky = (lightCoords >> 20) & 0xF;
        return block << 4 | sky << 20;
    }
}
