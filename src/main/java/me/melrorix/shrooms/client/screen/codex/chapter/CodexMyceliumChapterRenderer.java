/*
 * Draws one chapter's entry graph and handles clicks on it, using static methods that read entry
 * positions and research state from the passed context. Entries are gathered from both ends of
 * every connection. Connections are drawn first so that entries cover them, then entries are drawn
 * according to their discovery state, then a hover pass adds names or the discoverable icon. A
 * click walks the same entries and either opens a discovered entry or asks the server to grant
 * research for a discoverable one.
 */
package me.melrorix.shrooms.client.screen.codex.chapter;

import java.util.List;

import me.melrorix.shrooms.client.screen.codex.CodexMyceliumGestureContext;
import me.melrorix.shrooms.client.screen.codex.CodexMyceliumRenderContext;
import me.melrorix.shrooms.client.screen.codex.entry.EntryTextureDatabase;
import me.melrorix.shrooms.codex.CodexChapter;
import me.melrorix.shrooms.codex.CodexEntry;
import me.melrorix.shrooms.codex.DiscoveryProgress;
import me.melrorix.shrooms.network.GiveResearchMessage;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

public class CodexMyceliumChapterRenderer {
    public static void render(CodexChapter chapter, CodexMyceliumRenderContext gui, float deltaTick) {
        // This list is not deduplicated, so an entry named by several connections is drawn once
        // per appearance.
        var items = chapter.entries().stream().flatMap(i -> List.of(i.start(), i.end()).stream()).toList();
        // Draw lines first
        drawConnections(chapter.entries(), gui);

        // Draw entries
        for (Identifier item : items) {
            // A discoverable entry is drawn only when shouldRender allows it, with the
            // discoverable icon on top. A discovered entry is drawn plain, and any other entry is
            // not drawn.
            if (gui.completedResearch.isDiscoverable(item) && gui.completedResearch.shouldRender(item)) {
                drawEntry(item, gui, deltaTick);
                drawDiscoverableIcon(item, gui, deltaTick);
            } else if (gui.completedResearch.isDiscovered(item)) {
                drawEntry(item, gui, deltaTick);
            }
        }

        // This second pass runs after all entries are drawn, so names and icons sit above every
        // entry.
        for (Identifier item : items) {
            if (isHovering(item, gui)) {
                if (gui.completedResearch.isDiscovered(item)) {
                    renderTooltip(item, gui);
                } else if (gui.completedResearch.isDiscoverable(item) && gui.completedResearch.shouldRender(item)) {
                    var entry = gui.getEntry(item);
                    gui.blitSprite(EntryTextureDatabase.DISCOVERABLE_ICON, entry.x(), entry.y(), gui.fromWidth(12), gui.fromHeight(12));
                }
            }
        }
    }

    private static boolean isHovering(Identifier item, CodexMyceliumRenderContext gui) {
        // The mouse position is mapped through viewX and viewY into the space that entries are
        // positioned in before it is compared.
        var mouseX = gui.viewX(gui.mouseX);
        var mouseY = gui.viewY(gui.mouseY);
        CodexEntry entry = gui.getEntry(item);
        if (entry == null) {
            return false;
        }

        double relativeX = mouseX - entry.x();
        double relativeY = mouseY - entry.y();
        // Square hit box that uses the width conversion for both axes. For example, an entry at
        // (0.3, 0.3) with a converted size of 0.05 is hit at (0.32, 0.34).
        double size = gui.fromWidth(entry.size());
        return relativeX >= 0 && relativeX <= size && relativeY >= 0 && relativeY <= size;
    }

    private static void renderTooltip(Identifier entryId, CodexMyceliumRenderContext gui) {
        double mouseX = gui.viewX(gui.mouseX);
        double mouseY = gui.viewY(gui.mouseY);
        var entry = gui.getEntry(entryId);
        // The name is drawn in white at the cursor.
        gui.text(Minecraft.getInstance().font, entry.name(), mouseX, mouseY, 0xFFFFFFFF);
    }

    private static void drawEntry(Identifier item, CodexMyceliumRenderContext gui, float deltaTick) {
        CodexEntry entry = gui.getEntry(item);
        if (entry == null) {
            return;
        }

        var size = entry.size();
        gui.blitSprite(
                entry.background(),
                entry.x(),
                entry.y(),
                gui.fromWidth(size),
                gui.fromHeight(size)
        );

        gui.blitSprite(entry.icon(), entry.x(), entry.y(), gui.fromWidth(size), gui.fromHeight(size));
    }

