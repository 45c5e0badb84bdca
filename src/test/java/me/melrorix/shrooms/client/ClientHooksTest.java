/*
 * Posts client render and tooltip events on the game bus and checks what the mod's handlers do
 * with them: whether they cancel a hand or GUI layer render, what they add to a tooltip, and what
 * text they submit for the block under the crosshair. Both tests share one client, which is
 * fetched once after the host starts. The tests change the player's hands, so the after-each hook
 * ends any item use and clears both hands before the next test runs.
 */
package me.melrorix.shrooms.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.datafixers.util.Either;

import java.util.ArrayList;
import java.util.List;

import me.melrorix.shrooms.common.entity.SporeVesselEntity;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.common.tooltip.UnitsTooltipComponent;
import me.melrorix.shrooms.host.ExampleHost;
import me.melrorix.shrooms.spell.SpellSequence.Move;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderTooltipEvent;
import net.neoforged.neoforge.client.event.SubmitCustomGeometryEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The mod's per-frame client hooks, reached through the events the host posts on the game bus.
 */
class ClientHooksTest {
    /**
     * Its x of 4010 differs from the positions the other client tests use, so the vessel placed
     * here never replaces a block those tests put down.
     */
    private static final BlockPos VESSEL = new BlockPos(4010, 64, 4000);
    /**
     * Static so that the once-only setup and the per-test cleanup both reach the same client
     * instance.
     */
    private static Minecraft client;

    @BeforeAll
    static void load() {
        // The host has to be started before Minecraft.getInstance() is read, since the client
        // field is filled from it on the next line.
        ExampleHost.start();
        client = Minecraft.getInstance();
    }

    @AfterEach
    void emptyHands() {
        // Use is released before the hands are emptied, so a staff use begun in a test is ended
        // rather than left running on an empty hand.
        client.player.releaseUsingItem();
        client.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        client.player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
    }

    @Test
    void theSpyglassHandIsSkippedAndTheCrosshairHiddenUntilTheStaffHoldsAReadyMove() {
        // Holding the spyglass cancels the hand render, while an unrelated item such as clay
        // leaves it alone.
        assertTrue(NeoForge.EVENT_BUS.post(new RenderHandEvent(new ItemStack(ItemsRegistry.SPORE_SPYGLASS.get()))).isCanceled());
        assertFalse(NeoForge.EVENT_BUS.post(new RenderHandEvent(new ItemStack(Items.CLAY))).isCanceled());

        ItemStack staff = new ItemStack(ItemsRegistry.AUREATIC_STAFF.get());
        client.player.setItemInHand(InteractionHand.MAIN_HAND, staff);
        // Using the staff with no ready move hides the crosshair layer, and the hotbar layer still
        // renders.
        staff.use(client.player.level(), client.player, InteractionHand.MAIN_HAND);
        assertTrue(NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(VanillaGuiLayers.CROSSHAIR)).isCanceled());
        assertFalse(NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(VanillaGuiLayers.HOTBAR)).isCanceled());
        // This is the same stack that was put in the main hand, so writing a one-move list to it
        // through the reference makes the crosshair show again.
        staff.set(StorageRegistry.READY_STAFF_MOVE.get(), List.of(Move.UP));
        assertFalse(NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(VanillaGuiLayers.CROSSHAIR)).isCanceled());
    }

    @Test
    void theLensInTheOffhandAddsTheCompositionTooltipAndLabelsTheTargetedContainer() {
        // One list is used for both posts, so with no lens the first post must leave it empty, and
        // getFirst below then reads what the lens added.
        List<Either<FormattedText, TooltipComponent>> tooltip = new ArrayList<>();
        NeoForge.EVENT_BUS.post(new RenderTooltipEvent.GatherComponents(new ItemStack(Items.CLAY), tooltip));
        assertEquals(List.of(), tooltip);
        client.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ItemsRegistry.SPORE_SPYGLASS_LENS.get()));
        NeoForge.EVENT_BUS.post(new RenderTooltipEvent.GatherComponents(new ItemStack(Items.CLAY), tooltip));
        // The first entry must be the right-hand TooltipComponent side of the Either, a
        // UnitsTooltipComponent that holds two units for clay.
        assertEquals(2, assertInstanceOf(UnitsTooltipComponent.class, tooltip.getFirst().right().orElseThrow()).units().size());

        // The vessel is placed in the client level and given 12 fire units, so the label has
        // contents to show.
        client.level.setBlockAndUpdate(VESSEL, BlockRegistry.SPORE_VESSEL.get().defaultBlockState());
        ((SporeVesselEntity) client.level.getBlockEntity(VESSEL)).add(new SporeUnit(12, SporeType.FIRE));
        // The hit result points at the vessel's centre on its top face, which makes it the
        // targeted container.
        client.hitResult = new BlockHitResult(Vec3.atCenterOf(VESSEL), Direction.UP, VESSEL, false);
        List<FormattedCharSequence> labels = new ArrayList<>();
        // A fresh frame is given a camera position of zero before it is posted.
        LevelRenderState frame = new LevelRenderState();
        frame.cameraRenderState.pos = Vec3.ZERO;
        // Only text submissions are recorded; geometry and model parts are accepted and dropped.
        NeoForge.EVENT_BUS.post(new SubmitCustomGeometryEvent(frame, new PoseStack(), new SubmitNodeCollector() {
            @Override
            public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
            }

            @Override
            public void submitModelPart(ModelPart part, PoseStack poseStack, RenderType renderType, int light, int overlay,
                                        TextureAtlasSprite sprite, int color, ModelFeatureRenderer.CrumblingOverlay crumbling) {
            }

            @Override
            public void submitText(PoseStack poseStack, float x, float y, FormattedCharSequence text, boolean dropShadow,
                                   Font.DisplayMode mode, int light, int color, int background, int outline) {
                labels.add(text);
            }
        }));
        // The hit result is cleared and the block removed before the assertion, so a failed check
        // cannot leave the target behind for later tests.
        client.hitResult = null;
        client.level.removeBlock(VESSEL, false);
        // Exactly one label is expected for the one targeted vessel.
        assertEquals(1, labels.size());
    }
}
