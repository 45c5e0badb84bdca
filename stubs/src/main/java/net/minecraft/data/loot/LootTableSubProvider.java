// Stand-in for the host class net.minecraft.data.loot.LootTableSubProvider, written from the shrooms mod's calls.
package net.minecraft.data.loot;

public interface LootTableSubProvider {
}
