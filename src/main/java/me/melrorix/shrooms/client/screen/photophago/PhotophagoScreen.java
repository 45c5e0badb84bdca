/*
 * Draws the photophago menu as a flat grey 176 by 166 panel. It writes the block entity's progress
 * as a percentage and its fuel as a number, then lets the container screen draw slots, items and
 * labels over them.
 */
package me.melrorix.shrooms.client.screen.photophago;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Screen for the photophago menu: its slots, with the digestion progress and the fuel left
 * written above them.
 */
public class PhotophagoScreen extends AbstractContainerScreen<PhotophagoMenu> {
    public PhotophagoScreen(PhotophagoMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 176, 166);
        // Puts the inventory label 94 pixels above the bottom edge, which is y 72 for this
        // 166-pixel panel.
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor gui, int mouseX, int mouseY, float partialTick) {
        // Centres the panel: on a 320-wide screen, x is (320 - 176) / 2 = 72.
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;
        gui.fill(x, y, x + this.imageWidth, y + this.imageHeight, 0xFFC6C6C6);
        var photophago = this.menu.photophago();
        gui.text(Minecraft.getInstance().font, Component.literal(photophago.progress() + "%"), x + 80, y + 20, 0xFF404040);
        gui.text(Minecraft.getInstance().font, Component.literal(String.valueOf(photophago.fuel())), x + 80, y + 56, 0xFF404040);
        // Called last, so the slots, items and labels are drawn on top of the panel and the text.
        super.extractRenderState(gui, mouseX, mouseY, partialTick);
    }
}
