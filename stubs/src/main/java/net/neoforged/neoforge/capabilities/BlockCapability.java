// Stand-in for the host class net.neoforged.neoforge.capabilities.BlockCapability, written from the shrooms mod's calls.
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class BlockCapability<T, C> {
    private final Identifier name;
    final Map<BlockEntityType<?>, ICapabilityProvider<?, C, T>> providers = new HashMap<>();

    BlockCapability(Identifier name) {
        this.name = name;
    }

    public Identifier name() {
        return name;
    }

    // The host's lookup, as automation (pipes, hoppers) uses it: the provider registered for the
    // block entity's type at that position answers, or null when there is none.
    @SuppressWarnings("unchecked")
    public T getCapability(Level level, BlockPos pos, BlockState state, BlockEntity blockEntity, C context) {
        BlockEntity found = blockEntity != null ? blockEntity : level.getBlockEntity(pos);
        ICapabilityProvider<BlockEntity, C, T> provider = found == null ? null : (ICapabilityProvider<BlockEntity, C, T>) providers.get(found.getType());
        return provider == null ? null : provider.getCapability(found, context);
    }
}
