/*
 * Draws the magic cauldron in two passes: first a water-textured translucent box whose height
 * follows the tank's fill fraction, then the GeckoLib model through the superclass. The box is
 * built once in the constructor, and each frame render reads the entity's tank to scale it. Push
 * and pop keep the fluid's translate and scale away from the GeckoLib pass.
 */
package me.melrorix.shrooms.client.renderer.block.magiccauldron;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import me.melrorix.shrooms.common.entity.MagicCauldronEntity;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class MagicCauldronRenderer extends GeoBlockRenderer<MagicCauldronEntity> {
  private final ModelPart contents;
  
  public MagicCauldronRenderer() {
    super(new MagicCauldronModel());
    var meshDef = new MeshDefinition();
    var root = meshDef.getRoot();

    
    // The box spans 4 to 12 on x and z and 1 to 10 on y, in model units of sixteen per block.
    root.addOrReplaceChild("contents",  CubeListBuilder.create()
    .texOffs(0, 0)
    .addBox(4.0f, 1.0f, 4.0f, 8.0f, 9.0f, 8.0f),
    PartPose.ZERO);

    // The 256 by 256 size is the texture size the box's UVs are mapped against.
    contents = LayerDefinition.create(meshDef, 256, 256).bakeRoot();
  }

  @Override
  public void render(MagicCauldronEntity entity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource,
      int packedLight, int packedOverlay, Vec3 cameraPos) {
    poseStack.pushPose();

    var texture = ResourceLocation.withDefaultNamespace("textures/block/water_still.png");
    VertexConsumer buffer = bufferSource.getBuffer(RenderType.entityTranslucent(texture));

    // Fill fraction from 0 to 1; an empty tank gives 0, which flattens the column entirely.
    var progress = ((float) entity.tank.getFluidAmount()) / (float)entity.tank.getCapacity();
    var lerp = partialTick;
    
    if (lerp > 1.0f) {
      lerp = 1.0f;
    }

    if  (lerp < 0.0f) {
      lerp = 0.0f;
    }

    // fluid column height follows the tank fill level
    poseStack.translate(0.0f, 0.5f, 0.0f);
    // The y scale is half the fraction, so a half-full tank gives 0.25 and a full tank 0.5.
    poseStack.scale(1.0f, (progress) / 2.0f, 1.0f);
    // The colour is packed ARGB, here fully opaque blue tinting the water texture.
    contents.render(poseStack, buffer, packedLight, packedOverlay, 0xff0000ff);

    // Popping before the superclass call keeps the GeckoLib model unscaled.
    poseStack.popPose();
    super.render(entity, partialTick, poseStack, bufferSource, packedLight, packedOverlay, cameraPos);
  }
}
