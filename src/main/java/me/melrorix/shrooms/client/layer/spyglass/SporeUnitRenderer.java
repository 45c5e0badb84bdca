/*
 * Draws spore units as 16 by 16 icons for the HUD layers in two styles. The full style puts the
 * count and display name to the right of the icon. The compact style shows only the count over the
 * icon's lower right corner. drawAmounts lays many units out in one row, and drawHover repeats
 * that 16 pixel layout to find the cell under the mouse. Units with zero or negative amounts are
 * skipped. renderUnknown reuses the compact path with a negative amount, so only the icon shows.
 */
package me.melrorix.shrooms.client.layer.spyglass;

import java.util.List;
import java.util.Optional;

import me.melrorix.shrooms.spore.SporeAmount;
import me.melrorix.shrooms.spore.SporeIconResource;
import me.melrorix.shrooms.spore.SporeUnit;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class SporeUnitRenderer {

    private static final Identifier UNKNOWN_ICON = SporeIconResource.UNKNOWN_ICON;

    /**
     * The count goes 20 pixels right of the icon at y + 4 and the name below it at y + 14.
     * Together they fill about a 20 pixel tall row.
     */
    public void drawUnit(GuiGraphicsExtractor gui, SporeUnit unit, int currentX, int currentY) {
        var iconResource = unit.spore.icon();
        var displayName = unit.spore.getDisplayName();
        int amount = unit.amount;

        if (amount <= 0) return;

        gui.blit(RenderPipelines.GUI_TEXTURED, iconResource, currentX, currentY, 0, 0, 16, 16, 16, 16);

        var mc = Minecraft.getInstance();

        Optional.of(mc)
                .map(i -> i.font)
                .ifPresent(font -> {
                    gui.text(font, String.valueOf(amount), currentX + 20, currentY + 4, -1);
                    gui.text(font, displayName, currentX + 20, currentY + 14, -1);
                });
    }

    public void drawSimpleUnit(GuiGraphicsExtractor gui, SporeUnit unit, int currentX, int currentY) {
        var iconResource = unit.spore.icon();
        int amount = unit.amount;

        if (amount <= 0) return;

        this.drawUnit(gui, currentX, currentY, iconResource, amount);
    }

    /**
     * Shared by the compact style and renderUnknown. The amount >= 0 filter suppresses the count,
     * which is how renderUnknown's -1 draws a bare icon.
     */
    private void drawUnit(GuiGraphicsExtractor gui, int currentX,
                          int currentY, Identifier iconResource, int amount) {
        gui.blit(RenderPipelines.GUI_TEXTURED, iconResource, currentX, currentY, 0, 0, 16, 16, 16, 16);

        var mc = Minecraft.getInstance();

        Optional.of(mc)
                .filter(i -> amount >= 0)
                .map(i -> i.font)
                .ifPresent(font -> {
                    gui.text(font, String.valueOf(amount), currentX + 12, currentY + 12, -1);
                });
    }

    /**
     * Each unit advances the row by 16 pixels even when drawSimpleUnit skips it, so an empty unit
     * leaves a blank cell. Amounts of 2 and 3 units fill cells at startX + 0 through startX + 64.
     */
    public void drawAmounts(GuiGraphicsExtractor graphics, List<SporeAmount> amounts, int startX, int y) {
        int currentX = 0;

        for (var amount : amounts) {
            for (var unit : amount.getUnits()) {
                this.drawSimpleUnit(graphics, unit, startX + currentX, y);
                currentX += 16;
            }
        }
    }

    public void drawHover(GuiGraphicsExtractor graphics,
                          List<SporeAmount> amounts, int startX, int y, int mouseX, int mouseY) {

        for (var amount : amounts) {
            for (var unit : amount.getUnits()) {

                var mc = Minecraft.getInstance();

                Optional.of(mc)
                        .map(i -> i.font)
                        .ifPresent((font) -> {
                            // Rebuilds the x position that drawAmounts used: 16 pixels for each
                            // unit of every earlier amount, plus 16 per index within this amount.
                            // For the second unit of an amount that follows a 2-unit amount,
                            // currentX is 32 + 16 = 48.
                            int currentX = 0;
                            int amountIndex = amounts.indexOf(amount);

                            for (int i = 0; i < amountIndex; i++)
                                currentX += amounts.get(i).getUnits().size() * 16;

                            int unitIndex = amount.getUnits().indexOf(unit);
                            currentX += unitIndex * 16;
                            int renderX = startX + currentX;
                            int renderY = y;

                            // The hit test uses a half-open 16 by 16 cell, and the name is written
                            // 8 pixels below the mouse.
                            if (mouseX >= renderX && mouseX < renderX + 16
                                    && mouseY >= renderY && mouseY < renderY + 16) {

                                var content = Component.literal(unit.spore.displayName());

                                graphics.text(font, content, mouseX, mouseY + 8, -1);

                                return;
                            }
                        });
            }
        }
    }

    public void renderUnknown(GuiGraphicsExtractor gui, int startX, int currentY) {
        this.drawUnit(gui, startX, currentY, UNKNOWN_ICON, -1);
    }
}
