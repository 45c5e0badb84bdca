/*
 * Block entity renderer for the photophago. Extraction copies the entity and partial tick into a
 * State. Submission hands both to the fuel ring renderer and then the item pad renderer, which
 * share one pose, collector and light level, with overlay 0. The constructor also bakes one thin
 * modifier part per Direction and keeps them in a map keyed by direction.
 */
package me.melrorix.shrooms.client.renderer.block.photophago;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;

import me.melrorix.shrooms.common.entity.PhotophagoEntity;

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
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

public class PhotophagoRenderer implements BlockEntityRenderer<PhotophagoEntity, PhotophagoRenderer.State> {
    /**
     * One baked part per Direction, each an 8 by 8 slab one unit thick on one side of the block.
     */
    private final HashMap<Direction, ModelPart> modifierModels;

    /**
     * Holds the entity itself rather than copies of its fields, so the sub-renderers read it
     * directly during submission.
     */
    public static class State extends BlockEntityRenderState {
        PhotophagoEntity entity;

        float partialTicks;
    }

    private final PhotophagoFuelRenderer fuelRenderer = new PhotophagoFuelRenderer();
    private final PhotophagoItemPadRenderer itemPadRenderer = new PhotophagoItemPadRenderer();

    public PhotophagoRenderer(BlockEntityRendererProvider.Context context) {
        MeshDefinition meshdefinition = new MeshDefinition();

        meshdefinition.getRoot()
                .addOrReplaceChild(
                        "contents",
                        CubeListBuilder.create()
                                .texOffs(0, 0)
                                .addBox(4f, 1f, 4f, 8f, 9f, 8f),
                        PartPose.ZERO
                );

        modifierModels = new HashMap<>();

        for (var direction : Direction.values()) {
            meshdefinition = new MeshDefinition();

            // Child names such as up_modifier or north_modifier come from Direction.getName.
            var childName = direction.getName() + "_modifier";

            int texU = 0;
            int texV = 0;
            float boxX, boxY, boxZ, boxWidth, boxHeight, boxDepth;

            // Boxes are in model units, 16 per block. UP covers y 0 to 1 and DOWN y 9 to 10; NORTH
            // covers z 13 to 14 and SOUTH z 2 to 3; WEST covers x 13 to 14 and the default branch,
            // reached only by EAST, x 2 to 3. Top and bottom span 4 to 12 on x and z; the side
            // boxes span y 1 to 9.
            switch (direction) {
                case UP:
                    boxX = 4F;
                    boxY = 0F;
                    boxZ = 4F;
                    boxWidth = 8F;
                    boxHeight = 1F;
                    boxDepth = 8F;
                    break;
                case DOWN:
                    boxX = 4F;
                    boxY = 9F;
                    boxZ = 4F;
                    boxWidth = 8F;
                    boxHeight = 1F;
                    boxDepth = 8F;
                    break;
                case NORTH:
                    boxX = 4F;
                    boxY = 1F;
                    boxZ = 13F;
                    boxWidth = 8F;
                    boxHeight = 8F;
                    boxDepth = 1F;
                    break;
                case SOUTH:
                    boxX = 4F;
                    boxY = 1F;
                    boxZ = 2F;
                    boxWidth = 8F;
                    boxHeight = 8F;
                    boxDepth = 1F;
                    break;
                case WEST:
                    boxX = 13F;
                    boxY = 1F;
                    boxZ = 4F;
                    boxWidth = 1F;
                    boxHeight = 8F;
                    boxDepth = 8F;
                    break;
                default:
                    boxX = 2F;
                    boxY = 1F;
                    boxZ = 4F;
                    boxWidth = 1F;
                    boxHeight = 8F;
                    boxDepth = 8F;
                    break;
            }

            meshdefinition.getRoot()
                    .addOrReplaceChild(
                            childName,
                            CubeListBuilder.create()
                                    .texOffs(texU, texV)
                                    .addBox(boxX, boxY, boxZ, boxWidth, boxHeight, boxDepth),
                            PartPose.ZERO
                    );

            // Every box uses texture offset 0, 0 on a 256 by 256 texture.
            LayerDefinition layerDefinition = LayerDefinition.create(meshdefinition, 256, 256);

            modifierModels.put(direction, layerDefinition.bakeRoot());
        }
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(
            PhotophagoEntity entity, State state, float partialTicks, Vec3 camera, ModelFeatureRenderer.CrumblingOverlay breakProgress
    ) {
        // The super call fills the base render state, including the lightCoords that submit passes
        // on.
        BlockEntityRenderer.super.extractRenderState(entity, state, partialTicks, camera, breakProgress);

        // submit receives only the State, so the entity and partial tick are stored here for the
        // sub-renderers.
        state.entity = entity;
        state.partialTicks = partialTicks;
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        // The model manager is fetched from the client each frame and supplies the standalone ring
        // and pad models.
        ModelManager mm = Minecraft.getInstance().getModelManager();

        // Fuel ring first, then item pad; each pops its own pose changes, so neither shifts the
        // other's placement.
        fuelRenderer.renderFuel(state.entity, state.partialTicks, pose, collector, state.lightCoords, 0, mm);
        itemPadRenderer.renderItemPad(state.entity, state.partialTicks, pose, collector, state.lightCoords, 0, mm);
    }
}
