/*
 * Entity that yields a codex item when used. On the server, interaction drops a codex one block
 * above and discards the holder. It reports every hit as handled without taking damage, and it
 * saves no extra data.
 */
package me.melrorix.shrooms.common.entity;

import javax.annotation.Nonnull;

import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class CodexHolder extends Entity {
    public CodexHolder(EntityType<?> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    public InteractionResult interact(@Nonnull Player player, @Nonnull InteractionHand interactionHand, @Nonnull Vec3 hitVec) {
        final var level = level();
        // With no level, or on the client, it defers to the base interaction, so the item is
        // created only on the server.
        if (level == null || level.isClientSide()) {
            return super.interact(player, interactionHand, hitVec);
        }

        final var codex = new ItemStack(ItemsRegistry.CODEX_MYCELIUM.get());
        final var itemEntity = new ItemEntity(level, this.getX(), this.getY() + 1, this.getZ(), codex);
        // The dropped codex cannot be picked up for 10 ticks.
        itemEntity.setPickUpDelay(10);
        level.addFreshEntity(itemEntity);

        this.remove(RemovalReason.DISCARDED);
        return InteractionResult.SUCCESS;
    }

    @Override
    public boolean hurtServer(ServerLevel serverLevel, @Nonnull DamageSource damageSource, float v) {
        // Reports the hit as handled without applying any damage.
        return true;
    }

    @Override
    public boolean isAlive() {
        // Reports itself as alive unconditionally.
        return true;
    }

    @Override
    public boolean isPickable() {
        // Being pickable lets the player's crosshair target the entity, which is how interact gets
        // reached.
        return true;
    }

    @Override
    protected void defineSynchedData(@Nonnull SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(@Nonnull ValueInput valueInput) {
    }

    @Override
    protected void addAdditionalSaveData(@Nonnull ValueOutput valueOutput) {
    }

    @Override
    protected AABB makeBoundingBox(Vec3 Vec3) {
        // Trims 0.3 from the positive X and Z sides and 0.7 from the top of the default box.
        return super.makeBoundingBox(Vec3).contract(0.3, 0.7, 0.3);
    }
}
