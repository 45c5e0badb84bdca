/*
 * Runs a gnome's brain-based AI. A core activity handles item admiring and bartering, and an idle
 * activity covers looking around, wandering and approaching players; each update chooses between
 * admiring and idle. When a gnome sees dropped paper it sets a timed ADMIRING_ITEM memory. Once
 * that memory expires, the core behavior turns whatever the gnome holds into thrown items: either
 * a one-time robe trade, or a recipe match of the main-hand and off-hand items plus optional
 * gifts. Pickup rules accept items only when the matching hand is free, and activity changes pick
 * a sound from the brain's memory state.
 */
package me.melrorix.shrooms.common.entity.gnome;

import com.google.common.collect.ImmutableList;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

import me.melrorix.shrooms.common.entity.GnomeEntity;
import me.melrorix.shrooms.common.item.GnomeGiftItem;
import me.melrorix.shrooms.common.registry.EntityRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.ActivityData;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.entity.ai.behavior.BehaviorUtils;
import net.minecraft.world.entity.ai.behavior.DoNothing;
import net.minecraft.world.entity.ai.behavior.InteractWith;
import net.minecraft.world.entity.ai.behavior.InteractWithDoor;
import net.minecraft.world.entity.ai.behavior.LookAtTargetSink;
import net.minecraft.world.entity.ai.behavior.MoveToTargetSink;
import net.minecraft.world.entity.ai.behavior.OneShot;
import net.minecraft.world.entity.ai.behavior.RandomStroll;
import net.minecraft.world.entity.ai.behavior.RunOne;
import net.minecraft.world.entity.ai.behavior.SetEntityLookTarget;
import net.minecraft.world.entity.ai.behavior.SetLookAndInteract;
import net.minecraft.world.entity.ai.behavior.SetWalkTargetFromLookTarget;
import net.minecraft.world.entity.ai.behavior.declarative.BehaviorBuilder;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

public class GnomeAi {
    /**
     * Paper is the only loved item: it starts admiring, draws the gnome's gaze toward players
     * holding it, and is the off-hand half of the one recipe.
     */
    public static final Item BARTERING_ITEM = Items.PAPER;

    /**
     * Maps an ordered pair (main-hand item, off-hand item) to a template stack that is copied with
     * a count, never handed out directly. It is public and mutable, and every first item in a key
     * is also accepted by wantsToPickup into the main hand.
     */
    public static HashMap<Pair<Item, Item>, ItemStack> RECIPES = new HashMap<>();

    static {
        // Redstone in the main hand plus paper in the off hand yields initiation scrolls; the same
        // items in swapped hands do not match.
        RECIPES.put(Pair.of(Items.REDSTONE, Items.PAPER), new ItemStack(ItemsRegistry.INITIATION_SCROLL.get()));

    }

    /**
     * Builds new activity data on each call: core at priority 0, idle at priority 10.
     */
    public static List<ActivityData<GnomeEntity>> getActivities(GnomeEntity gnome) {
        return List.of(initCoreActivity(), initIdleActivity());
    }


    /**
     * Tries ADMIRE_ITEM before IDLE and keeps the first one the brain accepts, playing a sound
     * only when the chosen activity actually changed.
     */
    public static void updateActivity(GnomeEntity gnome) {
        Brain<GnomeEntity> brain = gnome.getBrain();
        // The snapshot is taken before the switch so the comparison below can tell whether it
        // changed.
        Activity activity = brain.getActiveNonCoreActivity().orElse(null);
        brain.setActiveActivityToFirstValid(ImmutableList.of(Activity.ADMIRE_ITEM, Activity.IDLE));
        Activity activity1 = (Activity)brain.getActiveNonCoreActivity().orElse(null);
        if (activity != activity1) {
            getSoundForCurrentActivity(gnome).ifPresent(gnome::makeSound);
        }

        // Aggression mirrors whether an attack target memory exists and is refreshed on every
        // call.
        gnome.setAggressive(brain.hasMemoryValue(MemoryModuleType.ATTACK_TARGET));
    }

