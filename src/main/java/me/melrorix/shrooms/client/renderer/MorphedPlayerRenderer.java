package me.melrorix.shrooms.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import me.melrorix.shrooms.common.item.MorphicCactusItem;
import me.melrorix.shrooms.common.registry.StorageRegistry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.storage.TagValueInput;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderArmEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

import org.joml.Vector3f;

@EventBusSubscriber(modid = "shrooms", value = Dist.CLIENT)
public final class MorphedPlayerRenderer {
    private static final AtomicInteger NEXT_MORPH_ENTITY_ID = new AtomicInteger(-1);
    /**
     * Keyed by player entity id; filled by getOrCreateMorph and cleared by forgetMorph.
     */
    private static final Map<Integer, CachedMorph> MORPHS = new HashMap<>();

    private MorphedPlayerRenderer() {
    }

    @SubscribeEvent
    public static void renderMorph(RenderPlayerEvent.Pre<?> event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) return;

        // The render state carries only the entity id, so the player is looked up in the client
        // level.
        int playerId = event.getRenderState().id;
        Entity entity = minecraft.level.getEntity(playerId);
        if (!(entity instanceof AbstractClientPlayer player) || !MorphicCactusItem.MorphUtil.isMorphed(player)) return;

        CachedMorph cached = getOrCreateMorph(player);
        if (cached == null) return;

        LivingEntity morph = cached.entity;
        morph.setPos(player.position());
        morph.setXRot(player.getXRot());
        morph.xRotO = player.xRotO;
        morph.setYRot(player.getYRot());
        morph.yRotO = player.yRotO;
        morph.yBodyRot = player.yBodyRot;
        morph.yBodyRotO = player.yBodyRotO;
        morph.yHeadRot = player.yHeadRot;
        morph.yHeadRotO = player.yHeadRotO;
        // Copying the age keeps time-driven animations in step with the player.
        morph.tickCount = player.tickCount;

        event.setCanceled(true);

