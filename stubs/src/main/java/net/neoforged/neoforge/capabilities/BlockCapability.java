// Stand-in for the host class net.neoforged.neoforge.capabilities.BlockCapability, written from the shrooms mod's calls.
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockCapability<T, C> {
    private final Identifier name;
    final Map<BlockEntityType<?>, ICapabilityProvider<?, C, T>> providers = new HashMap<>();

    BlockCapability(Identifier name) {
        this.name = name;
    }

    public Identifier name() {
        return name;
    }
}
