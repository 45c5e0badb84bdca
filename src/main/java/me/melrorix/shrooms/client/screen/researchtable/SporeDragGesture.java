/*
 * Tracks one drag of a learned spore on the research table screen. startingAt asks the screen
 * which spore lies under the press and returns a gesture only if there is one. didDrag moves the
 * icon, render draws it, and finish hands the spore and drop point back to the screen and hides
 * the icon.
 */
package me.melrorix.shrooms.client.screen.researchtable;

import java.util.Optional;

import me.melrorix.shrooms.spore.SporeUnit;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public class SporeDragGesture {
    private Optional<Identifier> texture;
    private SporeUnit unit = SporeUnit.EMPTY;
    private double x, y;
    private final ResearchTableScreen screen;

    public static Optional<SporeDragGesture> startingAt(double startX, double startY, int button, ResearchTableScreen screen) {
        var gesture = new SporeDragGesture(startX, startY, button, screen);
        var unit = gesture.findAt((int) startX, (int) startY);
        // An EMPTY unit means there is no learned spore under the cursor, so no gesture starts.
        if(unit.equals(SporeUnit.EMPTY)) {
            return Optional.empty();
        }
        else {
            gesture.unit = unit;
            gesture.texture = Optional.of(unit.spore.icon());
            return Optional.of(gesture);
        }
    }

    private SporeDragGesture(double startX, double startY, int button, ResearchTableScreen screen) {
        texture = Optional.of(
            Identifier.fromNamespaceAndPath("shrooms", "textures/gui/spore_icon.png")
        );
        this.x = startX;
        this.y = startY;
        this.screen = screen;
    }

    public void finish(double endX, double endY, int button) {
        screen.placeDraggedSpore(unit, endX, endY);
        // With the texture cleared, render draws nothing afterwards.
        this.texture = Optional.empty();
    }

    public void didDrag(double prevX, double prevY, int button, double toX, double toY) {
        // The icon is placed at the point given as prevX and prevY.
        this.x = prevX;
        this.y = prevY;
    }

    public void render(GuiGraphicsExtractor gui) {
        texture.ifPresent(texture -> {
            gui.blit(texture, (int)x, (int)y, 0, 0, 16.0F, 16.0F, 16.0F, 16.0F);
        });
    }

    private SporeUnit findAt(int x, int y) {
        return screen.learnedSporeAt(x, y);
    }
}
