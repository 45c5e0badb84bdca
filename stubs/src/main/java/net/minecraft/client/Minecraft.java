// Stand-in for the host class net.minecraft.client.Minecraft, written from the shrooms mod's calls.
package net.minecraft.client;

import java.io.File;
import java.util.HashMap;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public HitResult hitResult;
    public Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final File gameDirectory = new File(".");
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(new HashMap<>());
    private final ModelManager modelManager = new ModelManager();
    private final TextureManager textureManager = new TextureManager();
    private final ItemModelResolver itemModelResolver = new ItemModelResolver();
    private final ResourceManager resourceManager = new ResourceManager();

    /**
     * Creates the one instance lazily on the first call, while the game's client sets it once when
     * it is constructed.
     */
    public static synchronized Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    public void setScreenAndShow(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(screen.width, screen.height);
        }
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public ItemModelResolver getItemModelResolver() {
        return itemModelResolver;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }
}