        EntityRenderer<? super LivingEntity, ?> renderer = minecraft.getEntityRenderDispatcher().getRenderer(morph);
        EntityRenderState state = renderer.createRenderState(morph, event.getPartialTick());
        minecraft.getEntityRenderDispatcher().submit(
                state,
                minecraft.gameRenderer.gameRenderState().levelRenderState.cameraRenderState,
                0,
                0,
                0,
                event.getPoseStack(),
                event.getSubmitNodeCollector()
        );
    }

    @SubscribeEvent
    public static void renderMorphArm(RenderArmEvent<?> event) {
        if (!(event.getAvatar() instanceof AbstractClientPlayer player) || !MorphicCactusItem.MorphUtil.isMorphed(player)) return;

        CachedMorph cached = getOrCreateMorph(player);
        // With no usable hand cube, the event stays uncancelled and the normal player arm renders.
        if (cached == null || cached.hand == null) return;

        event.setCanceled(true);
        event.getSubmitNodeCollector().submitCustomGeometry(
                event.getPoseStack(),
                RenderTypes.entityTranslucent(cached.hand.texture),
                (pose, vertices) -> renderHandCuboid(
                        poseStackOf(pose),
                        vertices,
                        event.getLightCoords(),
                        cached.hand.cube,
                        event.getArm() == HumanoidArm.RIGHT
                )
        );
    }

    /**
     * Wraps a bare pose in a fresh stack whose top entry copies its matrix and normal matrix, so
     * renderHandCuboid can push and pop on it.
     */
    private static PoseStack poseStackOf(PoseStack.Pose pose) {
        PoseStack poseStack = new PoseStack();
        poseStack.last().pose().set(pose.pose());
        poseStack.last().normal().set(pose.normal());
        return poseStack;
    }

    @SubscribeEvent
    public static void forgetMorph(EntityLeaveLevelEvent event) {
        if (event.getLevel().isClientSide() && event.getEntity() instanceof AbstractClientPlayer) {
            MORPHS.remove(event.getEntity().getId());
        }
    }

    private static void renderHandCuboid(PoseStack poseStack, VertexConsumer vertices, int packedLight, ModelPart.Cube source, boolean rightArm) {
        poseStack.pushPose();
        // The arm is offset 5/16 of a block toward its own side and tilted 0.1 radians, mirrored
        // between right and left.
        poseStack.translate(rightArm ? -5.0F / 16.0F : 5.0F / 16.0F, 0.125F, 0.0F);
        poseStack.mulPose(Axis.ZP.rotation(rightArm ? 0.1F : -0.1F));

        PoseStack.Pose pose = poseStack.last();
        // Sizes are clamped to 0.001 so a flat cube does not divide by zero below.
        float sizeX = Math.max(0.001F, source.maxX - source.minX);
        float sizeY = Math.max(0.001F, source.maxY - source.minY);
        float sizeZ = Math.max(0.001F, source.maxZ - source.minZ);

        // remap the mob's cube onto an arm-sized box, keeping its UVs
        for (ModelPart.Polygon polygon : source.polygons) {
            // One normal per polygon, taken from the source polygon and turned by the current
            // pose.
            Vector3f normal = pose.transformNormal(polygon.normal(), new Vector3f());
            for (ModelPart.Vertex vertex : polygon.vertices()) {
                // Each axis is normalised to 0..1 over the source cube, then mapped to pixels. For
                // example, a vertex at maxX gives 1, so x is 2/16 and minX gives -2/16. The result
                // is a 4 by 12 by 4 pixel box.
                float x = Mth.lerp((vertex.x() - source.minX) / sizeX, -2.0F, 2.0F) / 16.0F;
                float y = Mth.lerp((vertex.y() - source.minY) / sizeY, -2.0F, 10.0F) / 16.0F;
                float z = Mth.lerp((vertex.z() - source.minZ) / sizeZ, -2.0F, 2.0F) / 16.0F;
                Vector3f position = pose.pose().transformPosition(x, y, z, new Vector3f());
                // The vertex colour is opaque white, so the texture's colours pass through
                // unchanged.
                vertices.addVertex(
                        position.x(),
                        position.y(),
                        position.z(),
                        0xFFFFFFFF,
                        vertex.u(),
                        vertex.v(),
                        OverlayTexture.NO_OVERLAY,
                        packedLight,
                        normal.x(),
                        normal.y(),
                        normal.z()
                );
            }
        }
        poseStack.popPose();
    }

    private static CachedMorph getOrCreateMorph(AbstractClientPlayer player) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) return null;

        CompoundTag morphData = player.getExistingData(StorageRegistry.MORPH_STATE).orElse(null);
        // Without a morph tag there is nothing to build, and callers leave normal player rendering
        // in place.
        if (morphData == null) return null;

        int playerId = player.getId();
        CachedMorph cached = MORPHS.get(playerId);
        // Reuse only while the stored copy equals the current tag and the morph belongs to the
        // current level. Otherwise a new morph entity is created.
        if (cached != null && cached.data.equals(morphData) && cached.entity.level() == minecraft.level) return cached;

        EntityType<?> type = MorphicCactusItem.MorphUtil.getMorphedType(player);
        if (type == null) return null;

        Entity created = type.create(minecraft.level, EntitySpawnReason.LOAD);
        if (!(created instanceof LivingEntity living)) return null;

        // Problems found while reading the tag are discarded, so a partly invalid tag still yields
        // an entity.
        living.load(TagValueInput.create(ProblemReporter.DISCARDING, player.registryAccess(), morphData));
        living.setId(NEXT_MORPH_ENTITY_ID.getAndDecrement());
        MobHand hand = createMobHand(living);
        // The tag is copied so that later changes to the player's live tag still differ from the
        // cached one, which triggers a rebuild.
        cached = new CachedMorph(morphData.copy(), living, hand);
        MORPHS.put(playerId, cached);
        return cached;
    }

    private static MobHand createMobHand(LivingEntity morph) {
        EntityRenderer<? super LivingEntity, ?> renderer = Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(morph);
        // Only living-entity renderers expose the texture and model needed for the hand.
        if (!(renderer instanceof LivingEntityRenderer livingRenderer)) return null;

        LivingEntityRenderState state = livingRenderer.createRenderState(morph, 0.0F);
        Identifier texture = livingRenderer.getTextureLocation(state);
        ModelPart root = livingRenderer.getModel().root();

        // pick the cube whose part name looks most like an arm
        ModelPart.Cube[] selected = new ModelPart.Cube[1];
        // Single-element arrays give the lambda mutable state.
        int[] selectedScore = {Integer.MIN_VALUE};
        root.visit(new PoseStack(), (pose, path, index, cube) -> {
            String name = path.toLowerCase(Locale.ROOT);
            int score = limbScore(name);
            // The first visited cube is taken even at score 0; later cubes replace it only with a
            // strictly higher score. For example, after visiting body (0), right_arm (60) and
            // left_arm (55), the right arm stays selected.
            if (selected[0] == null || score > selectedScore[0]) {
                selected[0] = cube;
                selectedScore[0] = score;
            }
        });

        return selected[0] == null ? null : new MobHand(texture, selected[0]);
    }

    private static int limbScore(String path) {
        // Checks run in order and the first match wins, so a path containing both right_arm and
        // hand scores 60.
        if (path.contains("right_arm") || path.contains("rightarm")) return 60;
        if (path.contains("left_arm") || path.contains("leftarm")) return 55;
        if (path.contains("hand")) return 50;
        if (path.contains("right_leg") || path.contains("rightleg")) return 40;
        if (path.contains("left_leg") || path.contains("leftleg")) return 35;
        if (path.contains("leg") || path.contains("foot")) return 30;
        return 0;
    }

    /**
     * data is the copied tag compared against the player's current tag to decide reuse; hand is
     * null when no cube could be chosen.
     */
    private record CachedMorph(CompoundTag data, LivingEntity entity, MobHand hand) {
    }

    private record MobHand(Identifier texture, ModelPart.Cube cube) {
    }
}
