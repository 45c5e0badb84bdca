/*
 * Draws a block entity whose footprint spans size() blocks as a brain model inside a translucent
 * goo box. The brain bobs, pulses and turns to face the nearest non-spectator player.
 * extractRenderState stores the entity and partial tick in State, and submit reads them to build
 * two separate pose branches. The first is the animated brain, whose quads are emitted
 * double-sided with the model's own slime and goo faces filtered out. The second is a still goo
 * box of five faces drawn as custom geometry, and both branches centre on the footprint and scale
 * with size.
 */
package me.melrorix.shrooms.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.QuadInstance;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import me.melrorix.shrooms.Constants;
import me.melrorix.shrooms.client.registry.ClientModels;
import me.melrorix.shrooms.common.entity.KnowledgeDigesterBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.builders.UVPair;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector3fc;

public class KnowledgeDigesterRenderer implements BlockEntityRenderer<KnowledgeDigesterBlockEntity, KnowledgeDigesterRenderer.State> {
    /**
     * Vertical shift in blocks, added before scaling in submit and again in
     * rotateTowardClosestPlayerEyes so that the look-at origin matches where the model is drawn.
     */
    private static final float MODEL_Y_OFFSET = -0.75F;
    /**
     * Pivot in model units that the brain is scaled about; every GooFace position is also measured
     * from this point, so the goo box is centred on it.
     */
    private static final float BRAIN_CENTER_X = -0.00023F;
    private static final float BRAIN_CENTER_Y = 0.30623F;
    private static final float BRAIN_CENTER_Z = -0.00003F;
    /**
     * Shrinks the brain about the pivot, and also serves as the goo box's half-width before
     * padding is added.
     */
    private static final float BRAIN_SCALE = 0.6F;
    /**
     * Given in blocks; submitGooLayer divides it by the visual scale, so after GOO_SIZE_SCALE it
     * adds a fixed 0.1875 blocks to the goo half-width at any size.
     */
    private static final float GOO_PADDING_BLOCKS = 0.5F;
    private static final float GOO_SIZE_SCALE = 0.375F;
    private static final float GOO_ALPHA = 0.28F;

    /**
     * Keeps a reference to the live entity rather than copied values, so submit reads size and
     * level from the entity at submit time.
     */
    public static class State extends BlockEntityRenderState {
        KnowledgeDigesterBlockEntity entity;
        float partialTick;
    }

    private static final Identifier GOO_TEXTURE = Constants.prefix(
            "textures/block/knowledge_digester_goo.png");

    public KnowledgeDigesterRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(KnowledgeDigesterBlockEntity entity, State state, float partialTick, Vec3 camera, ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        // The super call fills the shared fields, including lightCoords, which submit uses for
        // both the brain and the goo.
        BlockEntityRenderer.super.extractRenderState(entity, state, partialTick, camera, breakProgress);
        state.entity = entity;
        state.partialTick = partialTick;
    }

    /**
     * Keeps drawing when the origin block leaves view, since the model is centred size/2 blocks
     * away from it and can extend past it.
     */
    public boolean shouldRenderOffScreen() {
        return true;
    }

