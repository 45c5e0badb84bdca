// Stand-in for the host class net.neoforged.neoforge.transfer.fluid.FluidStacksResourceHandler, written from the shrooms mod's calls.
package net.neoforged.neoforge.transfer.fluid;

import com.mojang.serialization.Codec;
import java.util.Arrays;
import java.util.List;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.common.util.ValueIOSerializable;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.transaction.Transaction;

public class FluidStacksResourceHandler implements ResourceHandler<FluidResource>, ValueIOSerializable {
    private final FluidResource[] resources;
    private final int[] amounts;
    private final int capacity;

    public FluidStacksResourceHandler(int size, int capacity) {
        this.resources = new FluidResource[size];
        this.amounts = new int[size];
        this.capacity = capacity;
        Arrays.fill(resources, FluidResource.EMPTY);
    }

    public boolean isValid(int index, FluidResource resource) {
        return true;
    }

    protected void onContentsChanged(int index, FluidStack previousContents) {
    }

    public FluidResource getResource(int index) {
        return resources[index];
    }

    public int getAmountAsInt(int index) {
        return amounts[index];
    }

    public int getCapacityAsInt(int index, FluidResource resource) {
        return capacity;
    }

    public int insert(FluidResource resource, int amount, Transaction transaction) {
        int inserted = 0;
        for (int i = 0; i < resources.length && inserted < amount; i++) {
            // An empty resource is skipped here and inserts nothing, whereas NeoForge's handler
            // rejects an empty resource or a negative amount with an exception.
            if (resource.isEmpty() || !isValid(i, resource)) {
                continue;
            }
            if (!resources[i].isEmpty() && !resources[i].equals(resource)) {
                continue;
            }
            int moved = Math.min(amount - inserted, getCapacityAsInt(i, resource) - amounts[i]);
            if (moved <= 0) {
                continue;
            }
            int index = i;
            FluidResource previousResource = resources[i];
            int previousAmount = amounts[i];
            resources[i] = resource;
            amounts[i] += moved;
            inserted += moved;
            transaction.onRollback(() -> {
                resources[index] = previousResource;
                amounts[index] = previousAmount;
            });
            transaction.onCommit(() -> onContentsChanged(index, new FluidStack(previousResource.typeHolder(), previousAmount)));
        }
        return inserted;
    }

    @Override
    public void serialize(ValueOutput output) {
        // Only the amounts are written and read back, so after loading a slot keeps whatever fluid
        // was already in memory; NeoForge's handler saves each slot's fluid as well.
        output.store("FluidAmounts", Codec.INT.listOf(), Arrays.stream(amounts).boxed().toList());
    }

    @Override
    public void deserialize(ValueInput input) {
        List<Integer> loaded = input.read("FluidAmounts", Codec.INT.listOf()).orElse(List.of());
        for (int i = 0; i < amounts.length; i++) {
            amounts[i] = i < loaded.size() ? loaded.get(i) : 0;
            if (amounts[i] == 0) {
                resources[i] = FluidResource.EMPTY;
            }
        }
    }
}
