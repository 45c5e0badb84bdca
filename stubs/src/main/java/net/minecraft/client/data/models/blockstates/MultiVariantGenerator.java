// Stand-in for the host class net.minecraft.client.data.models.blockstates.MultiVariantGenerator, written from the shrooms mod's calls.
package net.minecraft.client.data.models.blockstates;

import net.minecraft.client.data.models.MultiVariant;
import net.minecraft.world.level.block.Block;

public record MultiVariantGenerator(Block block, MultiVariant variant) implements BlockModelDefinitionGenerator {
    public static MultiVariantGenerator dispatch(Block block, MultiVariant variant) {
        return new MultiVariantGenerator(block, variant);
    }
}
