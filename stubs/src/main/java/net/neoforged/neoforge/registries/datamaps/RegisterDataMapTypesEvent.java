// Stand-in for the host class net.neoforged.neoforge.registries.datamaps.RegisterDataMapTypesEvent, written from the shrooms mod's calls.
package net.neoforged.neoforge.registries.datamaps;

import java.util.ArrayList;
import java.util.List;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterDataMapTypesEvent extends Event implements IModBusEvent {
    private final List<DataMapType<?, ?>> types = new ArrayList<>();

    public <R, T> void register(DataMapType<R, T> type) {
        types.add(type);
    }

    public List<DataMapType<?, ?>> getTypes() {
        return types;
    }
}
