/*
 * Draws a condenser block entity as a box of tinted water whose height follows the entity's
 * progress, with its catalyst item floating on top. Each frame, extractRenderState copies the
 * progress and the catalyst into a State, and submit then draws only from that State. Everything
 * submit needs must therefore be extracted first.
 */
package me.melrorix.shrooms.client.registry;

import com.mojang.blaze3d.vertex.PoseStack;

import me.melrorix.shrooms.common.entity.CondenserEntity;

import net.minecraft.client.Minecraft;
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
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.phys.Vec3;

public class CondenserEntityRenderer implements BlockEntityRenderer<CondenserEntity, CondenserEntityRenderer.State> {
    private final ModelPart contents;
    
    public static class State extends BlockEntityRenderState {
        /**
         * Vertical scale for the box. A progress of 100 gives 1, the full box height.
         */
        float fill;
        boolean hasCatalyst;
        /**
         * Reused across frames and refreshed only when hasCatalyst is true, so that flag decides
         * whether it is drawn.
         */
        final ItemStackRenderState catalyst = new ItemStackRenderState();
    }
    
    public CondenserEntityRenderer(BlockEntityRendererProvider.Context context) {
        final var meshDefinition = new MeshDefinition();
        final var partDefinition = meshDefinition.getRoot();
        // The box spans 4 to 12 on x and z and 1 to 10 on y, in sixteenths of a block, which makes
        // a column centred in the block.
        partDefinition.addOrReplaceChild("contents", CubeListBuilder.create().texOffs(0, 0).addBox(4.f, 1.f, 4.f, 8.f, 9.f, 8.f), PartPose.ZERO);
        contents = LayerDefinition.create(meshDefinition, 256, 256).bakeRoot();
    }
    
    @Override
    public State createRenderState() {
        return new CondenserEntityRenderer.State();
    }
    
    @Override
    public void extractRenderState(CondenserEntity entity, State state, float partialTicks, Vec3 cameraPosition, ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(entity, state, partialTicks, cameraPosition, breakProgress);
        
        // Float division: a progress of 50 gives a fill of 0.5.
        state.fill = entity.progress() / 100.f;
        
        state.hasCatalyst = !entity.catalyst().isEmpty();
        if (state.hasCatalyst)
            Minecraft.getInstance().getItemModelResolver().updateForTopItem(state.catalyst, entity.catalyst(), ItemDisplayContext.GROUND, entity.getLevel(), null, 1);
    }
    
    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraRenderState) {
        poseStack.pushPose();
        // Scaling happens about the block's bottom, so the box shrinks downward. At a fill of 0.5,
        // its y range of 1 to 10 becomes 0.5 to 5.
        poseStack.scale(1.f, state.fill, 1.f);
        collector.submitModelPart(this.contents, poseStack, RenderTypes.entityTranslucent(Identifier.withDefaultNamespace("textures/block/water_still.png")), state.lightCoords, OverlayTexture.NO_OVERLAY, null, 0xFF0000FF, state.breakProgress);
        // Popping here keeps the fill scale off the catalyst drawn below.
        poseStack.popPose();
        
        if (state.hasCatalyst) {
            poseStack.pushPose();
            // Centres the item on x and z and lifts it just above the block top at y 1, then
            // shrinks it to 0.45 of its size.
            poseStack.translate(.5f, 1.02f, .5f);
            poseStack.scale(.45f, .45f, .45f);
            state.catalyst.submit(poseStack, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
            poseStack.popPose();
        }
    }
}
