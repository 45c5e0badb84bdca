/*
 * Gnome mob built on the brain system. The memory and sensor lists define what the brain can hold
 * and sense, and GnomeAi supplies the activities, picks the current one each server AI step, and
 * decides which items the gnome wants. Picked-up shears become beard hair, while other picked-up
 * items go to a hand. Whether it has traded a tiny robe and where its hut is are saved; the
 * current hut task lives only in memory.
 */
package me.melrorix.shrooms.common.entity;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.util.GeckoLibUtil;

import me.melrorix.shrooms.common.entity.gnome.GnomeAi;
import me.melrorix.shrooms.common.entity.gnome.GnomeTask;
import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.sensing.SensorType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A gnome. Its brain comes from GnomeAi, which decides what it picks up and how it barters. A
 * gnome may belong to a gnome hut, which hands it tasks.
 */
public class GnomeEntity extends PathfinderMob implements GeoEntity {
    /**
     * The brain only holds memory types listed here, so any memory a GnomeAi behaviour uses must
     * appear in this list.
     */
    private static final List<MemoryModuleType<?>> MEMORY_TYPES = List.of(
            MemoryModuleType.NEAREST_VISIBLE_WANTED_ITEM,
            MemoryModuleType.ADMIRING_ITEM,
            MemoryModuleType.ADMIRING_DISABLED,
            MemoryModuleType.DISABLE_WALK_TO_ADMIRE_ITEM,
            MemoryModuleType.NEAREST_VISIBLE_PLAYER,
            MemoryModuleType.ATTACK_TARGET,
            MemoryModuleType.AVOID_TARGET,
            MemoryModuleType.NEAREST_REPELLENT,
            MemoryModuleType.NEAREST_PLAYER_HOLDING_WANTED_ITEM,
            MemoryModuleType.INTERACTION_TARGET,
            MemoryModuleType.LOOK_TARGET,
            MemoryModuleType.WALK_TARGET,
            MemoryModuleType.PATH,
            MemoryModuleType.CANT_REACH_WALK_TARGET_SINCE,
            MemoryModuleType.DOORS_TO_CLOSE,
            MemoryModuleType.ITEM_PICKUP_COOLDOWN_TICKS);
    /**
     * NEAREST_ITEMS fills NEAREST_VISIBLE_WANTED_ITEM using wantsToPickUp, so GnomeAi's item
     * choice also limits what the gnome notices.
     */
    private static final List<SensorType<?>> SENSOR_TYPES = List.of(
            SensorType.NEAREST_LIVING_ENTITIES,
            SensorType.NEAREST_PLAYERS,
            SensorType.NEAREST_ITEMS);

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Set only by markTinyRobeTraded, never cleared, and saved, so the flag survives reloads.
     */
    private boolean tradedTinyRobe;
    /**
     * Position of the owning hut, or null when the gnome has none. It is saved with the gnome.
     */
    @Nullable
    private BlockPos hut;
    /**
     * Not saved: after a reload hasHutTask is false until assignTask is called again.
     */
    @Nullable
    private GnomeTask hutTask;

    public GnomeEntity(EntityType<? extends GnomeEntity> entityType, Level level) {
        super(entityType, level);
        // Without this, the mob's item pickup never reaches wantsToPickUp and pickUpItem.
        this.setCanPickUpLoot(true);
    }

    public static AttributeSupplier.Builder attributes() {
        // Scale 0.7 shrinks the gnome's size and hitbox to 70 percent.
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 9.0)
                .add(Attributes.SCALE, 0.7)
                .add(Attributes.MOVEMENT_SPEED, 0.25);
    }

    @Override
    protected Brain.Provider<GnomeEntity> brainProvider() {
        return Brain.provider(MEMORY_TYPES, SENSOR_TYPES, GnomeAi::getActivities);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Brain<GnomeEntity> getBrain() {
        // The cast holds because brainProvider builds the brain for GnomeEntity.
        return (Brain<GnomeEntity>) super.getBrain();
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        // Brain behaviours run first; GnomeAi then chooses the activity from the memories they
        // just updated.
        getBrain().tick(level, this);
        GnomeAi.updateActivity(this);
        super.customServerAiStep(level);
    }

    public void makeSound(SoundEvent sound) {
        this.playSound(sound, 1.0F, 1.0F);
    }

    /**
     * Gnomes never turn into anything else.
     */
    public boolean isConverting() {
        return false;
    }

    public boolean hasTradedTinyRobe() {
        return tradedTinyRobe;
    }

    public void markTinyRobeTraded() {
        this.tradedTinyRobe = true;
    }

    public boolean isAssignedTo(BlockPos hutPosition) {
        // Calling equals on the argument handles a gnome with no hut: equals(null) is false. A
        // null argument throws.
        return hutPosition.equals(hut);
    }

    public boolean hasHutTask() {
        return hutTask != null;
    }

    public void assignHut(BlockPos hutPosition) {
        // immutable() keeps a separate position, so later changes to a mutable position passed in
        // cannot move the hut.
        this.hut = hutPosition.immutable();
    }

    public void assignTask(GnomeTask task) {
        // Replaces any earlier task; null clears it.
        this.hutTask = task;
    }

    @Override
    public boolean wantsToPickUp(ServerLevel level, ItemStack stack) {
        // Delegated to GnomeAi, which also decides what the nearest-item sensor reports.
        return GnomeAi.wantsToPickup(this, stack);
    }

    /**
     * Shears are used on the gnome's own beard and thrown back one use worse. Paper is held in the
     * off hand, anything else it wants in the main hand.
     */
    @Override
    public void pickUpItem(ServerLevel level, ItemEntity itemEntity) {
        ItemStack stack = itemEntity.getItem();
        // Shears are never kept. The item entity is removed, 2 to 4 beard hair drop (nextInt's
        // upper bound is exclusive), and a copy of the shears with one more point of damage is
        // dropped back.
        if (stack.is(Items.SHEARS)) {
            ItemStack shears = stack.copy();
            itemEntity.discard();
            this.spawnAtLocation(level, new ItemStack(ItemsRegistry.GNOME_BEARD_HAIR.get(), this.getRandom().nextInt(2, 5)));
            shears.setDamageValue(shears.getDamageValue() + 1);
            this.spawnAtLocation(level, shears);
            return;
        }
        // Loved items go to the off hand and everything else to the main hand. The item already in
        // that hand is overwritten, not dropped.
        InteractionHand hand = GnomeAi.isLovedItem(stack) ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        // The whole stack is taken at once, not one item.
        this.setItemInHand(hand, stack.copy());
        itemEntity.discard();
    }

    @Override
    protected void addAdditionalSaveData(@Nonnull ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean("TradedTinyRobe", tradedTinyRobe);
        // A gnome without a hut writes no Hut entry; reading finds nothing and restores null.
        output.storeNullable("Hut", BlockPos.CODEC, hut);
    }

    @Override
    protected void readAdditionalSaveData(@Nonnull ValueInput input) {
        super.readAdditionalSaveData(input);
        // A missing key loads as not traded.
        this.tradedTinyRobe = input.getBooleanOr("TradedTinyRobe", false);
        this.hut = input.read("Hut", BlockPos.CODEC).orElse(null);
    }

    /**
     * No controllers are registered, so GeckoLib has no animations to run for the gnome.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }
}
