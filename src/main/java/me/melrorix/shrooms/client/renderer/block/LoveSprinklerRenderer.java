/*
 * Draws the sprinkler's standalone model with a bob, a breathing scale and a sway about the
 * vertical axis, all stronger and faster while the entity reports it is working.
 * extractRenderState snapshots the entity, partial tick and working flag into State. submit turns
 * game time into the three sine animations and hands the model quads to the collector as custom
 * geometry with a white tint.
 */
package me.melrorix.shrooms.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.QuadInstance;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import me.melrorix.shrooms.client.registry.ClientModels;
import me.melrorix.shrooms.common.entity.LoveSprinklerEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.util.ARGB;
import net.minecraft.world.phys.Vec3;

public class LoveSprinklerRenderer implements BlockEntityRenderer<LoveSprinklerEntity, LoveSprinklerRenderer.State> {
    public static class State extends BlockEntityRenderState {
        LoveSprinklerEntity entity;
        float partialTick;
        /**
         * Captured once per frame, so all three animations in submit use the same working value.
         */
        boolean working;
    }

    public LoveSprinklerRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(LoveSprinklerEntity entity, State state, float partialTick, Vec3 camera, ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(entity, state, partialTick, camera, breakProgress);
        state.entity = entity;
        state.partialTick = partialTick;
        state.working = entity.isWorking();
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        // Game time comes from the level, so nothing is drawn without one.
        if (state.entity == null || state.entity.getLevel() == null) {
            return;
        }

        QuadCollection model = Minecraft.getInstance().getModelManager().getStandaloneModel(ClientModels.LOVE_SPRINKLER);
        if (model == null) {
            return;
        }
        float ticks = state.entity.getLevel().getGameTime() + state.partialTick;
        // Working: ±0.035 blocks at 0.42 rad per tick, a cycle of about 15 ticks; idle: ±0.012
        // blocks over about 63 ticks.
        float bob = state.working ? (float) Math.sin(ticks * 0.42F) * 0.035F : (float) Math.sin(ticks * 0.1F) * 0.012F;
        // Scale varies by ±1.8% while working and ±0.6% when idle; the sway below is ±6 or ±1.6
        // degrees.
        float scale = state.working ? 1.0F + (float) Math.sin(ticks * 0.35F) * 0.018F : 1.0F + (float) Math.sin(ticks * 0.08F) * 0.006F;
        float sway = state.working ? (float) Math.sin(ticks * 0.30F) * 6.0F : (float) Math.sin(ticks * 0.07F) * 1.6F;

        pose.pushPose();
        // Moving to the block centre in x and z before rotating and scaling, then back, pivots
        // both about the vertical axis through the centre; y is not moved back, so scaling pivots
        // at the bobbed base.
        pose.translate(0.5F, bob, 0.5F);
        pose.mulPose(Axis.YP.rotationDegrees(sway));
        pose.scale(scale, scale, scale);
        pose.translate(-0.5F, 0.0F, -0.5F);
        submitQuads(model, pose, collector, RenderTypes.translucentMovingBlock(), state.lightCoords,
                OverlayTexture.NO_OVERLAY);
        pose.popPose();
    }

    private static void submitQuads(QuadCollection quads, PoseStack pose, SubmitNodeCollector collector, RenderType type, int light, int overlay) {
        collector.submitCustomGeometry(pose, type, (submittedPose, output) -> renderQuads(quads, submittedPose, output, light, overlay));
    }

    private static void renderQuads(QuadCollection quads, PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
        QuadInstance instance = new QuadInstance();
        // Opaque white, so the model's texture colours pass through unchanged.
        instance.setColor(ARGB.colorFromFloat(1.0F, 1.0F, 1.0F, 1.0F));
        instance.setLightCoords(light);
        instance.setOverlayCoords(overlay);
        for (BakedQuad quad : quads.getAll()) {
            output.putBakedQuad(pose, quad, instance);
        }
    }
}
