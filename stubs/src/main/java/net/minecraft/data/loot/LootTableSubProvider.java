// Stand-in for the host class net.minecraft.data.loot.LootTableSubProvider, written from the shrooms mod's calls.
package net.minecraft.data.loot;

import java.util.function.BiConsumer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public interface LootTableSubProvider {
    // Hands each built table to the output under its key.
    void generate(BiConsumer<ResourceKey<LootTable>, Object> output);
}
