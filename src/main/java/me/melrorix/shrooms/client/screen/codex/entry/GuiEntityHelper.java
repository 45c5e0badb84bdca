/*
 * Draws a living entity, posed and lit, inside a rectangle on a GUI screen. renderEntityTypeInGui
 * creates a throwaway entity of the given type in the client level, gives it a fresh negative id
 * and a fixed facing, and builds the pose. renderEntityInInventory sizes the model and casts the
 * entity to GnomeEntity. wrap looks up the GeckoLib renderer and creates an empty render state,
 * and wrapResult fills that state and hands it to guiGraphics.entity. The id counter is the only
 * thing kept between calls.
 */
package me.melrorix.shrooms.client.screen.codex.entry;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.constant.DataTickets;
import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.base.GeoRenderState;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import me.melrorix.shrooms.common.entity.GnomeEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.client.renderstate.RenderStateExtensions;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class GuiEntityHelper {

    /**
     * Hands out preview ids starting at -1 and counting down (-1, -2, -3, ...), so each created
     * preview entity gets its own negative id, even with concurrent callers.
     */
    private static final AtomicInteger NEXT_PREVIEW_ENTITY_ID = new AtomicInteger(-1);

    public static void renderEntityInInventory(
            GuiGraphicsExtractor guiGraphics,
            int x,
            int y,
            int width,
            int height,
            float scale,
            Vector3f translation,
            Quaternionf pose,
            @Nullable Quaternionf pose2,
            LivingEntity pEntity
    ) {
        // The model scale is 60% of the shorter side, so a 100 by 100 box gives 60. The entity
        // must be a GnomeEntity, or the cast below throws ClassCastException.
        var entityScale = Math.min(width, height) * 0.6f;


        wrap(
                guiGraphics,
                x,
                y,
                width,
                height,
                entityScale,
                scale,
                translation,
                pose,
                pose2,
                (GnomeEntity) pEntity
        );
    }

    public static <T extends Entity & GeoAnimatable, R extends EntityRenderState & GeoRenderState> void wrapResult(
            GuiGraphicsExtractor guiGraphics,
            int x,
            int y,
            int width,
            int height,
            float entityScale,
            float scale,
            Vector3f translation,
            Quaternionf pose,
            @Nullable Quaternionf pose2,
            T pEntity,
            R renderState,
            GeoEntityRenderer<T, R> entityRenderer
    ) {
        // The steps run in order. The renderer first copies the entity's data into the state. The
        // light is then overridden with 0xF000F0, the packed value for full block and sky light,
        // so the world's lighting doesn't darken the model. The NeoForge hook runs last, so its
        // handlers see the filled state.
        entityRenderer.extractRenderState(pEntity, renderState, scale);
        renderState.addGeckolibData(DataTickets.PACKED_LIGHT, 0xF000F0);
        RenderStateExtensions.onUpdateEntityRenderState(entityRenderer, pEntity, renderState);
        // Draws into the box from (x, y) to (x + width, y + height); pose2 may be null.
        guiGraphics.entity(
                renderState,
                entityScale,
                translation,
                pose,
                pose2,
                x,
                y,
                (x + width),
                (y + height)
        );
    }

    private static <T extends Entity & GeoAnimatable, R extends EntityRenderState & GeoRenderState> void wrap(
            GuiGraphicsExtractor guiGraphics,
            int x,
            int y,
            int width,
            int height,
            float entityScale,
            float scale,
            Vector3f translation,
            Quaternionf pose,
            @Nullable Quaternionf pose2,
            T pEntity
    ) {
        var mc = Minecraft.getInstance();
        var entityDispatcher = mc.getEntityRenderDispatcher();
        // The dispatcher's renderer for this entity must be a GeoEntityRenderer; any other
        // renderer makes this cast throw at runtime.
        @SuppressWarnings("unchecked")
        var entityRenderer = (GeoEntityRenderer<T, R>) entityDispatcher.getRenderer(pEntity);
        // The state is created empty here and only filled by extractRenderState inside wrapResult.
        var renderState = entityRenderer.createRenderState(pEntity, scale);
        wrapResult(
                guiGraphics,
                x,
                y,
                width,
                height,
                entityScale,
                scale,
                translation,
                pose,
                pose2,
                pEntity,
                renderState,
                entityRenderer
        );
    }

    public static void renderEntityTypeInGui(
            GuiGraphicsExtractor graphics,
            int size,
            int yOffset,
            EntityType<? extends LivingEntity> type
    ) {
        var mc = Minecraft.getInstance();
        var level = mc.level;
        // With no client level loaded, no entity can be built and nothing is drawn; the same
        // happens when the type fails to create an entity.
        if (level == null) {
            return;
        }

        var entity = type.create(level, EntitySpawnReason.LOAD);
        if (entity == null) {
            return;
        }

        entity.setId(NEXT_PREVIEW_ENTITY_ID.getAndDecrement());
        // A body yaw of 180 and a pitch of 0 give every preview the same level facing.
        entity.yBodyRot = 180.0f;
        entity.setXRot(0.0f);

        // A new PoseStack holds the identity matrix, so the translation read out is (0, 0, 0) and
        // the rotation starts as the identity. Multiplying by a half turn about Z leaves
        // rotationQuat equal to cameraQuat.
        var translationVec = new Vector3f();
        var mobPoseStack = new PoseStack();
        mobPoseStack.last().pose().getTranslation(translationVec);

        var rotationQuat = new Quaternionf();
        mobPoseStack.last().pose().getUnnormalizedRotation(rotationQuat);
        Quaternionf cameraQuat = new Quaternionf().rotateZ((float) Math.PI);
        rotationQuat.mul(cameraQuat);
        // size and yOffset become the box's x and y, and the box is fixed at 100 by 100, so the
        // model scale is 60 and the render-state scale is 1.
        renderEntityInInventory(graphics, size, yOffset, 100, 100, 1, translationVec, rotationQuat, cameraQuat, entity);
    }
}
