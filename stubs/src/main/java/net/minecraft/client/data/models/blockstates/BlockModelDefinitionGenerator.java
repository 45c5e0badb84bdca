// Stand-in for the host class net.minecraft.client.data.models.blockstates.BlockModelDefinitionGenerator, written from the shrooms mod's calls.
package net.minecraft.client.data.models.blockstates;

import net.minecraft.world.level.block.Block;

public interface BlockModelDefinitionGenerator {
    Block block();
}
