// Stand-in for the host class net.minecraft.client.multiplayer.ClientLevel, written from the shrooms mod's calls.
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension, RegistryAccess registryAccess, long seed) {
        super(dimension, registryAccess, true, seed);
    }
}
