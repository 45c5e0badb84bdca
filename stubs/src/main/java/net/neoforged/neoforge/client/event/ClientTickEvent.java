// Stand-in for the host class net.neoforged.neoforge.client.event.ClientTickEvent, written from the shrooms mod's calls.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    public static class Post extends ClientTickEvent {
    }
}