    public int getViewDistance() {
        return 96;
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        KnowledgeDigesterBlockEntity entity = state.entity;
        float partialTick = state.partialTick;
        int light = state.lightCoords;
        int overlay = OverlayTexture.NO_OVERLAY;
        ModelManager modelManager = Minecraft.getInstance().getModelManager();
        QuadCollection brain = modelManager.getStandaloneModel(ClientModels.KNOWLEDGE_DIGESTER);

        int size = entity.size();
        // Without a level the animation clock starts at zero, so only the partial tick moves it.
        long gameTime = entity.getLevel() == null ? 0 : entity.getLevel().getGameTime();
        float ticks = gameTime + partialTick;
        // Bob amplitude grows with size: size 2 moves ±0.07 blocks over about 201 ticks (2π × 32).
        float bob = (float) Math.sin(ticks / 32.0F) * 0.035F * size;
        // Stays between 0.985 and 1.015, with a period of about 283 ticks (2π × 45).
        float pulse = 1.0F + (float) Math.sin(ticks / 45.0F) * 0.015F;
        // Size 2 gives 1.64; the goo branch uses this value without the pulse.
        float baseVisualScale = size * 0.82F;

        pose.pushPose();
        // Moves the origin to the footprint centre in x and z and to size/2 + bob + MODEL_Y_OFFSET
        // in y, the same point rotateTowardClosestPlayerEyes rebuilds in world space.
        pose.translate(size / 2.0F, size / 2.0F + bob + MODEL_Y_OFFSET, size / 2.0F);
        float visualScale = baseVisualScale * pulse;
        pose.scale(visualScale, visualScale, visualScale);

        // A missing standalone model skips only the brain; the goo is still drawn.
        if (brain != null) {
            pose.pushPose();
            rotateTowardClosestPlayerEyes(entity, partialTick, pose, bob);
            pose.pushPose();
            // Translating to the pivot, scaling and translating back shrinks the brain in place
            // about its centre instead of pulling it toward the origin.
            pose.translate(BRAIN_CENTER_X, BRAIN_CENTER_Y, BRAIN_CENTER_Z);
            pose.scale(BRAIN_SCALE, BRAIN_SCALE, BRAIN_SCALE);
            pose.translate(-BRAIN_CENTER_X, -BRAIN_CENTER_Y, -BRAIN_CENTER_Z);
            // White tint at full alpha, with doubleSided set so each quad is also emitted with
            // reversed winding and shows from both sides.
            submitQuads(brain, pose, collector, RenderTypes.translucentMovingBlock(), light, overlay, 1.0F, 1.0F,
                    1.0F, true);
            pose.popPose();
            pose.popPose();
        }

        // Popping here drops the bob, pulse and rotation before the goo branch starts.
        pose.popPose();

        pose.pushPose();
        // The goo sits at the block's base height with no bob or offset and uses the unpulsed
        // scale, so it stays still while the brain moves.
        pose.translate(size / 2.0F, 0.0F, size / 2.0F);
        pose.scale(baseVisualScale, baseVisualScale, baseVisualScale);
        submitGooLayer(baseVisualScale, pose, collector, light, overlay);
        pose.popPose();
    }

    private static void submitGooLayer(float visualScale, PoseStack pose, SubmitNodeCollector collector, int light, int overlay) {
        // For size 1 the scale is 0.82, so padding ≈ 0.6098, min ≈ (-0.6 - 0.6098) × 0.375 ≈
        // -0.4537 and max ≈ 0.4537, about 0.744 blocks wide after scaling.
        float padding = GOO_PADDING_BLOCKS / visualScale;
        float min = (-BRAIN_SCALE - padding) * GOO_SIZE_SCALE;
        float max = (BRAIN_SCALE + padding) * GOO_SIZE_SCALE;
        float bottom = BRAIN_CENTER_Y + min;
        pose.pushPose();
        // Lifting by -bottom puts the box's lowest face at y 0, so the goo rests on the block
        // base; in the size-1 case the lift is about 0.1475 model units.
        pose.translate(0.0F, -bottom, 0.0F);
        // The top and four sides go out in one submission; the box has no bottom face.
        collector.submitCustomGeometry(pose, RenderTypes.entityTranslucent(GOO_TEXTURE), (submittedPose, vertices) -> {
            renderSquareFace(vertices, submittedPose, light, overlay, GooFace.UP, min, max);
            renderSquareFace(vertices, submittedPose, light, overlay, GooFace.NORTH, min, max);
            renderSquareFace(vertices, submittedPose, light, overlay, GooFace.SOUTH, min, max);
            renderSquareFace(vertices, submittedPose, light, overlay, GooFace.EAST, min, max);
            renderSquareFace(vertices, submittedPose, light, overlay, GooFace.WEST, min, max);
        });
        pose.popPose();
    }

    /**
     * Emits one quad from the corners (min,min), (max,min), (max,max), (min,max) in the face's own
     * u/v plane, sharing one normal taken through the pose's normal matrix.
     */
    private static void renderSquareFace(VertexConsumer vertices, PoseStack.Pose pose, int light, int overlay, GooFace face, float min, float max) {
        Matrix4f matrix = pose.pose();
        Vector3f normal = face.normal(pose.normal());
        addVertex(vertices, matrix, normal, face, min, min, min, max, light, overlay);
        addVertex(vertices, matrix, normal, face, max, min, min, max, light, overlay);
        addVertex(vertices, matrix, normal, face, max, max, min, max, light, overlay);
        addVertex(vertices, matrix, normal, face, min, max, min, max, light, overlay);
    }

