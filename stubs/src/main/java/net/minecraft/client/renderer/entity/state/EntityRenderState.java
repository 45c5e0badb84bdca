// Stand-in for the host class net.minecraft.client.renderer.entity.state.EntityRenderState, written from the shrooms mod's calls.
package net.minecraft.client.renderer.entity.state;

import com.geckolib.constant.DataTicket;
import com.geckolib.renderer.base.GeoRenderState;
import java.util.HashMap;
import java.util.Map;

public class EntityRenderState implements GeoRenderState {
    public int id;
    public int lightCoords;
    public int outlineColor;
    private final Map<DataTicket<?>, Object> geckolibData = new HashMap<>();

    @Override
    public <D> void addGeckolibData(DataTicket<D> ticket, D data) {
        geckolibData.put(ticket, data);
    }
}
