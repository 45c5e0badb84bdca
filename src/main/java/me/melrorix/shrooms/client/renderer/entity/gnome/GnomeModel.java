/*
 * GeckoLib model for any living entity that is also GeoAnimatable. It returns the gnome model and
 * texture identifiers, built once per instance, for every render state. No animation identifier is
 * returned for any animatable.
 */
package me.melrorix.shrooms.client.renderer.entity.gnome;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import me.melrorix.shrooms.Constants;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;

public class GnomeModel<T extends LivingEntity & GeoAnimatable> extends GeoModel<T> {
    private final Identifier model = Constants.prefix("gnome");
    private final Identifier texture = Constants.prefix("textures/gnome.png");

    @Override
    public Identifier getModelResource(GeoRenderState renderState) {
        return  model;
    }

    @Override
    public Identifier getTextureResource(GeoRenderState renderState) {
        return texture;
    }

    @Override
    public Identifier getAnimationResource(T animatable) {
        return null;
    }
}