    private static void drawDiscoverableIcon(Identifier item, CodexMyceliumRenderContext gui, float deltaTick) {
        CodexEntry entry = gui.getEntry(item);
        if (entry == null) {
            return;
        }
        // The icon is a fixed 12-unit square at the entry's top-left corner, whatever the entry's
        // size.
        gui.blitSprite(EntryTextureDatabase.DISCOVERABLE_ICON, entry.x(), entry.y(), gui.fromWidth(12), gui.fromHeight(12));

        // A hovered discoverable entry therefore gets its name here, in addition to the icon
        // redraw in render's hover pass.
        if (isHovering(item, gui)) {
            renderTooltip(item, gui);
        }
    }

    private static void drawConnections(List<CodexChapter.EntryConnection> connections, CodexMyceliumRenderContext gui) {
        for (var connection : connections) {
            CodexEntry start = gui.getEntry(connection.getFirst());
            CodexEntry end = gui.getEntry(connection.getSecond());
            if (start == null || end == null) {
                continue;
            }

            int color = connectionColor(connection.getFirst(), connection.getSecond(), gui.completedResearch);

            // The start entry's converted size is used for the vertical offset of both endpoints.
            var size = gui.fromWidth(start.size());

            // The line runs from the bottom centre of the start entry to the left edge of the end
            // entry, at that same offset below the end entry's y.
            var x1 = start.x() + size / 2.0;
            var y1 = start.y() + size;
            var x2 = end.x();
            var y2 = end.y() + size;

            // Swaps the ends so that the line always runs from the higher point to the lower one.
            if (y2 < y1) {
                var tmpX = x1;
                var tmpY = y1;
                x1 = x2;
                y1 = y2;
                x2 = tmpX;
                y2 = tmpY;
            }

            gui.drawConnection(x1, y1, x2, y2, color, color, start.size());
        }
    }

    private static int connectionColor(Identifier from, Identifier to, DiscoveryProgress completedResearch) {
        // The colour depends only on the target entry: discovered is checked first, then
        // discoverable, and otherwise the value is zero.
        if (completedResearch.isDiscovered(to)) {
            return 0x99EEB9A3;
        } else if (completedResearch.isDiscoverable(to)) {
            return 0x652E2E2E;
        }
        return 0x00000000;
    }

    public static void didSelect(List<CodexChapter.EntryConnection> entries, CodexMyceliumGestureContext context) {
        // Deduplicated and checked in connection order. The first hovered entry that qualifies
        // wins and the method returns, so one click triggers at most one action.
        var items = entries.stream().flatMap(i -> List.of(i.start(), i.end()).stream()).distinct().toList();

        for (Identifier item : items) {
            var entry = context.getEntry(item);
            // isHovering returns false for an entry missing from the context, so open only ever
            // receives a found entry.
            if (context.completedResearch.isDiscovered(item) && isHovering(item, context)) {
                context.open(entry);
                return;
            } else if (context.completedResearch.isDiscoverable(item) && isHovering(item, context) && context.completedResearch.shouldRender(item)) {
                // Research is granted by sending a message to the server rather than being changed
                // locally.
                ClientPacketDistributor.sendToServer(new GiveResearchMessage(item));
                return;
            }
        }
    }

    private static boolean isHovering(Identifier item, CodexMyceliumGestureContext context) {
        // Same square hit test as the render overload, but it reads the mouse from the gesture
        // context.
        CodexEntry entry = context.getEntry(item);
        if (entry == null) {
            return false;
        }

        var mouseX = context.viewX(context.getMouseX());
        var mouseY = context.viewY(context.getMouseY());

        double relativeX = mouseX - entry.x();
        double relativeY = mouseY - entry.y();
        double size = context.fromWidth(entry.size());
        return relativeX >= 0 && relativeX <= size && relativeY >= 0 && relativeY <= size;
    }

    public static boolean isVisible(double x, double y, double dX, double dY) {
        // Returns true when the shifted point lies inside the closed unit square. For example, x
        // 0.9 with dX 0.2 gives 1.1, so it returns false.
        return !(x + dX < 0 || x + dX > 1 || y + dY < 0 || y + dY > 1);
    }
}