    private static ActivityData<GnomeEntity> initCoreActivity() {
        return ActivityData.create(
                Activity.CORE,
                0,
                ImmutableList.of(
                        new LookAtTargetSink(45, 90),
                        new MoveToTargetSink(),
                        InteractWithDoor.create(),
                        BehaviorBuilder.create(
                                instance -> instance.group(instance.absent(MemoryModuleType.ADMIRING_ITEM))
                                        .apply(
                                                instance,
                                                admiringItem -> (level, entity, time) -> {
                                                    // Runs only while no ADMIRING_ITEM memory is set, so
                                                    // it fires once the admire timer expires; empty
                                                    // hands mean there is nothing to settle.
                                                    if (entity.getOffhandItem().isEmpty() && entity.getMainHandItem().isEmpty()) {
                                                        return false;
                                                    } else {
                                                        if (entity instanceof GnomeEntity gnomeEntity) {
                                                            // Trades or drops whatever is held and empties both
                                                            // hands, so on the next tick the empty-hands check
                                                            // stops this from repeating.
                                                            stopHoldingOffHandItem(level, gnomeEntity, true);
                                                        }

                                                        return true;
                                                    }
                                                }
                                        )
                        ),
                        BehaviorBuilder.create(
                                instance -> instance.group(
                                                instance.present(MemoryModuleType.NEAREST_VISIBLE_WANTED_ITEM),
                                                instance.absent(MemoryModuleType.ADMIRING_ITEM),
                                                instance.absent(MemoryModuleType.ADMIRING_DISABLED),
                                                instance.absent(MemoryModuleType.DISABLE_WALK_TO_ADMIRE_ITEM)
                                        )
                                        .apply(
                                                instance,
                                                (wantedItem, admiringItem, admiringDisabled, disableWalk) -> (level, entity, time) -> {
                                                    // The group's present() requirement guarantees this
                                                    // memory exists, so reading it here cannot come back
                                                    // empty.
                                                    ItemEntity itementity = instance.get(wantedItem);
                                                    if (!isLovedItem(itementity.getItem())) {
                                                        return false;
                                                    } else {
                                                        // Starts the admire timer for 98 to 163 ticks, since
                                                        // the upper bound is exclusive; while it lasts, the
                                                        // hand-settling behavior above stays blocked by its
                                                        // absent() requirement.
                                                        admiringItem.setWithExpiry(true, itementity.level().getRandom().nextInt(98, 164));
                                                        return true;
                                                    }
                                                }
                                        )
                        )
                )
        );
    }


    /**
     * The first entry makes the gnome watch any player within 14 blocks who holds paper, ahead of
     * the random looking and moving.
     */
    private static ActivityData<GnomeEntity> initIdleActivity() {
        return ActivityData.create(
                Activity.IDLE,
                10,
                ImmutableList.of(
                        SetEntityLookTarget.create((Predicate<LivingEntity>) GnomeAi::isPlayerHoldingLovedItem, 14.0F),
                        createIdleLookBehaviors(),
                        createIdleMovementBehaviors(),
                        SetLookAndInteract.create(EntityTypes.PLAYER, 4)
                )
        );
    }

    /**
     * Four look targets of equal weight, each within 8 blocks: players, villagers, other gnomes,
     * or any living entity.
     */
    private static ImmutableList<Pair<OneShot<LivingEntity>, Integer>> createLookBehaviors() {
        return
                ImmutableList.of(
                        Pair.of(SetEntityLookTarget.create(EntityTypes.PLAYER, 8.0F), 1),
                        Pair.of(SetEntityLookTarget.create(EntityTypes.VILLAGER, 8.0F), 1),
                        Pair.of(SetEntityLookTarget.create(EntityRegistry.GNOME.get(), 8.0F), 1),
                        Pair.of(SetEntityLookTarget.create(8.0F), 1));
    }

    /**
     * With the added DoNothing, each of the five options has weight 1, so RunOne picks each with a
     * 1-in-5 chance; a fifth of the time the gnome just waits 30 to 60 ticks.
     */
    private static RunOne<LivingEntity> createIdleLookBehaviors() {
        return new RunOne<>(
                ImmutableList.<Pair<? extends BehaviorControl<? super LivingEntity>, Integer>>builder()
                        .addAll(createLookBehaviors())
                        .add(Pair.of(new DoNothing(30, 60), 1))
                        .build()
        );
    }

