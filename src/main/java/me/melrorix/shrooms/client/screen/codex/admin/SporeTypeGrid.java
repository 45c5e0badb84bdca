/*
 * Shows every SporeType in a four-column grid with one highlighted row, moves that row while
 * certain keys are held, and passes a chosen type to onUnitSelected when '1' to '4' is released.
 * Held keys are polled from render, so movement repeats every fifth render for as long as a key
 * stays down.
 */
package me.melrorix.shrooms.client.screen.codex.admin;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import me.melrorix.shrooms.client.layer.spyglass.SporeUnitRenderer;
import me.melrorix.shrooms.spore.SporeAmount;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;

import net.minecraft.client.gui.GuiGraphicsExtractor;

class SporeTypeGrid {

    private final SporeUnitRenderer sporeUnitRenderer = new SporeUnitRenderer();
    Consumer<SporeType> onUnitSelected;
    private int selectedRow = 0;

    public int getSelectedRow() {
        return selectedRow;
    }

    private Set<Character> currentInputs = new HashSet<>();
    private final int COOLDOWN = 4;
    private int cooldown = COOLDOWN;
    /**
     * Cooldown counts 4, 3, 2, 1, 0; only the call that finds it at 0 moves and resets it.
     */
    private void tickInputs() {
        if (cooldown > 0 ) {
            --cooldown;
            return;
        }

        cooldown = COOLDOWN;

        for (Character key:currentInputs) {
            if (key == (char) 91) {
                moveUp();
            } else if (key == (char) 93) {
                moveDown();
            }
        }
    }

    private void moveDown() {
        // Keeps the selected row within 0 to 10.
        if (getSelectedRow() >= 10) {
            return;
        }

        ++selectedRow;
    }

    private void moveUp() {
        if (getSelectedRow() <= 0) {
            return;
        }
        --selectedRow;
    }


    public void onKeyPressed(char key) {
        this.currentInputs.add(key);
    }

    public void onKeyReleased(char key) {
        currentInputs.remove(key);

        // The number key picks a column in the selected row. For example, row 2 with key '3' skips
        // 8 and then 2 types, giving index 10 of SporeType.values(). An index past the end selects
        // nothing.
        if(key >= '1' && key <= '4') {
            List.of(SporeType.values())
                    .stream()
                    .skip(this.getSelectedRow() * cols)
                    .skip(key - '0' - 1)
                    .findFirst()
                    .ifPresent(onUnitSelected);

            return;
        }

    }


    int cols = 4;

    void render(GuiGraphicsExtractor graphics, int mouseX,int mouseY) {
        tickInputs();

        int xOrigin = 10;
        int yOrigin = 10;

        SporeType[] types = SporeType.values();

        int selectedRow = getSelectedRow();

        int tileSize = 16;
        int padding = 4;

        for (int i = 0; i < types.length; i++) {
            int col = i % cols;
            int row = i / cols;

            int x = xOrigin + col * (tileSize + padding);
            int y = yOrigin + row * (tileSize + padding);

            int backgroundColor = row == selectedRow  ? 0xFF32_EB_97 : 0xFF20_20_20;
            SporeType type = types[i];
            // The unit amount is the column plus one, so each tile shows the number key that
            // selects it.
            SporeUnit unit = new SporeUnit(col + 1,type);
            graphics.fill(x, y, x + tileSize, y + tileSize, backgroundColor);
            sporeUnitRenderer.drawSimpleUnit(graphics, unit, x, y);

            boolean isHovered = mouseX >= x && mouseX < x + tileSize
                    && mouseY >= y && mouseY < y + tileSize;

            if (isHovered) {
                sporeUnitRenderer.drawHover(graphics, List.of(SporeAmount.heterogeneous(unit))
                        , x, y, mouseX, mouseY);
            }



        }

    }


}
