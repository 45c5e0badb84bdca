/*
 * Draws the staff's radial casting HUD while the player uses the aureatic staff. It shows four
 * direction options around the screen center, dotted tendrils linking them to the middle, a center
 * panel with the move trail or the named spell, and the cursor from StaffRadialInput. render
 * decides each frame whether casting is active and resets the radial input when casting starts or
 * stops. Once the staff carries a ready move, it switches to a dimmed completed look and pins the
 * cursor to the center. Casting state persists across frames in the two instance fields.
 */
package me.melrorix.shrooms.client.layer.spyglass;

import java.util.List;

import javax.annotation.Nonnull;

import me.melrorix.shrooms.client.input.StaffRadialInput;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.spell.Spellbook;
import me.melrorix.shrooms.spell.StaffMoveDisplay;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.gui.GuiLayer;

public class StaffSpellHud implements GuiLayer {
    private static final int OPTION_DISTANCE = 38;
    private static final int MYCELIUM = 0xFF9EBB72;
    private static final int AUREAE = 0xFFFFD875;
    /**
     * Detects the first frame of a cast so the radial input starts from a centered cursor.
     */
    private boolean wasCasting;
    /**
     * Move list size seen on the last frame; it is set when a cast starts and kept in step with
     * the list afterwards.
     */
    private int committedMoves;


    @Override
    public void render(@Nonnull GuiGraphicsExtractor gui, @Nonnull DeltaTracker pDeltaTracker) {
        var minecraft = Minecraft.getInstance();
        if (minecraft==null)
            return;
        var player = minecraft.player;
        if (player==null)
            return;
        if (!player.isUsingItem())
        {
            wasCasting=false;
            StaffRadialInput.reset();
            return;
        }
        var using = player.getUseItem();
        if (!using.is(ItemsRegistry.AUREATIC_STAFF.get()))
        {
            wasCasting=false;
            StaffRadialInput.reset();
            return;
        }
        // A staff with no stored list counts as having no moves, so the trail shows a dash.
        var moves = using.getOrDefault(StorageRegistry.STAFF_MOVE_LIST.get(), List.of());
        var ready = using.get(StorageRegistry.READY_STAFF_MOVE.get());
        boolean completed = ready != null;
        if (!wasCasting)
        {
            StaffRadialInput.reset();
            committedMoves=moves.size();
            wasCasting=true;
        }
        else if (committedMoves != moves.size())
        {
            committedMoves=moves.size();
        }
        int centerX = gui.guiWidth() / 2;
        int centerY = gui.guiHeight() / 2;
        float dx = completed ? 0 : StaffRadialInput.cursorX();
        float dy = completed ? 0 : StaffRadialInput.cursorY();
        Component trail = completed
                ? Spellbook.master().nameOf(ready).orElse(Component.literal(StaffMoveDisplay.format(ready)))
                : Component.literal(moves.isEmpty() ? "—" : StaffMoveDisplay.format(moves));
        drawMycelialRadial(gui, centerX, centerY, dx, dy, trail, completed);
    }

