// Stand-in for the host class net.minecraft.world.entity.player.Player, written from the shrooms mod's calls.
package net.minecraft.world.entity.player;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

/**
 * Thrower is set whatever includeThrowerName says, and the entity gets no toss velocity or pickup
 * delay here, unlike the game's drop.
 */
public class Player extends LivingEntity {
    public enum BedSleepingProblem { OTHER_PROBLEM }

    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final GameType gameMode;
    public int experienceLevel;

    public Player(Level level, GameType gameMode) {
        super(EntityTypes.PLAYER, level);
        this.gameMode = gameMode;
        this.abilities.mayfly = gameMode == GameType.CREATIVE;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public void onUpdateAbilities() {
    }

    public GameType gameMode() {
        return gameMode;
    }

    public boolean isSecondaryUseActive() {
        return isShiftKeyDown();
    }

    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.getSelectedItem() : super.getItemBySlot(slot);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) {
            inventory.setSelectedItem(stack);
        } else {
            super.setItemSlot(slot, stack);
        }
    }

    public boolean addItem(ItemStack stack) {
        return inventory.add(stack);
    }

    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) {
            return null;
        }
        ItemEntity entity = new ItemEntity(level(), getX(), getEyePosition().y() - 0.3, getZ(), stack);
        entity.setThrower(this);
        level().addFreshEntity(entity);
        return entity;
    }

    public void sendOverlayMessage(Component message) {
    }

    public void displayClientMessage(Component message, boolean overlay) {
    }

    public HitResult pick(double distance, float partialTick, boolean includeFluids) {
        Vec3 start = getEyePosition(partialTick);
        Vec3 step = getViewVector(partialTick).scale(0.05);
        Vec3 end = start.add(step.scale(distance / 0.05));
        // Samples the ray every 0.05 blocks and ignores includeFluids, unlike the game's exact
        // clip, which stops at fluid blocks when asked.
        for (double travelled = 0; travelled <= distance; travelled += 0.05) {
            Vec3 point = start.add(step.scale(travelled / 0.05));
            BlockHitResult hit = outlineHit(BlockPos.containing(point.x(), point.y(), point.z()), start, end);
            if (hit != null) {
                return hit;
            }
        }
        // The miss always reports the up face here, where the game uses the direction nearest the
        // view vector.
        return BlockHitResult.miss(end, Direction.UP, BlockPos.containing(end.x(), end.y(), end.z()));
    }

    // The nearest point where the segment enters the outline shape of the block at pos, or null.
    private BlockHitResult outlineHit(BlockPos pos, Vec3 start, Vec3 end) {
        BlockState state = level().getBlockState(pos);
        if (state.isAir()) {
            return null;
        }
        BlockHitResult nearest = null;
        for (AABB shape : state.getShape(level(), pos, CollisionContext.empty()).toAabbs()) {
            AABB box = shape.move(pos);
            Optional<Vec3> point = box.clip(start, end);
            if (point.isPresent() && (nearest == null || start.distanceToSqr(point.get()) < start.distanceToSqr(nearest.getLocation()))) {
                nearest = new BlockHitResult(point.get(), faceOf(box, point.get()), pos, false);
            }
        }
        return nearest;
    }

    private static Direction faceOf(AABB box, Vec3 point) {
        if (point.y() >= box.maxY - 1.0E-7) return Direction.UP;
        if (point.y() <= box.minY + 1.0E-7) return Direction.DOWN;
        if (point.x() >= box.maxX - 1.0E-7) return Direction.EAST;
        if (point.x() <= box.minX + 1.0E-7) return Direction.WEST;
        return point.z() >= box.maxZ - 1.0E-7 ? Direction.SOUTH : Direction.NORTH;
    }
}
