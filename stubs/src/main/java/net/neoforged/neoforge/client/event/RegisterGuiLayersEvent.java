// Stand-in for the host class net.neoforged.neoforge.client.event.RegisterGuiLayersEvent, written from the shrooms mod's calls.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;

public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    private final Map<Identifier, GuiLayer> layers = new LinkedHashMap<>();
    private final Map<Identifier, Identifier> placedBelow = new LinkedHashMap<>();

    /**
     * NeoForge also throws when other is not a registered layer, but this stub stores other
     * without that check.
     */
    public void registerBelow(Identifier other, Identifier id, GuiLayer layer) {
        if (layers.containsKey(id)) {
            throw new IllegalArgumentException("GUI layer " + id + " is already registered");
        }
        layers.put(id, layer);
        placedBelow.put(id, other);
    }

    public Map<Identifier, GuiLayer> getLayers() {
        return layers;
    }

    public Map<Identifier, Identifier> getPlacedBelow() {
        return placedBelow;
    }
}