    private void drawMycelialRadial(GuiGraphicsExtractor gui, int centerX, int centerY, float dx, float dy, Component trail, boolean completed)
    {
        int radialColor = completed ? 0xFF59694C : MYCELIUM;
        drawTendril(gui, centerX, centerY, centerX, centerY - OPTION_DISTANCE, radialColor);
        drawTendril(gui, centerX, centerY, centerX + OPTION_DISTANCE, centerY, radialColor);
        drawTendril(gui, centerX, centerY, centerX, centerY + OPTION_DISTANCE, radialColor);
        drawTendril(gui, centerX, centerY, centerX - OPTION_DISTANCE, centerY, radialColor);
        drawOption(gui, centerX, centerY - OPTION_DISTANCE, "↑", completed);
        drawOption(gui, centerX + OPTION_DISTANCE, centerY, "→", completed);
        drawOption(gui, centerX, centerY + OPTION_DISTANCE, "↓", completed);
        drawOption(gui, centerX - OPTION_DISTANCE, centerY, "←", completed);
        double distance = Math.sqrt(dx * dx + dy * dy);
        // 27.36 sits just past StaffRadialInput's 27 activation distance, so the gold link appears
        // at about the moment a direction arms. The link starts at the option on the dominant
        // axis, with ties going vertical, matching the input's direction choice.
        if (!completed && distance > 27.36)
        {
            // Link the cursor to the option it is heading towards
            int origin = centerX;
            int originY = centerY;
            if (Math.abs(dx) > Math.abs(dy))
            {
                origin += dx > 0 ? OPTION_DISTANCE : -OPTION_DISTANCE;
            }
            else
            {
                originY += dy > 0 ? OPTION_DISTANCE : -OPTION_DISTANCE;
            }
            drawTendril(
                    gui,
                    origin,
                    originY,
                    centerX + Math.round(dx),
                    centerY + Math.round(dy),
                    AUREAE
            );
        }
        var font = Minecraft.getInstance().font;
        // The panel width grows with the trail text, with a floor of 36 pixels plus 15% slack: a
        // 40 pixel trail gives ceil(54 * 1.15) = 63. The odd extra pixel goes to the right, so the
        // fill spans exactly that width.
        int centerWidth = (int)Math.ceil(Math.max(36, font.width(trail) + 14) * 1.15);
        gui.fill(centerX - centerWidth / 2, centerY - 13, centerX + (centerWidth + 1) / 2, centerY + 14, completed ? 0xE03B2F19 : 0xD0243325);
        outline(gui, centerX - centerWidth / 2 - 1, centerY - 14, centerWidth + 2, 28, AUREAE);
        gui.text(font, trail, centerX - font.width(trail) / 2, centerY - 4, completed ? AUREAE : 0xFFFFFFFF, true);
        int mouseX = centerX + Math.round(dx);
        int mouseY = centerY + Math.round(dy);
        // The cursor is a 5 by 5 gold square centered on the rounded offset.
        gui.fill(mouseX - 2, mouseY - 2, mouseX + 3, mouseY + 3, AUREAE);
    }

    private void drawOption(GuiGraphicsExtractor gui, int x, int y, String symbol, boolean completed)
    {
        gui.fill(x - 10, y - 10, x + 11, y + 11, completed ? 0x9030362D : 0xC02D3E2C);
        outline(gui, x - 11, y - 11, 22, 22, completed ? 0xFF59694C : MYCELIUM);
        var font = Minecraft.getInstance().font;
        gui.text(font, symbol, x - font.width(symbol) / 2, y - 4, completed ? 0xFF777E70 : 0xFFFFFFFF, true);
    }

    /**
     * Dots a straight line with a 3 by 3 square at every third pixel along the longer axis. For a
     * 38 pixel tendril the dots land at 0, 3, ... 36, so the far end may get no dot. Equal
     * endpoints draw nothing, which also avoids dividing by zero.
     */
    private void drawTendril(GuiGraphicsExtractor gui, int fromX, int fromY, int toX, int toY, int color)
    {
        int steps = Math.max(Math.abs(toX - fromX), Math.abs(toY - fromY));
        if (steps==0)
            return;
        for (int step = 0; step <= steps; step+=3)
        {
            float progress = (float) step / steps;
            int x = Math.round(fromX + (toX - fromX) * progress);
            int y = Math.round(fromY + (toY - fromY) * progress);
            gui.fill(x - 1, y - 1, x + 2, y + 2, color);
        }
    }

    /**
     * Draws four one-pixel edges along the inside of the given box.
     */
    private static void outline(GuiGraphicsExtractor gui, int x, int y, int width, int height, int color)
    {
        gui.fill(x, y, x + width, y + 1, color);
        gui.fill(x, y + height - 1, x + width, y + height, color);
        gui.fill(x, y, x + 1, y + height, color);
        gui.fill(x + width - 1, y, x + width, y + height, color);
    }


}
