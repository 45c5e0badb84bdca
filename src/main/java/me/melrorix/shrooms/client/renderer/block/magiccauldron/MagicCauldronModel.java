/*
 * Supplies the GeckoLib model for the magic cauldron block entity, resolving its model assets from
 * the single shrooms:magic_cauldron resource location.
 */
package me.melrorix.shrooms.client.renderer.block.magiccauldron;

import me.melrorix.shrooms.common.entity.MagicCauldronEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedBlockGeoModel;

public class MagicCauldronModel extends DefaultedBlockGeoModel<MagicCauldronEntity> {
  public MagicCauldronModel() {
    super(ResourceLocation.fromNamespaceAndPath("shrooms", "magic_cauldron"));
  }

}
