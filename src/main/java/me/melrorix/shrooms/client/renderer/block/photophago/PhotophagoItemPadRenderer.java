/*
 * Draws a photophago block's item pad and the item in its input slot, sliding the pad between a
 * lowered rest height and full height as a sporeprint is inserted or removed. The slide position
 * is a 0 to 100 value per entity, kept in a shared static map. It moves by one on each render
 * call, so its speed follows the frame rate. renderItemPad chooses an idle, moving or floating pad
 * from that value, the entity's progress and whether its input holds a sporeprint. The item is
 * drawn only with the moving and floating pads.
 */
package me.melrorix.shrooms.client.renderer.block.photophago;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.QuadInstance;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.LinkedHashMap;
import java.util.Map;

import me.melrorix.shrooms.client.registry.ClientModels;
import me.melrorix.shrooms.common.entity.PhotophagoEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

class PhotophagoItemPadRenderer {

    /**
     * [0,100]
     *
     * t === 0: fully closed
     * 0 < t < 100: animating
     * t === 100: fully open
     */
    private final static LinkedHashMap<PhotophagoEntity, Integer> LAST_WORKING_STATE = new LinkedHashMap<>() {
        // Evicts the earliest inserted entity once more than 100 are tracked. replace keeps
        // insertion order, so an entry's age counts from its first put.
        @Override
        protected boolean removeEldestEntry(Map.Entry<PhotophagoEntity, Integer> eldest) {
            return size() > 100;
        }
    };

    void renderItemPad(
            PhotophagoEntity entity, float partialTicks, PoseStack pose, SubmitNodeCollector collector, int light, int overlay, ModelManager mm
    ) {
        // Untracked entities read as 0, fully closed.
        Integer yDiffPercentage = LAST_WORKING_STATE.getOrDefault(entity, 0);

        int progress = entity.progress();

        // With nothing tracked, no progress and no sporeprint, only the lowered pad is drawn, with
        // no item.
        if (yDiffPercentage == 0 && progress == 0 && !entity.inputHasSporeprint()) {
            renderIdlePad(entity, partialTicks, pose, collector, light, overlay, mm);
            return;
        }

        if (entity.inputHasSporeprint() && yDiffPercentage < 100) {
            // replace returns null when the entity has no entry, which then starts at 1. The pad
            // is drawn at the value read before the step, so it lags one call behind the map.
            if (LAST_WORKING_STATE.replace(entity, yDiffPercentage + 1) == null) {
                LAST_WORKING_STATE.put(entity, 1);
            }
            renderMovingPad(yDiffPercentage, entity, partialTicks, pose, collector, light, overlay, mm);
            return;
        }

        if (!entity.inputHasSporeprint() && yDiffPercentage > 0) {
            // An entry exists here, because the value read above was over 0.
            LAST_WORKING_STATE.replace(entity, yDiffPercentage - 1);
            renderMovingPad(yDiffPercentage, entity, partialTicks, pose, collector, light, overlay, mm);
            return;
        }

        // Reached only with no sporeprint and nonzero progress, so the pad stays lowered.
        if (yDiffPercentage == 0) {
            renderIdlePad(entity, partialTicks, pose, collector, light, overlay, mm);
            return;
        }

        // Here a sporeprint is present and the value is 100, so the pad holds at full height.
        renderFloatingPad(yDiffPercentage, entity, partialTicks, pose, collector, light, overlay, mm);
    }

    private void renderFloatingPad(
            Integer yDiffPercentage, PhotophagoEntity entity, float partialTicks, PoseStack pose, SubmitNodeCollector collector, int light, int overlay, ModelManager mm
    ) {
        var padQuads = mm.getStandaloneModel(ClientModels.PHOTOPHAGO_ITEM_PAD);

        if (padQuads == null || mm == null) return;

        // The pad is drawn untranslated at height 0, and the item sits at that same height.
        pose.pushPose();
        submitQuads(padQuads, pose, collector, light, overlay);
        pose.popPose();

        renderItemStack(0.0F, entity, partialTicks, pose, collector, light, overlay, mm);
    }

    private void renderMovingPad(
            float yDiffPercentage, PhotophagoEntity entity, float partialTicks, PoseStack pose, SubmitNodeCollector collector, int light, int overlay, ModelManager mm
    ) {
        var padQuads = mm.getStandaloneModel(ClientModels.PHOTOPHAGO_ITEM_PAD);

        if (padQuads == null || mm == null) return;

        pose.pushPose();

        // Maps 0 to -0.2 and 100 to 0; at 50 the pad sits at -0.1, and the item follows it there.
        float yLevel = -0.2F + 0.2F * yDiffPercentage / 100.0F;
        pose.translate(0.0F, yLevel, 0.0F);
        submitQuads(padQuads, pose, collector, light, overlay);
        pose.popPose();

        renderItemStack(yLevel, entity, partialTicks, pose, collector, light, overlay, mm);
    }

    private void renderIdlePad(PhotophagoEntity entity, float partialTicks, PoseStack pose, SubmitNodeCollector collector, int light, int overlay, ModelManager mm) {
        var padQuads = mm.getStandaloneModel(ClientModels.PHOTOPHAGO_ITEM_PAD);

        if (padQuads == null || mm == null) return;

        pose.pushPose();
        pose.translate(0.0F, -0.2F, 0.0F);
        submitQuads(padQuads, pose, collector, light, overlay);
        pose.popPose();
    }

    private void renderItemStack(float yLevel, PhotophagoEntity entity, float partialTicks, PoseStack pose, SubmitNodeCollector collector, int light, int overlay, ModelManager mm) {
        ItemStack itemStack = entity.inventory.getStackInSlot(0);

        if (itemStack.isEmpty()) return;

        var padQuads = mm.getStandaloneModel(ClientModels.PHOTOPHAGO_ITEM_PAD);

        if (padQuads == null || mm == null) return;

        pose.pushPose();
        // Centres the item over the block at the pad's height and halves its size.
        pose.translate(0.5F, yLevel, 0.5F);
        pose.scale(0.5F, 0.5F, 0.5F);

        // A fresh render state is resolved for the stack in the GROUND display context on every
        // call, then submitted with the pad's light and overlay.
        ItemStackRenderState itemState = new ItemStackRenderState();
        Minecraft.getInstance()
                .getItemModelResolver()
                .updateForTopItem(
                        itemState,
                        itemStack,
                        ItemDisplayContext.GROUND,
                        entity.getLevel(),
                        null,
                        1
                );
        itemState.submit(pose, collector, light, overlay, 0);

        pose.popPose();
    }

    private static void renderQuads(QuadCollection quads, PoseStack.Pose pose, VertexConsumer buffer, int light, int overlay) {
        // Shared light and overlay applied to every pad quad.
        QuadInstance quadinstance = new QuadInstance();
        quadinstance.setLightCoords(light);
        quadinstance.setOverlayCoords(overlay);

        for (BakedQuad quad : quads.getAll()) {
            buffer.putBakedQuad(pose, quad, quadinstance);
        }
    }

    private static void submitQuads(QuadCollection quads, PoseStack pose, SubmitNodeCollector collector, int light, int overlay) {
        collector.submitCustomGeometry(pose, RenderTypes.translucentMovingBlock(), (submittedPose, output) -> {
            renderQuads(quads, submittedPose, output, light, overlay);
        });
    }
}
