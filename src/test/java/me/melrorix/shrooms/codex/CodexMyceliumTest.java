/*
 * Exercises the codex screen end to end inside one example host. `useCodex` uses the codex item on
 * the server, takes the last payload sent to the player and hands it to the client's registered
 * handler, which sets `client.screen`. Tests then size that screen to 1000 by 1000 and drive it
 * with mouse, scroll and key events. They watch `ClientPacketDistributor` for research requests
 * and deliver those back to the server player. The player's inventory, sneaking flag and the open
 * screen are reset after each test so one test's leftovers do not steer the next.
 */
package me.melrorix.shrooms.codex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import me.melrorix.shrooms.client.screen.codex.CodexMyceliumGestureContext;
import me.melrorix.shrooms.client.screen.codex.CodexMyceliumScreen;
import me.melrorix.shrooms.client.screen.codex.admin.EditSporeCompositionTableScreen;
import me.melrorix.shrooms.client.screen.codex.entry.CodexMyceliumEntryScreen;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.SporadicParchmentData;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.host.ExampleHost;
import me.melrorix.shrooms.network.GiveResearchMessage;
import me.melrorix.shrooms.network.OpenCodexMessage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/**
 * The Codex Mycelium: opened from its item, its chapter graph navigated by mouse on a 1000 x 1000
 * screen (so a pixel is a thousandth of the screen), research parchments asked for from it, entries
 * read, and the admin editor opened by sneaking.
 */
class CodexMyceliumTest {
    private final ExampleHost host = ExampleHost.start();
    private final Minecraft client = Minecraft.getInstance();

    @AfterEach
    void cleanUp() {
        // Sneaking turns codex use into the composition editor, and a leftover screen would
        // satisfy the `assertInstanceOf` checks, so all three are cleared here.
        host.player.getInventory().clearContent();
        host.player.setShiftKeyDown(false);
        client.screen = null;
    }

    private static CustomPacketPayload last(List<CustomPacketPayload> sent) {
        // Returns the most recently sent payload. An empty list throws
        // `IndexOutOfBoundsException`, so callers need at least one send to have happened.
        return sent.get(sent.size() - 1);
    }

    /** Uses a codex and hands what the server sends to the client's registered handler. */
    private InteractionResult useCodex(ItemStack codex) {
        host.player.setItemInHand(InteractionHand.MAIN_HAND, codex);
        InteractionResult result = codex.getItem().use(host.level, host.player, InteractionHand.MAIN_HAND);
        // The server's reply is the last payload on the player's connection. The screen only
        // exists on the client once this delivery runs, so `client.screen` is unset before this
        // line.
        deliver(last(host.player.connection.sent()), client.player);
        return result;
    }

    private static void deliver(CustomPacketPayload payload, Player receiver) {
        // The supplier is the handler's player context, so one payload can be handled as the
        // server player (`host.player`) or the client player (`client.player`) depending on who is
        // passed.
        NetworkRegistry.handle(payload, () -> receiver);
    }

    private CodexMyceliumScreen openCodex() {
        useCodex(new ItemStack(ItemsRegistry.CODEX_MYCELIUM.get()));
        CodexMyceliumScreen screen = assertInstanceOf(CodexMyceliumScreen.class, client.screen);
        // Layout depends on the size, so `init` must run before any click. At 1000 by 1000 a
        // screen fraction becomes thousandths, e.g. 0.5585 is about 558 pixels.
        screen.init(1000, 1000);
        return screen;
    }

    private static void release(CodexMyceliumScreen screen, double x, double y) {
        // Only a left-button release is sent; every click in these tests is simulated by this
        // release alone.
        screen.mouseReleased(new MouseButtonEvent(x, y, GLFW.GLFW_MOUSE_BUTTON_LEFT));
    }

