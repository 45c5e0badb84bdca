/*
 * Channel block entity that finds spore containers reachable through connected channels. outputs
 * walks depth-first from this channel over adjacent AureaticChannelEntity positions in all six
 * directions. For each channel reached, it collects every neighbouring SporeContainer whose
 * modification in the direction from the channel toward it is not PUSH. Each container is paired
 * with a copy of the path of positions leading to that channel. markDirty clears the last result
 * list.
 */
package me.melrorix.shrooms.common.entity;

import com.geckolib.animatable.GeoBlockEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.util.GeckoLibUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.spore.composition.Pair;
import me.melrorix.shrooms.spore.transfer.ITransferSpores;
import me.melrorix.shrooms.spore.transfer.SporeContainer;
import me.melrorix.shrooms.spore.transfer.SporeTransferModifier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class AureaticChannelEntity extends BlockEntity implements GeoBlockEntity {
    public AureaticChannelEntity(BlockPos pos, BlockState blockState) {
        super(BlockRegistry.AUREATIC_CHANNEL_ENTITY.get(), pos, blockState);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    public void clientTick() {
    }

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Holds the same list object that outputs() last returned, so markDirty also empties a list a
     * caller may still hold.
     */
    private ArrayList<Pair<BlockPos, ArrayList<BlockPos>>> cachedOutputs = new ArrayList<>();

    public ArrayList<Pair<BlockPos, ArrayList<BlockPos>>> outputs() {
        final var result = new ArrayList<Pair<BlockPos, ArrayList<BlockPos>>>();
        cachedOutputs = result;

        var path = new ArrayList<BlockPos>();

        traverse(path, worldPosition, channel -> {
            for (var direction : Direction.values()) {
                final var outputBlockPos = channel.getBlockPos().relative(direction);
                // level is used without a null check, so outputs must be called only after the
                // entity is in a level.
                final var output = level.getBlockEntity(outputBlockPos);
                if (!(output instanceof SporeContainer container)) {
                    continue;
                }

                final var modifierCap = ITransferSpores.from(container);
                final var isOutput = modifierCap.modificationAt(direction).getType() != SporeTransferModifier.Facade.PUSH;

                if (isOutput) {
                    // The path is copied because traversal keeps changing it. A container touching
                    // several channels appears once per adjacent channel, each time with its own
                    // path.
                    result.add(Pair.of(outputBlockPos, new ArrayList<>(path)));
                }
            }
        });

        return result;
    }

    public void markDirty() {
        cachedOutputs.clear();
    }

    private void traverse(ArrayList<BlockPos> path, BlockPos blockPos, Consumer<AureaticChannelEntity> consumer) {
        // The start position is marked visited and handed to the consumer as this entity before
        // its neighbours are explored.
        var traversed = new HashSet<BlockPos>();
        traversed.add(blockPos);
        path.add(blockPos);
        consumer.accept(this);

        traverse(path, blockPos, traversed, consumer);

        path.remove(path.size() - 1);
    }

    private void traverse(
            ArrayList<BlockPos> path,
            BlockPos blockPos,
            Set<BlockPos> traversed,
            Consumer<AureaticChannelEntity> consumer
    ) {
        for (var direction : Direction.values()) {
            var position = blockPos.relative(direction);
            // Each position is marked visited before it is checked. As a result, non-channel
            // positions are examined only once, and cycles in the channel network cannot recurse
            // forever.
            if (traversed.contains(position)) {
                continue;
            }
            traversed.add(position);
            path.add(position);

            final var blockEntity = level.getBlockEntity(position);
            if (blockEntity instanceof AureaticChannelEntity channel) {
                consumer.accept(channel);
                traverse(path, position, traversed, consumer);
            }

            path.remove(path.size() - 1);
        }
    }
}
