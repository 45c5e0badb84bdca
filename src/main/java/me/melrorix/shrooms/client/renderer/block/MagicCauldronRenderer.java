/*
 * Draws a cauldron's liquid as a single blue-tinted textured box whose height follows the tank
 * contents. The constructor bakes the box once; extractRenderState turns the tank amount into a
 * fill fraction, and submit squashes the box vertically by that fraction and submits it with the
 * default-namespace water_still texture.
 */
package me.melrorix.shrooms.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;

import me.melrorix.shrooms.common.entity.MagicCauldronEntity;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

public class MagicCauldronRenderer implements BlockEntityRenderer<MagicCauldronEntity, MagicCauldronRenderer.State> {

    private final ModelPart contents;

    public static class State extends BlockEntityRenderState {
        float fillLevel;
    }

    public MagicCauldronRenderer(BlockEntityRendererProvider.Context ctx) {
        // Create a simple 8x9x8 cube for the liquid volume
        MeshDefinition meshdefinition = new MeshDefinition();
        // In pixel units the box spans x and z 4 to 12 and y 1 to 10: a centred column from 1/16
        // to 10/16 of a block high.
        meshdefinition.getRoot().addOrReplaceChild(
                "contents",
                CubeListBuilder.create()
                        .texOffs(0, 0)
                        .addBox(4.0f, 1.0f, 4.0f, 8.0f, 9.0f, 8.0f),
                PartPose.ZERO
        );
        // The box's texture coordinates are laid out against a 256×256 texture; the baked root is
        // the part submit renders.
        this.contents = LayerDefinition.create(meshdefinition, 256, 256).bakeRoot();
    }

    public boolean shouldRenderOffScreen() {
        return false;
    }
    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(MagicCauldronEntity entity, State state, float partialTick, Vec3 camera, ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(entity, state, partialTick, camera, breakProgress);
        // 1000 units in the first tank slot map to 1.0 and 500 to 0.5; the value is not clamped,
        // so 1500 gives 1.5.
        state.fillLevel = entity.tank.getAmountAsInt(0) / 1000f;
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {

        // Opaque ARGB tint multiplied into the water texture.
        int color = 0xFF22A5DE;
        // Below 0.02, which is under 20 units, nothing is drawn.
        if (state.fillLevel < 0.02)
            return;
        pose.pushPose();

        // Scaling y about the block base moves both ends of the box: at 0.5 it spans 0.5 to 5
        // pixels high instead of 1 to 10.
        pose.scale(1, state.fillLevel, 1);

        collector.submitModelPart(
                contents,
                pose,
                RenderTypes.entityTranslucent(Identifier.withDefaultNamespace("textures/block/water_still.png")),
                state.lightCoords,
                OverlayTexture.NO_OVERLAY,
                null,
                color,
                state.breakProgress
        );
        pose.popPose();
    }
}