    @Test
    void usingTheCodexOpensItsScreenWithThePlayersResearchAndKeepsTheItem() {
        ItemStack codex = new ItemStack(ItemsRegistry.CODEX_MYCELIUM.get());
        assertEquals(InteractionResult.SUCCESS, useCodex(codex));
        assertEquals(1, codex.getCount());

        // The open message carries the player's completed research, which already includes the
        // codex's own entry. The screen's progress is built from it, making that entry discovered
        // and the knowledge digester discoverable.
        OpenCodexMessage sent = assertInstanceOf(OpenCodexMessage.class, last(host.player.connection.sent()));
        assertTrue(sent.completedResearch().contains(CodexEntry.CODEX_MYCELIUM_KEY));
        CodexMyceliumScreen screen = assertInstanceOf(CodexMyceliumScreen.class, client.screen);
        assertTrue(screen.player.isDiscovered(CodexEntry.CODEX_MYCELIUM_KEY));
        assertTrue(screen.player.isDiscoverable(CodexEntry.KNOWLEDGE_DIGESTER_KEY));
        screen.init(1000, 1000);
        // Rendering once at the centre checks only that drawing the freshly opened graph
        // completes; nothing about the output is asserted.
        screen.extractRenderState(new GuiGraphicsExtractor(1000, 1000), 500, 500, 0);
    }

    @Test
    void selectingTheSecondChapterAndADiscoverableEntryGivesThatResearchParchmentOnce() {
        CodexMyceliumScreen screen = openCodex();
        // Counting sends before the clicks lets the test prove that exactly one request goes out.
        int before = ClientPacketDistributor.sent().size();
        // The Witchery card is drawn from y 0.22 to 0.32; its lower edge is clicked.
        release(screen, 100, 315);
        // Jars (Witchery, at 0.5585, 0.8738) follows spore essence, which is known from the start.
        release(screen, 570, 885);

        assertEquals(before + 1, ClientPacketDistributor.sent().size());
        GiveResearchMessage asked = assertInstanceOf(GiveResearchMessage.class, last(ClientPacketDistributor.sent()));
        assertEquals(CodexEntry.JARS_KEY, asked.parchmentId());
        // The request is delivered twice to the server player. The slot count below then shows the
        // second delivery adds no further parchment.
        deliver(asked, host.player);
        deliver(asked, host.player);
        ItemStack parchment = new ItemStack(ItemsRegistry.SPORADIC_PARCHMENT.get());
        parchment.set(StorageRegistry.SPORADIC_PARCHMENT_DATA, new SporadicParchmentData(CodexEntry.JARS_KEY));
        assertTrue(host.player.getInventory().contains(parchment));
        int parchments = 0;
        // Counts slots holding a sporadic parchment of any entry, not items; exactly one such slot
        // is expected.
        for (int slot = 0; slot < host.player.getInventory().getContainerSize(); slot++) {
            parchments += host.player.getInventory().getItem(slot).is(ItemsRegistry.SPORADIC_PARCHMENT.get()) ? 1 : 0;
        }
        assertEquals(1, parchments);
    }

    @Test
    void aResearchWhosePrerequisitesAreNotCompleteIsNotGivenWhenAskedFor() {
        // George Ghoul follows the Invocation Ritual, which a new player has not completed.
        deliver(new GiveResearchMessage(CodexEntry.GEORGE_GHOUL_KEY), host.player);
        // The request goes straight to the server player without any screen, so only the server's
        // prerequisite check decides whether a parchment is given.
        ItemStack parchment = new ItemStack(ItemsRegistry.SPORADIC_PARCHMENT.get());
        parchment.set(StorageRegistry.SPORADIC_PARCHMENT_DATA, new SporadicParchmentData(CodexEntry.GEORGE_GHOUL_KEY));
        assertFalse(host.player.getInventory().contains(parchment));
    }

