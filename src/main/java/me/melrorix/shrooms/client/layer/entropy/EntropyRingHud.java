package me.melrorix.shrooms.client.layer.entropy;

import javax.annotation.Nonnull;

import me.melrorix.shrooms.entropy.EntropyDensityBand;
import me.melrorix.shrooms.network.EntropyHudClientState;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.neoforged.neoforge.client.gui.GuiLayer;

/**
 * The entropy reading ring's HUD. While the server reports that the player carries the ring, it
 * shows the local entropy (0 to 100) as a bar above the hotbar, coloured by its density band.
 */
public class EntropyRingHud implements GuiLayer {
    private static final int BAR_WIDTH = 100;
    private static final int BAR_HEIGHT = 4;
    private static final int[] BAND_COLORS = {0xFF9EBB72, 0xFFFFD875, 0xFFE08A3C, 0xFFB0304A};

    @Override
    public void render(@Nonnull GuiGraphicsExtractor gui, @Nonnull DeltaTracker deltaTracker) {
        if (!EntropyHudClientState.active()) {
            return;
        }
        EntropyDensityBand band = EntropyDensityBand.values()[EntropyHudClientState.band()];
        int entropy = EntropyHudClientState.localEntropy();
        int x = gui.guiWidth() / 2 - BAR_WIDTH / 2;
        int y = gui.guiHeight() - 40;
        gui.fill(x, y, x + BAR_WIDTH, y + BAR_HEIGHT, 0x80000000);
        gui.fill(x, y, x + entropy * BAR_WIDTH / 100, y + BAR_HEIGHT, BAND_COLORS[band.ordinal()]);
        gui.text(Minecraft.getInstance().font, band.name() + " " + entropy, x, y - 10, BAND_COLORS[band.ordinal()]);
    }
}
