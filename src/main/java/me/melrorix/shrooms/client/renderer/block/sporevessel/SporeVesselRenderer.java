/*
 * Draws a spore vessel block entity: a translucent, spore-colored box scaled vertically by the
 * fill ratio, a baked model for each active transfer modifier rotated onto its face, and either
 * colored frequency squares or the locked spore icon on that face. extractRenderState copies the
 * entity and partial tick into State, and submit reads them back to queue all geometry on the
 * SubmitNodeCollector. Custom quads are placed on a face by orientImage and emitted through vertex
 * callbacks. A concurrent cache keyed by vessel entity keeps one FaceImage per vessel between
 * frames and drops entries for removed entities.
 */
package me.melrorix.shrooms.client.renderer.block.sporevessel;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.QuadInstance;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.List;

import me.melrorix.shrooms.client.registry.ClientModels;
import me.melrorix.shrooms.client.renderer.FaceImage;
import me.melrorix.shrooms.common.entity.SporeVesselEntity;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.transfer.ModifierFrequency;
import me.melrorix.shrooms.spore.transfer.ModifierNetwork;
import me.melrorix.shrooms.spore.transfer.SporeTransferModifier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.model.standalone.StandaloneModelKey;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class SporeVesselRenderer implements BlockEntityRenderer<SporeVesselEntity, SporeVesselRenderer.State> {

    /**
     * Carries only a live reference to the entity and the partial tick from extraction to
     * submission, so submit reads the entity's current data rather than a snapshot.
     */
    public static class State extends BlockEntityRenderState {
        SporeVesselEntity entity;
        float partialTick;
    }

    /**
     * A single box spanning 4..12 on x and z and 1..10 on y, in sixteenths of a block, baked
     * against a 256x256 texture.
     */
    private final ModelPart contents;
    /**
     * One baked part per direction, each a slab one pixel thick and 8x8 across, built in its own
     * mesh so every direction has a separate root.
     */
    private final HashMap<Direction, ModelPart> modifierModels;

    public SporeVesselRenderer(BlockEntityRendererProvider.Context context) {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition part = meshdefinition.getRoot();
        part.addOrReplaceChild(
                "contents",
                CubeListBuilder.create().texOffs(0, 0)
                        .addBox(4f, 1f, 4f, 8f, 9f, 8f),
                PartPose.ZERO
        );
        this.contents = LayerDefinition.create(meshdefinition, 256, 256).bakeRoot();


        this.modifierModels = new HashMap<>();
        for (var dir : Direction.values()) {

            meshdefinition = new MeshDefinition();
            part = meshdefinition.getRoot();

            // Gives part names such as "north_modifier", one per direction.
            String thisPart = dir.getName() + "_modifier";
            float x, y, z, sX, sY, sZ;
            int u = 0;
            int v = 0;


            // Picks the slab origin and size per direction: UP and DOWN are flat in y at y 0 and
            // 9, NORTH and SOUTH are thin in z at z 13 and 2, and WEST and EAST are thin in x at x
            // 13 and 2.
            switch (dir) {
                case UP -> {
                    x = 4f;
                    y = 0f;
                    z = 4f;
                    sX = 8f;
                    sY = 1f;
                    sZ = 8f;
                }
                case DOWN -> {
                    x = 4f;
                    y = 9f;
                    z = 4f;
                    sX = 8f;
                    sY = 1f;
                    sZ = 8f;
                }
                case NORTH -> {
                    x = 4f;
                    y = 1f;
                    z = 13f;
                    sX = 8f;
                    sY = 8f;
                    sZ = 1f;
                }
                case SOUTH -> {
                    x = 4f;
                    y = 1f;
                    z = 2f;
                    sX = 8f;
                    sY = 8f;
                    sZ = 1f;
                }
                case WEST -> {
                    x = 13f;
                    y = 1f;
                    z = 4f;
                    sX = 1f;
                    sY = 8f;
                    sZ = 8f;
                }
                /* case EAST */
                default -> {
                    // Only EAST reaches this branch, because the five other directions have their
                    // own cases.
                    x = 2f;
                    y = 1f;
                    z = 4f;
                    sX = 1f;
                    sY = 8f;
                    sZ = 8f;
                }
            };

            part.addOrReplaceChild(
                    thisPart,
                    CubeListBuilder.create().texOffs(u, v)
                            .addBox(x, y, z, sX, sY, sZ),
                    PartPose.ZERO
            );
            this.modifierModels.put(dir, LayerDefinition.create(meshdefinition, 256, 256).bakeRoot());

        }


    }


    int counter = 0;
    float step = 0f;

    @Override
    public SporeVesselRenderer.State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(
            SporeVesselEntity be,
            SporeVesselRenderer.State state,
            float partialTick,
            Vec3 cameraPosition,
            net.minecraft.client.renderer.feature.ModelFeatureRenderer.CrumblingOverlay crumblingOverlay
    ) {
        // The inherited state fields that submit reads, lightCoords and breakProgress, are filled
        // by the base implementation, so this call has to stay.
        BlockEntityRenderer.super.extractRenderState(be, state, partialTick, cameraPosition, crumblingOverlay);
        state.entity = be;
        state.partialTick = partialTick;
    }

    @Override
    public void submit(
            SporeVesselRenderer.State renderState,
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            CameraRenderState cameraRenderState
    ) {
        SporeVesselEntity entity = renderState.entity;
        float partialTick = renderState.partialTick;
        int light = renderState.lightCoords;
        int overlay = net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY;

        // Modifiers are drawn before the fill check, so they still appear when the vessel is empty
        // or nearly empty.
        this.renderModifiers(entity, partialTick, poseStack, submitNodeCollector, light, overlay);

        int color = entity.amountToTransfer().spore.color();
        // Fill ratio of current amount to capacity; for example, 50 of 200 gives 0.25.
        float fillLevel = ((float) entity.amountToTransfer().amount) / entity.maxAmount();

        // Contents below 2% of capacity are not drawn; for example, 3 of 200 gives 0.015 and
        // returns here.
        if (fillLevel < 0.02) return;

        poseStack.pushPose();


        float fillPercentage = partialTick;
        fillPercentage = Math.min(fillPercentage, 1f);
        fillPercentage = Math.max(fillPercentage, 0f);
        // Scales only y about the pose origin, so with a ratio of 0.25 the box's y range 1..10
        // becomes 0.25..2.5 pixels while x and z keep their full size.
        poseStack.scale(1f, fillLevel, 1f);

        // The contents use the still-water texture, and color tints it with the spore's color.
        submitNodeCollector.submitModelPart(
                this.contents,
                poseStack,
                RenderTypes.entityTranslucent(Identifier.withDefaultNamespace("textures/block/water_still.png")),
                light,
                overlay,
                null,
                color,
                renderState.breakProgress
        );

        poseStack.popPose();
    }


        private void renderModifiers(
                SporeVesselEntity entity,
                float partialTick,
                PoseStack poseStack,
                SubmitNodeCollector submitNodeCollector,
                int light,
                int overlay
        ) {
        // A null list means nothing is drawn, and NONE entries are skipped so modelForModifier
        // never sees NONE.
        List<SporeTransferModifier.TransferFacade> modifiers = entity.modifiers();
        if (modifiers == null) return;
        for (var modifier : modifiers) {

            if (modifier.getType().equals(SporeTransferModifier.Facade.NONE)) continue;

            Minecraft mc = Minecraft.getInstance();
            ModelManager mm = mc.getModelManager();

            // The model is looked up through modelForModifier, which throws for any facade other
            // than PULL, FILTER, PUSH and DISCARD_EXCESS.
            var model = mm.getStandaloneModel(modelForModifier(modifier.getType()));

            poseStack.pushPose();
            Direction dir = modifier.getDirection();
            // Translating to the block center, rotating, then translating back turns the model
            // about the center rather than the corner. WEST has no case, so its model is drawn
            // unrotated.
            poseStack.translate(0.5, 0.5, 0.5);
            switch (dir) {
                case UP -> poseStack.mulPose(com.mojang.math.Axis.ZP.rotationDegrees(-90));
                case DOWN -> poseStack.mulPose(com.mojang.math.Axis.ZP.rotationDegrees(90));
                case NORTH -> poseStack.mulPose(com.mojang.math.Axis.YP.rotationDegrees(-90));
                case SOUTH -> poseStack.mulPose(com.mojang.math.Axis.YP.rotationDegrees(90));
                case EAST -> poseStack.mulPose(com.mojang.math.Axis.YP.rotationDegrees(180));
            }
            poseStack.translate(-0.5, -0.5, -0.5);
            // A saturated push tints the model with red 1, green 0.90 and blue 0.64; otherwise all
            // three factors are 1 and the model is drawn untinted.
            boolean saturatedPush = ModifierNetwork.isSaturatedPush(entity, dir);

            submitQuads(
                    model,
                    poseStack,
                    submitNodeCollector,
                    RenderTypes.solidMovingBlock(),
                    light,
                    overlay,
                    1f,
                    saturatedPush ? 0.90f : 1f,
                    saturatedPush ? 0.64f : 1f
            );
            poseStack.popPose();

            // Frequencies take precedence: when any exist, continue skips the filter icon for this
            // face.
            List<ModifierFrequency> frequencies = ModifierNetwork.frequenciesAt(entity, dir);

            if (!frequencies.isEmpty()) {
                this.drawNetworkFrequencies(poseStack, submitNodeCollector, light, overlay, frequencies, dir);
                continue;
            }

            // The icon is drawn only when storage has a locked type other than NONE and this
            // modifier is a FILTER.
            SporeType type = entity.storage.lockedType();
            if (!type.equals(SporeType.NONE) && modifier.getType().equals(SporeTransferModifier.Facade.FILTER)) {
                this.drawImage(entity, partialTick, poseStack, submitNodeCollector, light, overlay, type, dir);
            }
        }
    }

    /**
     * Holds one FaceImage per vessel across frames; the concurrent map allows removal and
     * insertion without external locking.
     */
    private final java.util.concurrent.ConcurrentHashMap<SporeVesselEntity, FaceImage> cache =
            new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Draws the spore type's icon as a 0.2-block square tinted with the type's color on the given
     * face, through the vessel's cached FaceImage.
     */
    public void drawImage(
            SporeVesselEntity be,
            float partialTick,
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            int packedLight,
            int packedOverlay,
            SporeType type,
            Direction face
    ) {
        // Entries for removed entities are pruned on every call before this vessel's image is
        // created, so the cache does not keep dead vessels.
        cache.keySet().removeIf(SporeVesselEntity::isRemoved);
        cache.putIfAbsent(be, new FaceImage(type.icon()));

        FaceImage faceImage = cache.get(be);
        // Covers the gap between putIfAbsent and get, in which another thread could remove the
        // entry.
        if (faceImage == null) return;

        // Each call passes the current type's icon, so a vessel whose locked type changes keeps
        // its cached image rather than getting a new one.
        faceImage.replace(type.icon());

        poseStack.pushPose();
        orientImage(poseStack, face);

        // After orientImage, z is the outward offset along the face's local axis, and the square
        // is centered on the local origin: x and y run from -0.1 to 0.1.
        float z = 0.502f;

        float w, h;
        w = 0.2f;
        h = 0.2f;

        float x0 = -w / 2f;
        float x1 =  w / 2f;
        float y0 = -h / 2f;
        float y1 =  h / 2f;

        Identifier tex = faceImage.texture();

        submitNodeCollector.submitCustomGeometry(
                poseStack,
                RenderTypes.entityTranslucentEmissive(tex),
                (pose, vc) -> {
                    Matrix4f mat = pose.pose();
                    Matrix3f nrm = pose.normal();
                    // The face normal is local +Z carried through the pose's normal matrix, so
                    // lighting follows any rotation from orientImage.
                    Vector3f normal = new Vector3f(0f, 0f, 1f).mul(nrm);

                    // Corners go top-left, top-right, bottom-right, bottom-left, with UVs covering
                    // the whole texture from 0 to 1.
                    vc.addVertex(mat, x0, y1, z).setColor(type.getColor()).setUv(0, 0).setOverlay(packedOverlay).setNormal(normal.x(), normal.y(), normal.z()).setLight(packedLight);
                    vc.addVertex(mat, x1, y1, z).setColor(type.getColor()).setUv(1, 0).setOverlay(packedOverlay).setNormal(normal.x(), normal.y(), normal.z()).setLight(packedLight);
                    vc.addVertex(mat, x1, y0, z).setColor(type.getColor()).setUv(1, 1).setOverlay(packedOverlay).setNormal(normal.x(), normal.y(), normal.z()).setLight(packedLight);
                    vc.addVertex(mat, x0, y0, z).setColor(type.getColor()).setUv(0, 1).setOverlay(packedOverlay).setNormal(normal.x(), normal.y(), normal.z()).setLight(packedLight);
                }
        );

        // Called after the geometry is queued and inside the pushed pose.
        faceImage.upload();
        poseStack.popPose();
    }

    /**
     * Moves the origin onto a face for the icon and frequency quads: NORTH and SOUTH only
     * translate, while WEST and EAST rotate 90 degrees about Y at the block center and then step
     * 0.01 outward. UP and DOWN leave the pose unchanged.
     */
    private void orientImage(PoseStack poseStack, Direction face) {
        switch (face) {
            case NORTH -> poseStack.translate(0.5, 0.5, 0.51);
            case SOUTH -> poseStack.translate(0.5, 0.5, -0.51);
            case WEST -> {
                poseStack.translate(0.5, 0.5, 0.5);
                poseStack.mulPose(com.mojang.math.Axis.YP.rotationDegrees(90));
                poseStack.translate(0, 0, 0.01);
            }
            case EAST -> {
                poseStack.translate(0.5, 0.5, 0.5);
                poseStack.mulPose(com.mojang.math.Axis.YP.rotationDegrees(-90));
                poseStack.translate(0, 0, 0.01);
            }
            default -> { /* UP/DOWN don't currently use orientation here */ }
        }
    }

    private void drawNetworkFrequencies(
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            int packedLight,
            int packedOverlay,
            List<ModifierFrequency> frequencies,
            Direction face
    ) {
        float width = 0.055f;
        // Centers the row on the face. For three frequencies, startOffset is -0.055, giving
        // centers at -0.055, 0 and 0.055. Each square is 0.044 wide, which leaves a gap of 0.011
        // between squares.
        float startOffset = -((frequencies.size() - 1) * width) / 2f;

        for (int i = 0; i < frequencies.size(); i++) {
            drawNetworkFrequency(
                    poseStack,
                    submitNodeCollector,
                    packedLight,
                    packedOverlay,
                    frequencies.get(i),
                    face,
                    startOffset + (i * width)
            );
        }
    }

    /**
     * Draws one frequency as a small white-textured square tinted with the frequency's color,
     * centered at offsetX on the oriented face.
     */
    private void drawNetworkFrequency(
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            int packedLight,
            int packedOverlay,
            ModifierFrequency frequency,
            Direction face,
            float offsetX
    ) {
        poseStack.pushPose();
        orientImage(poseStack, face);

        // Sits at 0.504, slightly farther out than the icon's 0.502, so the dots are not coplanar
        // with it.
        float z = 0.504f;
        float w = 0.022f;
        float h = 0.022f;

        float x0 = offsetX - w;
        float x1 = offsetX + w;
        float y0 = -h;
        float y1 = h;

        submitNodeCollector.submitCustomGeometry(
                poseStack,
                RenderTypes.entityTranslucentEmissive(Identifier.withDefaultNamespace("textures/block/white_concrete.png")),
                (pose, vc) -> {
                    Matrix4f mat = pose.pose();
                    Matrix3f nrm = pose.normal();
                    Vector3f normal = new Vector3f(0f, 0f, 1f).mul(nrm);

                    // Uses a fixed light value instead of packedLight, so the dots do not follow
                    // world lighting.
                    vc.addVertex(mat, x0, y1, z).setColor(frequency.color()).setUv(0, 0).setOverlay(packedOverlay).setNormal(normal.x(), normal.y(), normal.z()).setLight(15728880);
                    vc.addVertex(mat, x1, y1, z).setColor(frequency.color()).setUv(1, 0).setOverlay(packedOverlay).setNormal(normal.x(), normal.y(), normal.z()).setLight(15728880);
                    vc.addVertex(mat, x1, y0, z).setColor(frequency.color()).setUv(1, 1).setOverlay(packedOverlay).setNormal(normal.x(), normal.y(), normal.z()).setLight(15728880);
                    vc.addVertex(mat, x0, y0, z).setColor(frequency.color()).setUv(0, 1).setOverlay(packedOverlay).setNormal(normal.x(), normal.y(), normal.z()).setLight(15728880);
                }
        );

        poseStack.popPose();
    }

    /**
     * FILTER maps to the TAG_MODIFIER model and DISCARD_EXCESS to VOID_MODIFIER; any other facade,
     * including NONE, throws here.
     */
    private StandaloneModelKey<QuadCollection> modelForModifier(SporeTransferModifier.Facade facade) {
        return switch (facade) {
            case PULL -> ClientModels.PULL_MODIFIER;
            case FILTER -> ClientModels.TAG_MODIFIER;
            case PUSH -> ClientModels.PUSH_MODIFIER;
            case DISCARD_EXCESS -> ClientModels.VOID_MODIFIER;
            default -> throw new RuntimeException("Unexpected facade" + facade);
        };
    }


    /**
     * Writes every quad of the collection with one shared QuadInstance carrying an opaque tint,
     * light and overlay; a null collection writes nothing.
     */
    private static void renderQuads(
            QuadCollection qc,
            PoseStack.Pose pose,
            VertexConsumer out,
            int light,
            int overlay,
            float red,
            float green,
            float blue
    ) {
        if (qc == null) {
            return;
        }

        final QuadInstance instance = new QuadInstance();
        // Alpha is fixed at 1, and the three factors multiply the quad colors, so passing 1, 1, 1
        // leaves the model untinted.
        instance.setColor(ARGB.colorFromFloat(1, red, green, blue));
        instance.setLightCoords(light);
        instance.setOverlayCoords(overlay);

        for (BakedQuad q : qc.getAll()) {
            out.putBakedQuad(pose, q, instance);
        }
    }

    /**
     * Defers renderQuads into a geometry callback; the model, light, overlay and tint are
     * captured, and the pose passed to the callback is the one taken from poseStack at submission.
     */
    private static void submitQuads(
            QuadCollection qc,
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            RenderType renderType,
            int light,
            int overlay,
            float red,
            float green,
            float blue
    ) {
        submitNodeCollector.submitCustomGeometry(
                poseStack,
                renderType,
                (pose, vertexConsumer) -> renderQuads(qc, pose, vertexConsumer, light, overlay, red, green, blue)
        );
    }
}
