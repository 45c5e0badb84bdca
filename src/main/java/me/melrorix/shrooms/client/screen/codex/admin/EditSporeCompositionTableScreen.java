/*
 * Builds an admin screen for editing the spore composition of each item. Key events and rendering
 * are passed, in a fixed order, to a spore type grid, an item grid and one shared EditState. The
 * grids never call each other: each reports its choices through a callback into that state, and
 * the item grid also reads the state to decide which items to list.
 */
package me.melrorix.shrooms.client.screen.codex.admin;

import java.util.List;

import me.melrorix.shrooms.spore.composition.SporeComposition;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.CommonComponents;

/**
 * Communication between grids is illegal, use the edit manager instead.
 */
public class EditSporeCompositionTableScreen extends Screen {

    private final EditState result = EditState.fromEditFile();

    private final SporeTypeGrid sporeTypeGrid = new SporeTypeGrid();
    private final ItemGrid itemGrid;


    public EditSporeCompositionTableScreen(
            List<SporeComposition> compositions,
            RegistryAccess registryAccess) {
        super(CommonComponents.EMPTY);
        this.itemGrid = new ItemGrid(result);

        // When Tab advances the item grid, the new first listed item arrives here and becomes the
        // composition being edited.
        this.itemGrid.onItemChanged = result::onItemChanged;
        this.sporeTypeGrid.onUnitSelected = result::onUnitSelected;

    }


    @Override
    public boolean keyPressed(KeyEvent event) {
        // The key code is cast to char. GLFW codes for printable keys equal their ASCII
        // characters, so the receivers can compare against literals such as '1', ' ' or ';'.
        sporeTypeGrid.onKeyPressed((char) event.key());
        itemGrid.onKeyPressed((char) event.key());
        result.onKeyPressed((char) event.key());

        return super.keyPressed(event);
    }


    @Override
    public boolean keyReleased(KeyEvent event) {
        sporeTypeGrid.onKeyReleased((char) event.key());
        itemGrid.onKeyReleased((char) event.key());
        result.onKeyReleased((char) event.key());
        return super.keyReleased(event);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics,
                                   int mouseX, int mouseY, float partialTick) {

        sporeTypeGrid.render(graphics,mouseX,mouseY);
        itemGrid.render(graphics,mouseX,mouseY);
        result.render(graphics,mouseX,mouseY);

    }
}