    /**
     * The UV maps u and v from [min, max] onto [0, 1], so the texture spans each face exactly
     * once: u = min gives 0 and u = max gives 1.
     */
    private static void addVertex(VertexConsumer vertices, Matrix4f matrix, Vector3f normal, GooFace face, float u, float v, float min, float max, int light, int overlay) {
        Vector3f position = face.position(u, v, min, max);
        vertices.addVertex(matrix, position.x(), position.y(), position.z())
                .setColor(1.0F, 1.0F, 1.0F, GOO_ALPHA)
                .setUv((u - min) / (max - min), (v - min) / (max - min))
                .setOverlay(overlay)
                .setLight(light)
                .setNormal(normal.x(), normal.y(), normal.z());
    }

    /**
     * Each constant places the (u, v) square on one side of a cube centred on the brain pivot,
     * fixing the third axis at min or max, and carries that side's outward unit normal.
     */
    private enum GooFace {
        UP(0.0F, 1.0F, 0.0F) {
            @Override
            Vector3f position(float u, float v, float min, float max) {
                return new Vector3f(BRAIN_CENTER_X + u, BRAIN_CENTER_Y + max, BRAIN_CENTER_Z + v);
            }
        },
        DOWN(0.0F, -1.0F, 0.0F) {
            @Override
            Vector3f position(float u, float v, float min, float max) {
                return new Vector3f(BRAIN_CENTER_X + u, BRAIN_CENTER_Y + min, BRAIN_CENTER_Z + v);
            }
        },
        NORTH(0.0F, 0.0F, -1.0F) {
            @Override
            Vector3f position(float u, float v, float min, float max) {
                return new Vector3f(BRAIN_CENTER_X + u, BRAIN_CENTER_Y + v, BRAIN_CENTER_Z + min);
            }
        },
        SOUTH(0.0F, 0.0F, 1.0F) {
            @Override
            Vector3f position(float u, float v, float min, float max) {
                return new Vector3f(BRAIN_CENTER_X + u, BRAIN_CENTER_Y + v, BRAIN_CENTER_Z + max);
            }
        },
        EAST(1.0F, 0.0F, 0.0F) {
            @Override
            Vector3f position(float u, float v, float min, float max) {
                return new Vector3f(BRAIN_CENTER_X + max, BRAIN_CENTER_Y + v, BRAIN_CENTER_Z + u);
            }
        },
        WEST(-1.0F, 0.0F, 0.0F) {
            @Override
            Vector3f position(float u, float v, float min, float max) {
                return new Vector3f(BRAIN_CENTER_X + min, BRAIN_CENTER_Y + v, BRAIN_CENTER_Z + u);
            }
        };

        private final Vector3f normal;

        GooFace(float x, float y, float z) {
            this.normal = new Vector3f(x, y, z);
        }

        abstract Vector3f position(float u, float v, float min, float max);

        /**
         * Copies the stored normal before multiplying so the shared per-constant vector is never
         * altered.
         */
        Vector3f normal(Matrix3f matrix) {
            return new Vector3f(this.normal).mul(matrix);
        }
    }

    /**
     * Applies a yaw-only turn toward the nearest eligible player; it leaves the pose unchanged
     * when there is no level, no non-spectator player, or the player is almost straight above or
     * below.
     */
    private static void rotateTowardClosestPlayerEyes(KnowledgeDigesterBlockEntity entity, float partialTick, PoseStack pose, float bob) {
        if (entity.getLevel() == null) {
            return;
        }

        int size = entity.size();
        Vec3 digesterCenter = Vec3.atLowerCornerOf(entity.getBlockPos())
                .add(size / 2.0, size / 2.0 + bob + MODEL_Y_OFFSET, size / 2.0);
        Vec3 closestEyes = null;
        double closestDistance = Double.MAX_VALUE;

        for (Player player : entity.getLevel().players()) {
            if (player.isSpectator()) {
                continue;
            }

            Vec3 eyes = player.getEyePosition(partialTick);
            // Squared distance gives the same order as true distance without a square root; on a
            // tie the earlier player is kept because the test is strict.
            double distance = eyes.distanceToSqr(digesterCenter);
            if (distance < closestDistance) {
                closestDistance = distance;
                closestEyes = eyes;
            }
        }

        if (closestEyes == null) {
            return;
        }

        Vec3 look = closestEyes.subtract(digesterCenter);
        // With almost no horizontal offset atan2 has no stable angle, so the model keeps its
        // current facing.
        if (Math.abs(look.x) < 0.0001 && Math.abs(look.z) < 0.0001) {
            return;
        }

        // For a player due east (look.x > 0, look.z = 0) this gives 90 degrees, turning the
        // model's +Z side toward +X.
        float yaw = (float) Math.toDegrees(Math.atan2(look.x, look.z));
        pose.mulPose(Axis.YP.rotationDegrees(yaw));
    }

