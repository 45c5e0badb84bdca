// Stand-in for the host class net.minecraft.world.level.storage.loot.parameters.LootContextParamSets, written from the shrooms mod's calls.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.util.context.ContextKeySet;

public final class LootContextParamSets {
    public static final ContextKeySet BLOCK = new ContextKeySet();

    private LootContextParamSets() {
    }
}
