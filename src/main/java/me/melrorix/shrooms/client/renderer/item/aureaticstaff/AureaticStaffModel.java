/*
 * Points GeckoLib's defaulted item model at the shrooms:aureatic_staff identifier, from which it
 * derives the staff's geometry, texture and animation resource paths.
 */
package me.melrorix.shrooms.client.renderer.item.aureaticstaff;

import com.geckolib.model.DefaultedItemGeoModel;

import me.melrorix.shrooms.common.item.AureaticStaff;

import net.minecraft.resources.Identifier;

public class AureaticStaffModel extends DefaultedItemGeoModel<AureaticStaff> {

    public AureaticStaffModel() {
        super(Identifier.fromNamespaceAndPath("shrooms", "aureatic_staff"));
    }

}