    private static void renderQuads(QuadCollection quads, PoseStack.Pose pose, VertexConsumer vertices, int light, int overlay, float r, float g,
                                    float b, float a, boolean doubleSided) {
        // One light, overlay and colour setup is shared by every quad, which is what gives the
        // flat, uniform shading.
        QuadInstance instance = new QuadInstance();
        instance.setLightCoords(light);
        instance.setOverlayCoords(overlay);
        // colorFromFloat takes alpha first; submitQuads always passes 1.0 for it.
        instance.setColor(ARGB.colorFromFloat(a, r, g, b));
        for (BakedQuad quad : quads.getAll()) {
            // Faces textured with a slime or goo sprite are dropped, so the only goo shown is the
            // box from submitGooLayer.
            if (isBuiltInGooQuad(quad)) {
                continue;
            }

            putBakedQuadWithFlatColor(vertices, pose, quad, instance, false);
            if (doubleSided) {
                putBakedQuadWithFlatColor(vertices, pose, quad, instance, true);
            }
        }
    }

    private static void putBakedQuadWithFlatColor(VertexConsumer vertices, PoseStack.Pose pose, BakedQuad quad, QuadInstance instance,
                                                  boolean reversed) {
        // Uses the quad's face direction, flipped when reversed, instead of per-vertex normals, so
        // the back copy is lit as facing the other way.
        Vector3f normal = pose.transformNormal((reversed ? quad.direction().getOpposite() : quad.direction()).getUnitVec3f(), new Vector3f());
        Matrix4f matrix = pose.pose();
        // Light and colour are read at index 0 and reused for all four vertices, adding the
        // material's light emission.
        int light = instance.getLightCoordsWithEmission(0, quad.materialInfo().lightEmission());
        int color = instance.getColor(0);
        int overlay = instance.overlayCoords();

        for (int i = 0; i < 4; i++) {
            // Walking 3, 2, 1, 0 reverses the winding so the second copy faces the opposite way.
            int vertex = reversed ? 3 - i : i;
            Vector3fc position = quad.position(vertex);
            long packedUv = quad.packedUV(vertex);
            vertices.addVertex(matrix, position.x(), position.y(), position.z())
                    .setColor(color)
                    .setUv(UVPair.unpackU(packedUv), UVPair.unpackV(packedUv))
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(normal.x(), normal.y(), normal.z());
        }
    }

    private static boolean isBuiltInGooQuad(BakedQuad quad) {
        // Matches on the sprite name's path only, so any path containing "slime" or "goo" anywhere
        // is excluded.
        String path = quad.materialInfo().sprite().contents().name().getPath();
        return path.contains("slime") || path.contains("goo");
    }

    /**
     * Builds a new quad with reversed vertices and UVs and the opposite direction, keeping the
     * material, baked normals and colours unchanged.
     */
    private static BakedQuad reversed(BakedQuad quad) {
        return new BakedQuad(
                quad.position3(),
                quad.position2(),
                quad.position1(),
                quad.position0(),
                quad.packedUV3(),
                quad.packedUV2(),
                quad.packedUV1(),
                quad.packedUV0(),
                quad.direction().getOpposite(),
                quad.materialInfo(),
                quad.bakedNormals(),
                quad.bakedColors()
        );
    }

    /**
     * Single-sided shorthand for the overload below.
     */
    private static void submitQuads(QuadCollection quads, PoseStack pose, SubmitNodeCollector collector, RenderType renderType,
                                    int light, int overlay, float r, float g, float b) {
        submitQuads(quads, pose, collector, renderType, light, overlay, r, g, b, false);
    }

    private static void submitQuads(QuadCollection quads, PoseStack pose, SubmitNodeCollector collector, RenderType renderType,
                                    int light, int overlay, float r, float g, float b, boolean doubleSided) {
        // Vertices are written later, inside the callback, using the pose the collector hands back
        // rather than the live stack.
        collector.submitCustomGeometry(pose, renderType, (submittedPose, vertices) ->
                renderQuads(quads, submittedPose, vertices, light, overlay, r, g, b, 1.0F, doubleSided));
    }
}
