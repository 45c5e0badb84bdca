/*
 * Keeps one texture registered under a fixed identifier whose pixels can be swapped at runtime.
 * The constructor registers a blank 32x32 image under that identifier. replace closes the current
 * texture and image, loads a PNG resource (or a blank image if reading fails), registers a new
 * DynamicTexture under the same identifier and uploads it. Renderers bind the identifier from
 * texture(), so they keep working across replacements, and close releases the current texture.
 */
package me.melrorix.shrooms.client.renderer;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.FileNotFoundException;
import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.Identifier;

public final class FaceImage {
    /**
     * Fixed for the object's life; every texture this object creates is registered under it.
     */
    private final Identifier id;

    /**
     * Points to the latest registered texture; replace swaps it together with img.
     */
    private DynamicTexture dyn;

    private NativeImage img;

    public FaceImage(Identifier id) {
        this.id = id;
        this.img = blankImage();

        // The supplier gives the texture's label.
        this.dyn = new DynamicTexture(() -> "FaceImage", img);
        Minecraft.getInstance()
                .getTextureManager()
                .register(id, dyn);
    }

    /** Creates a blank 32x32 image. */
    public static NativeImage blankImage() {
        return new NativeImage(32, 32, false);
    }

    /** Loads a PNG from the given resource path. */
    public static NativeImage loadPng(Identifier png) throws IOException {
        var rm = Minecraft.getInstance().getResourceManager();
        var opt = rm.getResource(png);

        // A missing resource becomes FileNotFoundException, which is an IOException, so the catch
        // in replace handles it like a failed read.
        if (opt.isEmpty()) {
            throw new FileNotFoundException(png.toString());
        }

        // A failed read throws IOException to the caller; the stream is closed either way
        try (var in = opt.get().open()) {
            return NativeImage.read(in);
        }
    }

    public void upload() {
        dyn.upload();
    }

    public Identifier texture() {
        return id;
    }

    public void close() {
        dyn.close();
    }

    public void replace(Identifier icon) {
        TextureManager tm = Minecraft.getInstance().getTextureManager();

        // Both are closed before loading, so a failed load cannot fall back to the old pixels and
        // gets a blank image instead.
        if (dyn != null) dyn.close();
        if (img != null) img.close();

        try {
            this.img = loadPng(icon);
        } catch (IOException e) {
            e.printStackTrace();
            // the previous image is already closed, fall back to a blank one
            this.img = blankImage();
        }
        dyn = new DynamicTexture(() -> "FaceImage", img);
        // Registering under the same identifier replaces the earlier mapping, so users of
        // texture() pick up the new image.
        tm.register(id, dyn);
        tm.getTexture(id);
        // The upload pushes the newly loaded pixels at once instead of waiting for a separate
        // upload call.
        dyn.upload();
    }
}
