// Stand-in for the host class net.minecraft.util.ARGB, written from the shrooms mod's calls.
package net.minecraft.util;

public final class ARGB {
    private ARGB() {
    }

    public static int colorFromFloat(float alpha, float red, float green, float blue) {
        return channel(alpha) << 24 | channel(red) << 16 | channel(green) << 8 | channel(blue);
    }

    public static int opaque(int color) {
        return color | 0xFF000000;
    }

    private static int channel(float value) {
        return Math.round(Math.min(Math.max(value, 0.0F), 1.0F) * 255.0F);
    }
}
