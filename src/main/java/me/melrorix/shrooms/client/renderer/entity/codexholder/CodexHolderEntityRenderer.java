/*
 * Draws a CodexHolder as a floating codex item that turns about the vertical axis to face the
 * camera. extractRenderState copies the entity's position and fills the state's item with a codex
 * stack each frame. submit then compares that position with the camera to pick a yaw, draws the
 * scaled, rotated item, and runs the base entity submission last.
 */
package me.melrorix.shrooms.client.renderer.entity.codexholder;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import me.melrorix.shrooms.common.entity.CodexHolder;
import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class CodexHolderEntityRenderer extends EntityRenderer<CodexHolder, RenderState> {
    private final ItemModelResolver itemModelResolver;
    public CodexHolderEntityRenderer(final EntityRendererProvider.Context renderManager) {
        super(renderManager);

        // The resolver is fetched once and reused to fill the item render state on every
        // extraction.
        itemModelResolver = renderManager.getItemModelResolver();
    }

    @Override
    public RenderState createRenderState() {
        return new RenderState();
    }

    @Override
    public void submit(RenderState renderState, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {

        final Vec3 cameraPos = camera.pos;
        final Vec3 entityPos = renderState.position();
        final double xd = cameraPos.x() - entityPos.x();
        final double zd = cameraPos.z() - entityPos.z();

        // Turn the item horizontally towards the camera
        final float angleDegrees =  (float) (Math.atan2(zd, xd) * (180.0D / Math.PI)) - 90.0F;
        // Push and pop keep the 0.7 scale and the turn out of the pose that super.submit receives.
        poseStack.pushPose();
        poseStack.scale(0.7F, 0.7F, 0.7F);
        poseStack.mulPose(Axis.YP.rotationDegrees(angleDegrees));
        renderState.item.submit(poseStack, collector, renderState.lightCoords, OverlayTexture.NO_OVERLAY, renderState.outlineColor);
        poseStack.popPose();
        super.submit(renderState, poseStack, collector, camera);
    }

    @Override
    public void extractRenderState(CodexHolder codexHolder, RenderState renderState, float partialTick) {
        super.extractRenderState(codexHolder, renderState, partialTick);
        renderState.level = codexHolder.level();
        // Raw entity position, not interpolated by partialTick; submit measures the camera offset
        // from it.
        renderState.position = codexHolder.position();
        // A new codex mycelium stack is built on each extraction and laid out in the FIXED display
        // context.
        this.itemModelResolver.updateForNonLiving(renderState.item, new ItemStack(ItemsRegistry.CODEX_MYCELIUM.get()), ItemDisplayContext.FIXED, codexHolder);
    }
}
