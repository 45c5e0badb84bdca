/*
 * Lists the spore cost of a held sporadic parchment in the top left corner of the screen, one
 * full-style unit per 20 pixel row starting at (10, 10). Nothing is drawn without a player,
 * without the parchment in either hand, without parchment data on the stack, or when the cost is
 * empty.
 */
package me.melrorix.shrooms.client.layer.spyglass;

import javax.annotation.Nonnull;

import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.SporadicParchmentData;
import me.melrorix.shrooms.spore.SporeAmount;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.neoforged.neoforge.client.gui.GuiLayer;

public class SporeprintLayer implements GuiLayer {

    private final SporeUnitRenderer unitRenderer = new SporeUnitRenderer();

    @Override
    public void render(@Nonnull GuiGraphicsExtractor guiGraphics, @Nonnull DeltaTracker deltaTracker) {
        var mc = Minecraft.getInstance();
        if (mc == null) return;

        var player = mc.player;
        if (player == null) return;

        if (!player.isHolding(ItemsRegistry.SPORADIC_PARCHMENT.get())) return;

        // The main hand wins when both hands hold a parchment.
        var itemStack = player.getMainHandItem().is(ItemsRegistry.SPORADIC_PARCHMENT.get())
                ? player.getMainHandItem()
                : player.getOffhandItem();

        SporadicParchmentData.from(itemStack).ifPresent(sporadicParchment -> {
            // The cost is computed against the player's current level.
            var cost = sporadicParchment.cost(player.level());

            if (cost.isEmpty()) return;

            this.renderCost(guiGraphics, cost, deltaTracker);
        });

    }

    private void renderCost(GuiGraphicsExtractor gui, SporeAmount cost, DeltaTracker deltaTracker) {
        var units = cost.getUnits();
        int currentY = 0;

        for (var unit : units) {
            this.unitRenderer.drawUnit(gui, unit, 10, 10 + currentY);
            currentY += 20;
        }
    }
}
