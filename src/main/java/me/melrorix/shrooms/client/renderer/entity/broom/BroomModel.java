/*
 * GeckoLib model for vehicle entities that are GeoAnimatable. It returns the same broom model and
 * texture identifiers for every render state, each built once per model instance through
 * Constants.prefix. No animation identifier is given for any animatable, so nothing here varies by
 * entity or frame.
 */
package me.melrorix.shrooms.client.renderer.entity.broom;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import me.melrorix.shrooms.Constants;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.vehicle.VehicleEntity;

public class BroomModel<T extends VehicleEntity & GeoAnimatable> extends GeoModel<T> {
    private final Identifier model = Constants.prefix("broom");
    private final Identifier texture = Constants.prefix("textures/broom.png");

    @Override
    public Identifier getAnimationResource(T animatable) {
        return null;
    }

    @Override
    public Identifier getModelResource(GeoRenderState renderState) {
        return model;
    }

    @Override
    public Identifier getTextureResource(GeoRenderState renderState) {
        return texture;
    }
}
