// Stand-in for the host class net.neoforged.fml.event.IModBusEvent, written from the shrooms mod's calls.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