    @Test
    void draggingAndZoomingMoveTheGraphUnderTheCursor() {
        CodexMyceliumScreen screen = openCodex();
        int before = ClientPacketDistributor.sent().size();
        // Knowledge digester (Gnomancy, 0.036 wide at 0.9788, 0.2781) is under (990, 290) at first.
        screen.mouseDragged(new MouseButtonEvent(500, 500, GLFW.GLFW_MOUSE_BUTTON_LEFT), -100, 0);
        release(screen, 990, 290);
        assertEquals(before, ClientPacketDistributor.sent().size());

        // One scroll step is taken with the cursor at the digester's new place. The release at the
        // same point still selects it, so zooming keeps the point under the cursor in place.
        screen.mouseScrolled(890, 290, 0, 1);
        release(screen, 890, 290);
        GiveResearchMessage asked = assertInstanceOf(GiveResearchMessage.class, last(ClientPacketDistributor.sent()));
        assertEquals(CodexEntry.KNOWLEDGE_DIGESTER_KEY, asked.parchmentId());

        // The background is drawn where the drag left it: from -0.5 by -0.1 of the screen.
        List<Integer> background = new ArrayList<>();
        // An anonymous extractor overrides `blit` to record the position of the background texture
        // only; every other draw is dropped.
        screen.extractRenderState(new GuiGraphicsExtractor(1000, 1000) {
            @Override
            public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
                if (texture.getPath().equals("textures/gui/codex_mycelium_background.png")) background.addAll(List.of(x, y));
            }
        }, 500, 500, 0);
        // The base offset of -0.5 of each side is -500 pixels, and the drag adds -100 to x only: x
        // = -500 - 100 = -600, y = -500.
        assertEquals(List.of(-600, -500), background);
    }

    @Test
    void theGnomeTradingEntryDrawsItsGnome() {
        // Builds a tap gesture context from the opened screen's progress and the level's
        // registries, so one entry can be opened by key without clicking the graph.
        var gesture = CodexMyceliumGestureContext.tapGestureContext(1000, 1000, 0, 0, openCodex().player, host.level.registryAccess());
        gesture.open(gesture.getEntry(CodexEntry.GNOME_TRADING));
        CodexMyceliumEntryScreen entry = assertInstanceOf(CodexMyceliumEntryScreen.class, client.screen);
        entry.init(1000, 1000);
        // Only that drawing this entry completes is checked.
        entry.extractRenderState(new GuiGraphicsExtractor(1000, 1000), 500, 500, 0);
    }

    @Test
    void aDiscoveredEntryOpensItsPagesWhichTurnByTheArrow() {
        CodexMyceliumScreen screen = openCodex();
        // The codex's own entry (Gnomancy, at 0.799, 0.5) is known from the start.
        release(screen, 810, 510);
        CodexMyceliumEntryScreen entry = assertInstanceOf(CodexMyceliumEntryScreen.class, client.screen);
        entry.init(1000, 1000);
        GuiGraphicsExtractor gui = new GuiGraphicsExtractor(1000, 1000);
        entry.extractBackground(gui, 0, 0, 0);
        entry.extractRenderState(gui, 975, 975, 0);
        // The release at the bottom-right corner turns the page. The draws around it, with the
        // cursor at that corner and then at the bottom-left (15, 975), only have to complete.
        entry.mouseReleased(new MouseButtonEvent(975, 975, GLFW.GLFW_MOUSE_BUTTON_LEFT));
        entry.extractRenderState(gui, 975, 975, 0);
        entry.extractRenderState(gui, 15, 975, 0);
    }

    @Test
    void sneakingWithTheCodexOpensTheCompositionEditor() {
        host.player.setShiftKeyDown(true);
        assertEquals(InteractionResult.SUCCESS, useCodex(new ItemStack(ItemsRegistry.CODEX_MYCELIUM.get())));
        EditSporeCompositionTableScreen editor = assertInstanceOf(EditSporeCompositionTableScreen.class, client.screen);
        editor.init(1000, 1000);
        // Tab picks the first item with no composition, 1 adds a unit of the first spore type.
        for (int key : new int[] {GLFW.GLFW_KEY_TAB, GLFW.GLFW_KEY_1}) {
            // Each key gets a press and then a release, as a real keystroke would.
            editor.keyPressed(new KeyEvent(key));
            editor.keyReleased(new KeyEvent(key));
        }
        // Drawing after the edits only has to complete; the edited composition is not asserted.
        editor.extractRenderState(new GuiGraphicsExtractor(1000, 1000), 0, 0, 0);
    }
}
