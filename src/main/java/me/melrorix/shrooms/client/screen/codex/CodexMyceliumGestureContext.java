/*
 * Carries one mouse event to the codex parts: the pointer as a fraction of screen size, the
 * reader's discovery progress, and registry access for entry lookups. Parts may record their pan
 * and zoom with transform, after which viewX and viewY map a pointer fraction back into that
 * panned, zoomed space.
 */
package me.melrorix.shrooms.client.screen.codex;

import me.melrorix.shrooms.CommonRegistrationHandler;
import me.melrorix.shrooms.client.screen.codex.entry.CodexMyceliumEntryScreen;
import me.melrorix.shrooms.codex.CodexEntry;
import me.melrorix.shrooms.codex.DiscoveryProgress;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;

public class CodexMyceliumGestureContext {
    final double screenWidth;
    final double screenHeight;
    private double mouseX;
    private double mouseY;
    public final DiscoveryProgress completedResearch;
    private final RegistryAccess registry;
    public double deltaX;
    public double deltaY;

    private CodexMyceliumGestureContext(double screenWidth, double screenHeight, double mouseX, double mouseY, DiscoveryProgress completedResearch, RegistryAccess registry) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        this.completedResearch = completedResearch;
        this.registry = registry;
    }

    /**
     * Both factories divide the pointer by the screen size, so a click at x 400 on an 800-wide
     * screen is stored as 0.5.
     */
    public static CodexMyceliumGestureContext tapGestureContext(int screenWidth, int screenHeight, double mouseX, double mouseY, DiscoveryProgress completedResearch, RegistryAccess registry) {
        return new CodexMyceliumGestureContext(screenWidth,screenHeight, mouseX / screenWidth, mouseY / screenHeight, completedResearch, registry);
    }

    public static CodexMyceliumGestureContext dragGestureContext(int screenWidth, int screenHeight, double mouseX, double mouseY, DiscoveryProgress completedResearch, RegistryAccess registry) {
        return new CodexMyceliumGestureContext(screenWidth,screenHeight, mouseX / screenWidth, mouseY / screenHeight, completedResearch, registry);
    }

    /**
     * Turns a pixel size into a fraction of screen width: 16 pixels on an 800-wide screen gives
     * 0.02.
     */
    public double fromWidth(int size) {
        return size / this.screenWidth;
    }

    public double fromHeight(int size) {
        return size / this.screenHeight;
    }

    /**
     * Throws if the registry access has no codex entry registry; the looked-up value is returned
     * without a check, so an unknown identifier is left for the caller to handle.
     */
    public CodexEntry getEntry(Identifier item) {
        return registry.lookupOrThrow(CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY).getValue(item);
    }

    public void open(CodexEntry entry) {
        Minecraft.getInstance().setScreenAndShow(new CodexMyceliumEntryScreen(entry, registry));
    }

    public double getMouseX() {
        return mouseX;
    }

    public double getMouseY() {
        return mouseY;
    }

    public double scale = 1;

    public void transform(double x, double y, double scale) {
        this.deltaX = x;
        this.deltaY = y;
        this.scale = scale;
    }

    /**
     * Inverts transform: with deltaX 0.1 and scale 2, a pointer at 0.5 maps to (0.5 - 0.1) / 2 =
     * 0.2.
     */
    public double viewX(double screenX) {
        return (screenX - deltaX) / this.scale;
    }

    public double viewY(double screenY) {
        return (screenY - deltaY) / this.scale;
    }
}