    /**
     * Weights 2, 2, 2 and 1 total 7. Strolling at speed 0.6, walking to a piglin within 8 blocks
     * until 2 blocks away, and walking to the look target each get 2/7, and idling gets 1/7. The
     * look-target walk does not start while a player holding paper is seen.
     */
    private static RunOne<GnomeEntity> createIdleMovementBehaviors() {
        return new RunOne<>(
                ImmutableList.<Pair<? extends BehaviorControl<? super GnomeEntity>, Integer>>of(
                        Pair.of(RandomStroll.stroll(0.6F), 2),
                        Pair.of(InteractWith.of(EntityTypes.PIGLIN, 8, MemoryModuleType.INTERACTION_TARGET, 0.6F, 2), 2),
                        Pair.of(BehaviorBuilder.triggerIf(GnomeAi::doesntSeeAnyPlayerHoldingLovedItem, SetWalkTargetFromLookTarget.create(0.6F, 3)), 2),
                        Pair.of(new DoNothing(30, 60), 1)
                )
        );
    }

    /**
     * Settles the held items in one of two ways and always leaves both hands empty; the robe trade
     * is checked first and wins over any recipe.
     */
    private static void stopHoldingOffHandItem(ServerLevel serverLevel, GnomeEntity gnome, boolean shouldBarter) {
        ItemStack mainHand = gnome.getItemInHand(InteractionHand.MAIN_HAND);
        ItemStack offHand = gnome.getItemInHand(InteractionHand.OFF_HAND);
        // A tiny robe is traded once for a gnome's robe
        if(!gnome.hasTradedTinyRobe() && (mainHand.is(ItemsRegistry.TINY_ROBE.get())  || offHand.is(ItemsRegistry.TINY_ROBE.get()))){
            throwItems(gnome, List.of(new ItemStack(ItemsRegistry.GNOMES_ROBE.get())));
            // Removes one tiny robe from each hand that holds one; a hand without a robe shrinks
            // by zero.
            mainHand.shrink(mainHand.is(ItemsRegistry.TINY_ROBE.get()) ? 1 : 0);
            offHand.shrink(offHand.is(ItemsRegistry.TINY_ROBE.get()) ? 1 : 0);

            gnome.markTinyRobeTraded();
            // Whatever remains in either hand is thrown back before both hands are cleared.
            throwItems(gnome, List.of(mainHand, offHand));
            gnome.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            gnome.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
            return;
        }
        // Each result unit uses one item from each hand, so the smaller stack sets the amount: 5
        // redstone and 3 paper give 3.
        int resultAmount = Math.min(mainHand.getCount(), offHand.getCount());
        boolean hasValidInput = validRecipes(mainHand, offHand).findFirst().isPresent();
        if(hasValidInput) {
            // In that example, it throws 3 initiation scrolls plus any gifts and leaves 2 redstone
            // and 0 paper, which the lines below throw back and clear. With no match, both stacks
            // are thrown back untouched.
            throwItems(gnome, getBarterResponseItems(gnome, mainHand, offHand, resultAmount));
            mainHand.shrink(resultAmount);
            offHand.shrink(resultAmount);
        }

        throwItems(gnome, List.of(mainHand, offHand));
        gnome.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        gnome.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
    }


    /**
     * Aims at the nearest visible player the brain remembers, otherwise at a random nearby spot.
     */
    public static void throwItems(GnomeEntity gnome, List<ItemStack> items) {
        Optional<Player> optional = gnome.getBrain().getMemory(MemoryModuleType.NEAREST_VISIBLE_PLAYER);
        if (optional.isPresent()) {
            throwItemsTowardPlayer(gnome, optional.get(), items);
        } else {
            throwItemsTowardRandomPos(gnome, items);
        }
    }

    private static void throwItemsTowardRandomPos(GnomeEntity gnome, List<ItemStack> items) {
        throwItemsTowardPos(gnome, items, getRandomNearbyPos(gnome));
    }

    private static void throwItemsTowardPlayer(GnomeEntity gnome, Player player, List<ItemStack> items) {
        throwItemsTowardPos(gnome, items, player.position());
    }

