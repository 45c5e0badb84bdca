// Stand-in for the host class com.mojang.blaze3d.platform.NativeImage, written from the shrooms mod's calls.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;

    public NativeImage(int width, int height, boolean clear) {
        this.width = width;
        this.height = height;
    }

    /**
     * Only the decoded size is kept; Minecraft's read loads the pixels into native memory.
     */
    public static NativeImage read(InputStream stream) throws IOException {
        BufferedImage image = ImageIO.read(stream);
        if (image == null) {
            throw new IOException("Not a readable image");
        }
        return new NativeImage(image.getWidth(), image.getHeight(), false);
    }

    @Override
    public void close() {
    }
}
