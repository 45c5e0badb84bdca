/*
 * Renders the spyglass and sporeprint HUD layers into a recording GUI and checks what they chose
 * to draw. The overridden blit and text calls store texture paths and strings in one list, which
 * the tests filter by substring or digit pattern. The host starts once for the class. After each
 * test, the held item, research data, target block and hit result are reset.
 */
package me.melrorix.shrooms.spore;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.melrorix.shrooms.client.layer.spyglass.SporeSpyglassLayer;
import me.melrorix.shrooms.client.layer.spyglass.SporeprintLayer;
import me.melrorix.shrooms.codex.CodexEntry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.SporadicParchmentData;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.host.ExampleHost;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The spyglass view and the parchment cost HUD: the host draws, the layers decide what.
 */
class SporeHudTest {
    /**
     * Target spot kept apart from the coordinates the other spore tests use.
     */
    private static final BlockPos TARGET = new BlockPos(6200, 64, 6000);
    private static Minecraft client;
    /**
     * Holds texture paths from blit and strings from text in draw order; it is cleared between
     * frames that are checked separately.
     */
    private final List<String> drawn = new ArrayList<>();
    /**
     * Nothing is really drawn; each call just records its texture path or text.
     */
    private final GuiGraphicsExtractor gui = new GuiGraphicsExtractor(320, 240) {
        @Override
        public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
            drawn.add(texture.getPath());
        }

        @Override
        public void text(Font font, String text, int x, int y, int color) {
            drawn.add(text);
        }
    };

    @BeforeAll
    static void load() {
        // Started once before any test; the client is then read from Minecraft.getInstance().
        ExampleHost.start();
        client = Minecraft.getInstance();
    }

    @AfterEach
    void cleanUp() {
        client.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // Clearing research matters because the spyglass test marks dirt as discovered.
        client.player.setData(StorageRegistry.discoveredCompositionsAttachment, List.of());
        client.level.setBlockAndUpdate(TARGET, Blocks.AIR.defaultBlockState());
        client.hitResult = null;
    }

    @Test
    void theSpyglassShowsAResearchedCompositionAndOtherwiseTheUnknownIcon() {
        client.level.setBlockAndUpdate(TARGET, Blocks.DIRT.defaultBlockState());
        client.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemsRegistry.SPORE_SPYGLASS.get()));
        client.hitResult = new BlockHitResult(Vec3.atCenterOf(TARGET), Direction.UP, TARGET, false);
        SporeSpyglassLayer layer = new SporeSpyglassLayer();
        // The first frame picks the target, the next draws it.
        layer.render(gui, new DeltaTracker() {});
        drawn.clear();
        layer.render(gui, new DeltaTracker() {});
        // Before dirt is researched, exactly one texture path naming the unknown icon is drawn.
        assertEquals(1, drawn.stream().filter(path -> path.contains("unknown")).count());

        // Marking dirt discovered on the client player is enough: the next frame swaps the unknown
        // icon for dirt's single EARTH icon.
        client.player.setData(StorageRegistry.discoveredCompositionsAttachment, List.of(Identifier.parse("minecraft:dirt")));
        drawn.clear();
        layer.render(gui, new DeltaTracker() {});
        assertEquals(0, drawn.stream().filter(path -> path.contains("unknown")).count());
        assertEquals(1, drawn.stream().filter(path -> path.contains("earth")).count());
    }

    @Test
    void aHeldParchmentListsItsCost() {
        ItemStack parchment = new ItemStack(ItemsRegistry.SPORADIC_PARCHMENT.get());
        parchment.set(StorageRegistry.SPORADIC_PARCHMENT_DATA, new SporadicParchmentData(CodexEntry.JARS_KEY));
        client.player.setItemInHand(InteractionHand.MAIN_HAND, parchment);
        new SporeprintLayer().render(gui, new DeltaTracker() {});

        // The jars entry's cost draws the numbers 1 and 2; collecting the digit-only strings into
        // a set ignores their order and repeats.
        assertEquals(Set.of("1", "2"), Set.copyOf(drawn.stream().filter(text -> text.matches("\\d+")).toList()));
    }
}