    /**
     * Swings the off hand once for the whole batch and aims every item one block above the target
     * position; an empty list causes no swing.
     */
    private static void throwItemsTowardPos(GnomeEntity gnome, List<ItemStack> items, Vec3 pos) {
        if (!items.isEmpty()) {
            gnome.swing(InteractionHand.OFF_HAND);

            for (ItemStack itemstack : items) {
                BehaviorUtils.throwItem(gnome, itemstack, pos.add(0.0, 1.0, 0.0));
            }
        }
    }

    /**
     * RECIPES keys are unique and the filter needs exact equality, so at most one recipe matches.
     * The list therefore holds zero or one stack, with count resultAmount.
     */
    private static List<ItemStack> getBarterResponseItems(ItemStack mainHand, ItemStack offHand, int resultAmount) {
        List<ItemStack> responses = validRecipes(mainHand, offHand)
                .map(entry -> entry.getValue().copyWithCount(resultAmount)).toList();
                    return responses;
    }

    private static List<ItemStack> getBarterResponseItems(GnomeEntity gnome, ItemStack mainHand, ItemStack offHand, int resultAmount) {
        // Copied into an ArrayList because Stream.toList returns an unmodifiable list, and a gift
        // stack may be appended.
        List<ItemStack> responses = new ArrayList<>(getBarterResponseItems(mainHand, offHand, resultAmount));
        // GnomeGiftItem sets the gift count from the trade count and a fresh random long; a stack
        // is added only when the count is positive.
        int gifts = GnomeGiftItem.giftCountForTrades(resultAmount, gnome.getRandom().nextLong());
        if(gifts > 0 ){
            responses.add(new ItemStack(ItemsRegistry.GNOME_GIFT.get(), gifts));
        }
        return responses;
    }


    /**
     * The match depends on order: the main-hand item must be the key's first element and the
     * off-hand item its second.
     */
    private static Stream<Map.Entry<Pair<Item, Item>, ItemStack>>  validRecipes(ItemStack mainHand, ItemStack offHand) {
       return RECIPES.entrySet().stream().filter(entry ->  entry.getKey().equals(Pair.of(mainHand.getItem(), offHand.getItem())));
    }

    /**
     * Rules are checked in order and the first matching one decides, so paper is judged by the
     * off-hand rule even though it also appears in a recipe; everything is refused while admiring
     * is disabled.
     */
    public static boolean wantsToPickup(GnomeEntity gnome, ItemStack itemStack) {
        if (isAdmiringDisabled(gnome)) {
            return false;
        } else {
            // Shears are accepted only into an empty main hand.
            if (itemStack.is(Items.SHEARS)) {
                return gnome.getMainHandItem().isEmpty();
            }

            if (itemStack.is(BARTERING_ITEM)) {
                // Paper is refused only when the off hand already holds paper.
                return isNotHoldingLovedItemInOffHand(gnome);
            }

            // Any recipe's first item is accepted only when the main hand is free, matching its
            // place in the recipe key.
            if (RECIPES.keySet().stream().map(Pair::getFirst).anyMatch(item -> itemStack.is(item.asItem()))) {
                return isNotHoldingItemInMainHand(gnome);
            }

            // A tiny robe is accepted only until its single trade has happened.
            if(!gnome.hasTradedTinyRobe() && itemStack.is(ItemsRegistry.TINY_ROBE.get())){
                return isNotHoldingItemInMainHand(gnome);

            }

            return false;
        }
    }

    public static boolean isLovedItem(ItemStack itemStack) {
        return itemStack.is(BARTERING_ITEM);
    }

    /**
     * Admiring needs three things: admiring not disabled, no admire timer already running, and the
     * item being paper.
     */
    public static boolean canAdmire(GnomeEntity gnome, ItemStack itemStack) {
        return !isAdmiringDisabled(gnome) && !isAdmiringItem(gnome) && itemStack.is(BARTERING_ITEM);
    }

    public static Optional<SoundEvent> getSoundForCurrentActivity(GnomeEntity gnome) {
        // Empty when there is no non-core activity.
        return gnome.getBrain().getActiveNonCoreActivity().map(activity -> getSoundForActivity(gnome, activity));
    }

