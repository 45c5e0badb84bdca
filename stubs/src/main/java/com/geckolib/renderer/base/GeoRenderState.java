// Stand-in for the host class com.geckolib.renderer.base.GeoRenderState, written from the shrooms mod's calls.
package com.geckolib.renderer.base;

import com.geckolib.constant.DataTicket;

public interface GeoRenderState {
    <D> void addGeckolibData(DataTicket<D> ticket, D data);
}
