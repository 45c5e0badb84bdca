/*
 * Draws the staff item through GeckoLib, with each renderer building its own AureaticStaffModel to
 * find the item's assets.
 */
package me.melrorix.shrooms.client.renderer.item.aureaticstaff;

import com.geckolib.renderer.GeoItemRenderer;

import me.melrorix.shrooms.common.item.AureaticStaff;

public class AureaticStaffRenderer extends GeoItemRenderer<AureaticStaff> {
    public AureaticStaffRenderer() {
        super(new AureaticStaffModel());
    }
}