    /**
     * Conditions are checked in a fixed order and the first hit picks the sound. For example, a
     * converting gnome outside FIGHT gets the retreat sound even while admiring, and admiring wins
     * over jealousy.
     */
    private static SoundEvent getSoundForActivity(GnomeEntity gnome, Activity activity) {
        if (activity == Activity.FIGHT) {
            return SoundEvents.PIGLIN_ANGRY;
        } else if (gnome.isConverting()) {
            return SoundEvents.PIGLIN_RETREAT;
        } else if (activity == Activity.AVOID && isNearAvoidTarget(gnome)) {
            return SoundEvents.PIGLIN_RETREAT;
        } else if (activity == Activity.ADMIRE_ITEM) {
            return SoundEvents.PIGLIN_ADMIRING_ITEM;
        } else if (activity == Activity.CELEBRATE) {
            return SoundEvents.PIGLIN_CELEBRATE;
        } else if (seesPlayerHoldingLovedItem(gnome)) {
            return SoundEvents.PIGLIN_JEALOUS;
        } else {
            return isNearRepellent(gnome) ? SoundEvents.PIGLIN_RETREAT : SoundEvents.PIGLIN_AMBIENT;
        }
    }

    private static boolean isNearAvoidTarget(GnomeEntity gnome) {
        Brain<GnomeEntity> brain = gnome.getBrain();
        // False without an avoid target; otherwise true only when that target is closer than 12
        // blocks.
        return !brain.hasMemoryValue(MemoryModuleType.AVOID_TARGET)
                ? false
                : brain.getMemory(MemoryModuleType.AVOID_TARGET).get().closerThan(gnome, 12.0);
    }

    /**
     * Returns true as soon as any armor slot holds an item that makes piglins neutral.
     */
    public static boolean isWearingSafeArmor(LivingEntity gnome) {
        for (EquipmentSlot equipmentslot : EquipmentSlotGroup.ARMOR) {
            if (gnome.getItemBySlot(equipmentslot).makesPiglinsNeutral(gnome)) {
                return true;
            }
        }

        return false;
    }

    public static Optional<LivingEntity> getAvoidTarget(GnomeEntity gnome) {
        return gnome.getBrain().hasMemoryValue(MemoryModuleType.AVOID_TARGET)
                ? gnome.getBrain().getMemory(MemoryModuleType.AVOID_TARGET)
                : Optional.empty();
    }

    private static Vec3 getRandomNearbyPos(GnomeEntity gnome) {
        // Searches up to 4 blocks horizontally and 2 vertically for a land position, and falls
        // back to the gnome's own position when none is found.
        Vec3 vec3 = LandRandomPos.getPos(gnome, 4, 2);
        return vec3 == null ? gnome.position() : vec3;
    }


    private static boolean isAdmiringItem(GnomeEntity gnome) {
        return gnome.getBrain().hasMemoryValue(MemoryModuleType.ADMIRING_ITEM);
    }

    private static boolean isNearRepellent(GnomeEntity gnome) {
        return gnome.getBrain().hasMemoryValue(MemoryModuleType.NEAREST_REPELLENT);
    }

    private static boolean seesPlayerHoldingLovedItem(LivingEntity gnome) {
        return gnome.getBrain().hasMemoryValue(MemoryModuleType.NEAREST_PLAYER_HOLDING_WANTED_ITEM);
    }

    private static boolean doesntSeeAnyPlayerHoldingLovedItem(LivingEntity gnome) {
        return !seesPlayerHoldingLovedItem(gnome);
    }

    /**
     * Tests any living entity: true only for a player holding paper in either hand.
     */
    public static boolean isPlayerHoldingLovedItem(LivingEntity gnome) {
        return gnome.getType() == EntityTypes.PLAYER && gnome.isHolding(GnomeAi::isLovedItem);
    }

    private static boolean isAdmiringDisabled(GnomeEntity gnome) {
        return gnome.getBrain().hasMemoryValue(MemoryModuleType.ADMIRING_DISABLED);
    }

    private static boolean isNotHoldingItemInMainHand(GnomeEntity gnome) {
        return  gnome.getMainHandItem().isEmpty();
    }

    private static boolean isNotHoldingLovedItemInOffHand(GnomeEntity gnome) {
        // True when the off hand is empty or holds something other than paper.
        return gnome.getOffhandItem().isEmpty() ||   !isLovedItem(gnome.getOffhandItem());
    }


}
