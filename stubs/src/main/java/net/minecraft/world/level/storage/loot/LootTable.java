// Stand-in for the host class net.minecraft.world.level.storage.loot.LootTable, written from the shrooms mod's calls.
package net.minecraft.world.level.storage.loot;

public class LootTable {
}
