/*
 * Wraps one frame's GUI drawing so codex parts can work in fractions of the GUI size instead of
 * pixels. Positions and sizes pass through x and y, which multiply by the current GUI width or
 * height and truncate, before reaching the blit, text, item and fill calls. translate and scale
 * change the pose matrix and also record the offset and factor for viewX and viewY. pushPose and
 * popPose save and restore only the matrix, not those recorded values.
 */
package me.melrorix.shrooms.client.screen.codex;

import me.melrorix.shrooms.CommonRegistrationHandler;
import me.melrorix.shrooms.codex.CodexEntry;
import me.melrorix.shrooms.codex.DiscoveryProgress;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class CodexMyceliumRenderContext {
    private final GuiGraphicsExtractor gui;
    private final Registry<CodexEntry> entries;
    public final double mouseX;
    public final double mouseY;

    public final DiscoveryProgress completedResearch;

    public double deltaX;
    public double deltaY;

    private CodexMyceliumRenderContext(GuiGraphicsExtractor gui, double mouseX, double mouseY, DiscoveryProgress completedResearch, Registry<CodexEntry> entries) {
        this.gui = gui;
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        this.completedResearch = completedResearch;
        this.entries = entries;
    }

    public int guiWidth() {
        return gui.guiWidth();
    }

    public int guiHeight() {
        return gui.guiHeight();
    }

    /**
     * Clips to a fixed rectangle given as fractions of the GUI, so it scales with the window; on a
     * GUI 1000 wide the left edge lands at pixel 255. Pair it with disableScissor.
     */
    public void enableScissor() {
        int width = this.gui.guiWidth();
        int height = this.gui.guiHeight();
        gui.enableScissor(
                (int) (width * 0.2558746736292428),
                (int) (height * 0.068359375),
                (int) (width * 0.9347258485639687),
                (int) (height * 0.8935546875)
        );
    }

    /**
     * x, y, width and height are fractions, with width converted against GUI width and height
     * against GUI height; u, v and the texture size stay in pixels.
     */
    public void blit(
            Identifier texture,
            double x,
            double y,
            int u,
            int v,
            double width,
            double height,
            int texturePixelWidth,
            int texturePixelHeight
    ) {
        gui.blit(
                RenderPipelines.GUI_TEXTURED,
                texture,
                x(x), y(y),
                u,
                v,
                x(width),
                y(height),
                texturePixelWidth,
                texturePixelHeight
        );
    }

    public void disableScissor() {
        gui.disableScissor();
    }

    public static CodexMyceliumRenderContext from(GuiGraphicsExtractor gui, int mouseX, int mouseY, DiscoveryProgress completedResearch, RegistryAccess entries) {
        return new CodexMyceliumRenderContext(
                gui,
                (double) mouseX / gui.guiWidth(),
                (double) mouseY / gui.guiHeight(),
                completedResearch,
                entries.lookupOrThrow(CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY)
        );
    }

    /**
     * Truncates toward zero, so 0.5 on an 855-pixel GUI gives pixel 427.
     */
    public int x(double x) {
        return (int) (x * (double) gui.guiWidth());
    }


    public int y(double y) {
        return (int) (y * (double) gui.guiHeight());
    }

    public void text(Font font, String name, double x, double y, int color) {
        gui.text(font, name, x(x), y(y), color);
    }

    public void item(ItemStack emptyFlask, double x, double y, int z) {
        this.gui.item(emptyFlask, x(x), y(y), z);
    }

    public double scale = 1;

    public void pushPose() {
        gui.pose().pushMatrix();
    }

    public void popPose() {
        gui.pose().popMatrix();
    }

    /**
     * The pose offset is converted to pixels, so 0.1 on an 800-wide GUI moves by 80; deltaX and
     * deltaY are replaced by each call, not summed.
     */
    public void translate(double x, double y) {
        gui.pose().translate((float) x * gui.guiWidth(), (float) y * gui.guiHeight());
        this.deltaX = x;
        this.deltaY = y;
    }

    public void scale(double scale) {
        gui.pose().scale((float)scale, (float)scale);
        this.scale = scale;
    }

    public double viewX(double screenX) {
        return (screenX - deltaX) / this.scale;
    }

    public double viewY(double screenY) {
        return (screenY - deltaY) / this.scale;
    }

    public double fromWidth(int size) {
        return (double)size / gui.guiWidth();
    }

    public double fromHeight(int size) {
        return ((double)size) / (double)gui.guiHeight();
    }

    public void blitSprite(Identifier texture, double x, double y, double width, double height) {
        gui.blitSprite(RenderPipelines.GUI_TEXTURED, texture, this.x(x), this.y(y), this.x(width), this.y(height));
    }

    /**
     * Points sharing an x or a y get a straight line. Otherwise an L is drawn: first horizontally
     * along y0 past x by size/2 pixels plus half the 5-pixel thickness, then vertically from y0 to
     * y at that corner. Integer division makes half of 5 equal 2, and a size of 20 gives 10 pixels
     * of padding.
     */
    public void drawConnection(double x0, double y0, double x, double y, int startColor, int endColor, int size) {
        int thickness = 5;
        if (x0 == x) {
            drawVerticalLine(x0, y0, y - y0, startColor, endColor, thickness);
            return;
        }

        if (y0 == y) {
            drawHorizontalLine(x0, y0, x - x0, startColor, endColor);
            return;
        }
        double padding = fromWidth(size / 2);
        drawHorizontalLine(x0, y0, x - x0 + padding + fromWidth(thickness / 2), startColor, endColor);
        drawVerticalLine(x + padding - fromWidth(thickness / 2), y0, y - y0, startColor, endColor, thickness);
    }

    /**
     * Thickness is added in pixels after conversion, so the bar is exactly that many pixels wide;
     * the gradient runs from startColor at y to endColor at y + height.
     */
    private void drawVerticalLine(double x, double y, double height, int startColor, int endColor, int thickness) {
        gui.fillGradient(this.x(x), y(y), this.x(x) + thickness, y(y + height), startColor, endColor);
    }

    /**
     * A negative length is flipped so the fill starts at the left end. The bar is two 2-pixel
     * strips meeting at y, with the colors swapped in the lower strip, so startColor lies on both
     * outer edges and endColor along the centre.
     */
    private void drawHorizontalLine(double x, double y, double lenght, int startColor, int endColor) {
        int thickness = 5;
        if (lenght < 0) {
            lenght *= -1;
            x = x - lenght;
        }
        this.gui.fillGradient(this.x(x), y(y) - thickness / 2, this.x(x + lenght), y(y), startColor, endColor);
        this.gui.fillGradient(this.x(x), y(y),  this.x(x + lenght), y(y) + thickness / 2, endColor, startColor);

    }

    public void zPos(int z) {
    }

    /**
     * Logs and returns null when the identifier has no definition, so callers must handle a null
     * entry.
     */
    public CodexEntry getEntry(Identifier entry) {
        CodexEntry result = this.entries.getValue(entry);
        if (result == null) {
            System.out.println("Entry is missing a definition" + entry);
        }
        return result;
    }
}
