/*
 * Points GeckoLib's defaulted item model at the shrooms:photophago_base identifier, from which it
 * derives the item's geometry, texture and animation resource paths.
 */
package me.melrorix.shrooms.client.renderer.item.photophagobase;

import com.geckolib.model.DefaultedItemGeoModel;

import me.melrorix.shrooms.common.item.PhotophagoBase;

import net.minecraft.resources.Identifier;

public class PhotophagoBaseModel extends DefaultedItemGeoModel<PhotophagoBase> {

    public PhotophagoBaseModel() {
        super(Identifier.fromNamespaceAndPath("shrooms", "photophago_base"));
    }

}
