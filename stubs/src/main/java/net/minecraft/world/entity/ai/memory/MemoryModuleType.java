// Stand-in for the host class net.minecraft.world.entity.ai.memory.MemoryModuleType, written from the shrooms mod's calls.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.EntityTracker;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Each type is a bare object known by identity alone, with no registry name or codec as in
 * Minecraft; PATH, DOORS_TO_CLOSE and CANT_REACH_WALK_TARGET_SINCE are wildcards here, while
 * Minecraft gives them concrete value types.
 */
public final class MemoryModuleType<U> {
    public static final MemoryModuleType<Boolean> ADMIRING_DISABLED = new MemoryModuleType<>();
    public static final MemoryModuleType<Boolean> ADMIRING_ITEM = new MemoryModuleType<>();
    public static final MemoryModuleType<LivingEntity> ATTACK_TARGET = new MemoryModuleType<>();
    public static final MemoryModuleType<LivingEntity> AVOID_TARGET = new MemoryModuleType<>();
    public static final MemoryModuleType<?> CANT_REACH_WALK_TARGET_SINCE = new MemoryModuleType<>();
    public static final MemoryModuleType<Boolean> DISABLE_WALK_TO_ADMIRE_ITEM = new MemoryModuleType<>();
    public static final MemoryModuleType<?> DOORS_TO_CLOSE = new MemoryModuleType<>();
    public static final MemoryModuleType<LivingEntity> INTERACTION_TARGET = new MemoryModuleType<>();
    public static final MemoryModuleType<Integer> ITEM_PICKUP_COOLDOWN_TICKS = new MemoryModuleType<>();
    public static final MemoryModuleType<EntityTracker> LOOK_TARGET = new MemoryModuleType<>();
    public static final MemoryModuleType<Player> NEAREST_PLAYER_HOLDING_WANTED_ITEM = new MemoryModuleType<>();
    public static final MemoryModuleType<BlockPos> NEAREST_REPELLENT = new MemoryModuleType<>();
    public static final MemoryModuleType<Player> NEAREST_VISIBLE_PLAYER = new MemoryModuleType<>();
    public static final MemoryModuleType<ItemEntity> NEAREST_VISIBLE_WANTED_ITEM = new MemoryModuleType<>();
    public static final MemoryModuleType<?> PATH = new MemoryModuleType<>();
    public static final MemoryModuleType<WalkTarget> WALK_TARGET = new MemoryModuleType<>();

    private MemoryModuleType() {
    }
}
