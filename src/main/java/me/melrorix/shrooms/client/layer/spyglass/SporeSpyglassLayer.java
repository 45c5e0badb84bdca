/*
 * Draws the spore spyglass overlay while the player holds the spore spyglass: the name of the
 * block or entity under the crosshair, the spore composition the player has discovered for it, and
 * a spyglass frame texture. renderSporeInfo takes one hit result from RayTracing and passes it to
 * each draw step in order. Later steps paint over earlier ones, so the frame ends on top. The
 * target is read before RayTracing is fired with the frame's delta tracker. SporeUnitRenderer
 * draws the individual units.
 */
package me.melrorix.shrooms.client.layer.spyglass;

import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import me.melrorix.shrooms.Constants;
import me.melrorix.shrooms.codex.DiscoveryProgress;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.spore.SporeUnit;
import me.melrorix.shrooms.utils.RayTracing;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.gui.GuiLayer;

public class SporeSpyglassLayer implements GuiLayer {

    private SporeUnitRenderer renderer = new SporeUnitRenderer();

    @Override
    public void render(@Nonnull GuiGraphicsExtractor guiGraphics, @Nonnull DeltaTracker deltaTracker) {
        var currentMinecraft = Minecraft.getInstance();

        Optional.of(currentMinecraft)
                .filter(m -> m.player.isHolding(ItemsRegistry.SPORE_SPYGLASS.get()))
                .ifPresent(i -> renderSporeInfo(guiGraphics, deltaTracker));
    }

    private void renderSporeInfo(GuiGraphicsExtractor gui, @Nonnull DeltaTracker deltaTracker) {
        {
            float partialTicks = 1;
            if (partialTicks < 1) {
                partialTicks *= partialTicks;
                partialTicks *= partialTicks;
                partialTicks = partialTicks * 0.8f + 0.2f;
            }
        }

        // This is read before the fire call below, so every step this frame draws from the same
        // target.
        var trace = RayTracing.INSTANCE.getTarget();

        this.renderTrace(gui, trace);
        this.renderContainerOverlay(gui, trace);
        this.renderSporeComposition(gui, trace);
        this.renderMagicSpyglass(gui, trace);

        RayTracing.INSTANCE.fire(deltaTracker);
    }

    /**
     * Shows only compositions known to the player's discovery progress; for an unknown one it
     * draws a single unknown icon instead. Known units are spaced 20 pixels apart and centered on
     * the screen's midline at 35% of its height.
     */
    private void renderSporeComposition(GuiGraphicsExtractor gui, HitResult result)
    {
        var mc = Minecraft.getInstance();

        if (mc == null) return;
        if (result == null) return;

        int startX = (int) (gui.guiWidth() * 0.5);
        int currentY = (int) (gui.guiHeight() * 0.35);

        DiscoveryProgress.forPlayer(mc.player)
                .knownCompositionOf(result)
                .ifPresentOrElse(composition -> {
                    assert composition != null : "Composition should not be null at this point; return early if it is";
                    var units = composition.getUnits();
                    int amount = 0;
                    for (var unit : units)
                        if (!unit.equals(SporeUnit.EMPTY)) amount++;
                    // This is half the row width at 20 pixels per shown unit, and it centers the
                    // row: with 3 non-empty units, size is 30 and the units sit at startX - 30,
                    // -10 and +10. Empty units are left out of both the count and the drawing, so
                    // they leave no gaps.
                    int size = amount * 20 / 2;
                    int currentX = 0;

                    for (var entry : units) {
                        if (entry.equals(SporeUnit.EMPTY))
                            continue;

                        this.renderUnit(gui, startX - size, currentY, currentX, entry);

                        currentX += 20;
                    }
                }, () -> {
                    // The unknown icon is placed at startX itself, not shifted left by half its
                    // width.
                    renderer.renderUnknown(gui, startX, currentY);
                });
    }


    private void renderUnit(GuiGraphicsExtractor gui, int startX,
                            int currentY, int currentX, SporeUnit entry) {
        this.renderer.drawSimpleUnit(gui, entry, startX + currentX, currentY);
    }

    private void renderContainerOverlay(GuiGraphicsExtractor gui, HitResult result) {
    }

    /**
     * Scales the frame texture to 90% of the screen height, keeps a width-to-height ratio of 433
     * to 662, centers it horizontally and aligns it to the bottom. For a 320 by 240 GUI the height
     * is 216, the width is 216 * 433 / 662 = 141, x = 89 and y = 24.
     */
    private void renderMagicSpyglass(GuiGraphicsExtractor gui, HitResult trace) {
        Identifier spyglassTexture = Constants.prefix("textures/gui/magic_spyglass/overlay.png");
        int maxHeight = (int) (gui.guiHeight() * 0.9);
        int renderWidth = (int) (maxHeight * 433.0 / 662.0);
        int x = (gui.guiWidth() - renderWidth) / 2;
        int y = (gui.guiHeight() - maxHeight);

        gui.blit(RenderPipelines.GUI_TEXTURED, spyglassTexture, x, y, 0, 0, renderWidth, maxHeight, renderWidth, maxHeight);
    }

    /**
     * Writes the target's display name centered horizontally at 30% of screen height, just above
     * the composition row. Misses and any other hit type draw nothing.
     */
    private void renderTrace(GuiGraphicsExtractor gui, @Nullable HitResult hitResult) {
        var mc = Minecraft.getInstance();

        if (mc == null) return;
        if (hitResult == null) return;
        if (hitResult.getType() == HitResult.Type.MISS) return;

        String renderedString;

        // Block names come from the block state in the client level, so no name appears without a
        // level.
        if (hitResult.getType() == HitResult.Type.BLOCK) {
            var level = mc.level;
            if (level == null) return;

            var blockResult = (BlockHitResult) hitResult;
            var blockState = level.getBlockState(blockResult.getBlockPos());

            renderedString = blockState.getBlock().getName().getString();
        } else if (hitResult.getType() == HitResult.Type.ENTITY) {
            var entityResult = (EntityHitResult) hitResult;
            var entity = entityResult.getEntity();
            renderedString = entity.getName().getString();
        } else {
            return;
        }

        int width = mc.font.width(renderedString);
        int currentX = gui.guiWidth() / 2 - width / 2;
        int currentY = (int) (gui.guiHeight() * 0.3);

        // -1 is opaque white as an ARGB color.
        gui.text(mc.font, renderedString, currentX, currentY, -1);
    }
}
