/*
 * Builds a brain behaviour that aims an entity's look target and walk target at the wanted item it
 * currently sees, so that it walks onto the item. The behaviour reads four memories. It checks the
 * pickup cooldown, a caller predicate, distance, the world border and the entity's own loot flag,
 * and writes the two target memories only when every check passes. The first factory passes a
 * predicate that accepts every entity, so all the logic sits in the second.
 */
package me.melrorix.shrooms.common.entity.gnome;

import com.mojang.datafixers.kinds.K1;

import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.entity.ai.behavior.EntityTracker;
import net.minecraft.world.entity.ai.behavior.declarative.BehaviorBuilder;
import net.minecraft.world.entity.ai.behavior.declarative.MemoryAccessor;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.entity.item.ItemEntity;

public class PickupContract {

    public static BehaviorControl<LivingEntity> create(float speedModifier, boolean onlyIfAdultCanPickup, int maxDistToWalk) {
        return create((entity) -> true, speedModifier, onlyIfAdultCanPickup, maxDistToWalk);
    }

    public static <E extends LivingEntity> BehaviorControl<E> create(Predicate<E> canPickupLoot, float speedModifier, boolean onlyIfAdultCanPickup, int maxDistToWalk) {
        return BehaviorBuilder.create(
                instance -> {
                    // With the flag true, the walk target only has to be registered, so an
                    // existing walk target is overwritten. With it false, the memory must be
                    // absent, so the behaviour starts only when the entity has no walk target yet.
                    BehaviorBuilder<E, ? extends MemoryAccessor<? extends K1, WalkTarget>> behaviorbuilder = onlyIfAdultCanPickup
                            ? instance.registered(MemoryModuleType.WALK_TARGET)
                            : instance.absent(MemoryModuleType.WALK_TARGET);
                    return instance.group(
                                    instance.registered(MemoryModuleType.LOOK_TARGET),
                                    behaviorbuilder,
                                    instance.present(MemoryModuleType.NEAREST_VISIBLE_WANTED_ITEM),
                                    instance.registered(MemoryModuleType.ITEM_PICKUP_COOLDOWN_TICKS)
                            )
                            .apply(
                                    instance,
                                    (lookTarget, walkTarget, wantedItem, pickupCooldown) -> (level, entity, gameTime) -> {

                                        // The present requirement on NEAREST_VISIBLE_WANTED_ITEM
                                        // guarantees that get returns a value here.
                                        ItemEntity itementity = (ItemEntity) instance.get(wantedItem);
                                        Entity nearestLivingEntity = itementity;
                                        // Any remaining pickup cooldown blocks the start. The
                                        // distance test is strict, so with maxDistToWalk 8 an item
                                        // exactly 8 blocks away is rejected.
                                        if (instance.tryGet(pickupCooldown).isEmpty()
                                                && canPickupLoot.test(entity)
                                                && itementity.closerThan(entity, (double) maxDistToWalk)
                                                && entity.level().getWorldBorder().isWithinBounds(itementity.blockPosition())
                                                && entity.canPickUpLoot()) {
                                            lookTarget.set(new EntityTracker(nearestLivingEntity, true));
                                            // The look tracker follows the item's eye height while
                                            // the walk tracker does not. Closeness 0 makes the
                                            // path end on the item itself, and returning true
                                            // reports the behaviour as started.
                                            walkTarget.set(new WalkTarget(new EntityTracker(nearestLivingEntity, false), speedModifier, 0));
                                            return true;


                                        } else {
                                            return false;
                                        }
                                    }
                            );
                }
        );
    }
}
