/*
 * Holds one chapter view of the codex. The current chapter's entries are drawn through
 * CodexMyceliumChapterRenderer under a clipped, translated and scaled pose, and a column of
 * chapter cards is drawn unclipped on top at fixed screen fractions. Drags add to the pan offset,
 * and scrolls zoom around the cursor. A select first lets the chapter renderer test entries in the
 * panned and zoomed space, then tests the chapter cards to change currentChapterIndex. Chapters
 * are read from the level's registry on every call and ordered by position, so an index keeps its
 * meaning only while that set is unchanged.
 */
package me.melrorix.shrooms.client.screen.codex.chapter;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import me.melrorix.shrooms.CommonRegistrationHandler;
import me.melrorix.shrooms.client.screen.codex.CodexMyceliumGestureContext;
import me.melrorix.shrooms.client.screen.codex.CodexMyceliumRenderContext;
import me.melrorix.shrooms.codex.CodexChapter;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class BookRenderable implements CodexMyceliumPart {

    /**
     * Index into registeredChapters(); it starts at the chapter with the lowest position.
     */
    private int currentChapterIndex = 0;
    /**
     * Pan offset and zoom apply only to the chapter content, never to the chapter cards.
     */
    private double deltaX;
    private double deltaY;
    private double scale = 1;
    private static final double MIN_SCALE = 0.5;
    private static final double MAX_SCALE = 2.5;
    private static final double ZOOM_STEP = 1.12;
    private final double chapterAnchorX = 0.07;
    private final double baseY = 0.1;
    /**
     * Corners of the last clicked card. They stay 0 until a card is hit, because every card's x
     * starts at 0.07.
     */
    private double selectionStartX;
    private double selectionStartY;
    private double selectionEndX;
    private double selectionEndY;

    @Override
    public void render(CodexMyceliumRenderContext gui, float deltaTick) {
        // Pose and scissor wrap only the content. The cards are drawn after popPose, so pan and
        // zoom leave them in place.
        gui.enableScissor();
        gui.pushPose();
        gui.translate(deltaX, deltaY);
        gui.scale(scale);
        CodexMyceliumChapterRenderer.render(getCurrentChapter(), gui, deltaTick);
        gui.popPose();
        gui.disableScissor();
        drawChapters(gui);
    }

    @Override
    public void didDrag(CodexMyceliumGestureContext context, double deltaX, double deltaY) {
        this.deltaX += deltaX;
        this.deltaY += deltaY;
    }

    @Override
    public void didScroll(CodexMyceliumGestureContext context, double scrollY) {
        var previousScale = scale;
        var direction = Math.signum(scrollY);

        if (direction == 0) {
            return;
        }

        // Only the sign of the scroll is used. Each notch multiplies or divides the scale by 1.12
        // and then clamps it, so 2.4 * 1.12 = 2.688 becomes 2.5.
        scale = clamp(scale * (direction > 0 ? ZOOM_STEP : 1 / ZOOM_STEP), MIN_SCALE, MAX_SCALE);

        // Keep the world-space point under cursor fixed while scale changes.
        deltaX = context.getMouseX() - (context.getMouseX() - deltaX) / previousScale * scale;
        // With scale 1, deltaX 0 and mouse x 0.5, zooming in gives scale 1.12 and deltaX = 0.5 -
        // 0.5 * 1.12 = -0.06. The content point (0.5 + 0.06) / 1.12 = 0.5 stays under the cursor.
        deltaY = context.getMouseY() - (context.getMouseY() - deltaY) / previousScale * scale;
    }

    @Override
    public void didSelect(CodexMyceliumGestureContext context) {
        var chapter = getCurrentChapter();
        // Hands the current pan and zoom to the context before the entry tests, matching the
        // translate and scale used in render. The chapter cards are then tested with getMouseX and
        // getMouseY.
        context.transform(deltaX, deltaY, scale);
        CodexMyceliumChapterRenderer.didSelect(chapter.entries(), context);
        didSelect(context.getMouseX(), context.getMouseY());
    }

    private void drawChapters(CodexMyceliumRenderContext gui) {
        Minecraft minecraft = Minecraft.getInstance();
        float offsetY = 0f;
        for (CodexChapter chapter : registeredChapters()) {
            var color = 0xFFFFFFFF;
            // This is a reference comparison, so the highlighted card is the one at
            // currentChapterIndex.
            if (chapter == getCurrentChapter()) {
                color = 0xFF22FF44;
            }
            // Card i is drawn 0.2 wide and 0.1 tall at y = 0.1 + 0.12 * i, from an 85 by 24
            // texture region.
            gui.blit(Identifier.fromNamespaceAndPath("shrooms", "textures/gui/chapter_background.png"), chapterAnchorX, baseY + offsetY, 0, 0, 0.2, 0.1, 85, 24);
            gui.text(
                    minecraft.font,
                    chapter.name(),
                    chapterAnchorX + baseY - gui.fromWidth(minecraft.font.width(chapter.name())) / 2,
                    baseY + offsetY + 0.035,
                    color
            );
            offsetY += 0.12;
        }

        // The diamond and emerald items mark the top-left and bottom-right corners of the selected
        // card.
        if (selectionStartX != 0) {
            gui.item(new ItemStack(Items.DIAMOND), selectionStartX, selectionStartY, 1000);
            gui.item(new ItemStack(Items.EMERALD), selectionEndX, selectionEndY, 1000);
        }
    }

    public void didSelect(double x, double y) {
        updateCurrentChapter(x, y);
    }

    private void updateCurrentChapter(double x, double y) {
        // Tests the cards from top to bottom and stops at the first hit. A point outside every
        // card leaves both the index and the markers unchanged. For example, card 2 spans x 0.07
        // to 0.27 and y 0.34 to 0.45.
        for (int i = 0; i < registeredChapters().size(); i++) {
            // Top edge of the chapter card, at the same 0.12 pitch the cards are drawn with
            var chapterYStart = baseY + 0.12 * i;
            // Account for height
            var chapterYEnd = chapterYStart + 0.11;
            var chapterXStart = chapterAnchorX;
            var chapterXEnd = chapterXStart + 0.2;
            if (x >= chapterXStart && x <= chapterXEnd && y >= chapterYStart && y <= chapterYEnd) {
                this.selectionStartX = chapterXStart;
                this.selectionStartY = chapterYStart;
                this.selectionEndX = chapterXEnd;
                this.selectionEndY = chapterYEnd;
                this.currentChapterIndex = i;
                break;
            }
        }
    }

    private List<CodexChapter> registeredChapters() {
        // Chapters without a position are dropped, and the rest are sorted by ascending position
        // to match the order in which cards are drawn and hit-tested.
        return Optional.of(Minecraft.getInstance()).
                map(it -> it.level.registryAccess().lookupOrThrow(CommonRegistrationHandler.CODEX_CHAPTER_REGISTRY_KEY)).
                map(r -> StreamSupport.stream(r.spliterator(), false)
                        .filter(i -> i.position().isPresent())
                        .sorted((i, j) -> (i.position().get() >= j.position().get()) ? 1 : -1)
                        .collect(Collectors.toList())
                ).orElse(List.of());

    }

    private CodexChapter getCurrentChapter() {
        // Requires more positioned chapters than the current index. With assertions off, an
        // out-of-range index makes get throw IndexOutOfBoundsException.
        assert registeredChapters().size() > currentChapterIndex;
        return registeredChapters().get(currentChapterIndex);
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
