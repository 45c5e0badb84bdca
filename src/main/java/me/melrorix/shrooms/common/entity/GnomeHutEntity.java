/*
 * Keeps a hut block's identity and keeps gnomes working for it. On the server, tick counts down
 * checkCooldown and every TASK_CHECK_INTERVAL ticks calls dispatchAvailableTasks. That method
 * gathers the gnomes assigned to this position and counts how many have a task against a capacity
 * taken from the overworld clock. It then hands random tasks to idle gnomes, or spawns new ones,
 * until the count reaches that capacity. The identity (hut id, source dimension, source position)
 * is filled lazily by refreshIdentity once a level is attached, and is saved and loaded with the
 * block entity's data.
 */
package me.melrorix.shrooms.common.entity;

import java.util.List;

import me.melrorix.shrooms.common.entity.gnome.GnomeTask;
import me.melrorix.shrooms.common.hut.HutRealm;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.common.registry.EntityRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class GnomeHutEntity extends BlockEntity {

    /**
     * Ticks between dispatch passes, so at 20 ticks a second a check runs every five seconds.
     */
    static final int TASK_CHECK_INTERVAL = 100;

    private static final String HUT_ID_KEY = "hut_id";

    private static final String SOURCE_DIMENSION_KEY = "source_dimension";

    private static final String SOURCE_X_KEY = "source_x";

    private static final String SOURCE_Y_KEY = "source_y";

    private static final String SOURCE_Z_KEY = "source_z";

    /**
     * Not saved, so it starts at 0 after placement or loading, and the first server tick
     * dispatches at once because 0 is decremented to -1.
     */
    private int checkCooldown;

    private String hutId;

    private Identifier sourceDimension;

    private BlockPos sourcePosition;

    public GnomeHutEntity(final BlockPos pos, final BlockState state) {
        super(BlockRegistry.GNOME_HUT_ENTITY.get(), pos, state);
        this.sourcePosition = pos.immutable();
        // The overworld is a placeholder here: refreshIdentity replaces an overworld or null value
        // with the level's real dimension once a level is set.
        this.sourceDimension = Level.OVERWORLD.identifier();
        this.hutId = createHutId(this.sourcePosition);
    }

    public void tick() {
        if (this.level instanceof ServerLevel serverLevel && --this.checkCooldown <= 0) {
            this.checkCooldown = TASK_CHECK_INTERVAL;
            this.dispatchAvailableTasks(serverLevel);
        }
    }

    public void dispatchAvailableTasks(final ServerLevel serverLevel) {
        // Only gnomes within 32 blocks of the hut on each axis that report being assigned to this
        // exact position count as workers; gnomes assigned here but farther away are ignored and
        // may be replaced by spawned ones.
        final List<GnomeEntity> workers = serverLevel.getEntitiesOfClass(
                GnomeEntity.class,
                new AABB(this.worldPosition).inflate(32.0),
                gnome -> gnome.isAssignedTo(this.worldPosition));
        final int capacity = taskCapacity(serverLevel.getOverworldClockTime());
        // Gnomes already busy beyond capacity keep their tasks; the loop below only adds work.
        long working = workers.stream().filter(GnomeEntity::hasHutTask).count();

        // Each pass gives out one task and raises working by one, so the loop runs capacity minus
        // working times; for example, capacity 3 with one busy gnome gives out two tasks.
        while (working < capacity) {
            GnomeEntity gnome = workers.stream().filter(worker -> !worker.hasHutTask()).findFirst().orElse(null);
            if (gnome == null) {
                // With no idle gnome left, a new one is created, placed at the center of the block
                // above the hut, bound to this hut, spawned and added to the list.
                gnome = EntityRegistry.GNOME.get().create(serverLevel, EntitySpawnReason.EVENT);
                if (gnome == null) {
                    // If creation fails, dispatch stops and the shortfall is tried again on the
                    // next pass.
                    return;
                }
                gnome.setPos(Vec3.atCenterOf(this.worldPosition.above()));
                gnome.assignHut(this.worldPosition);
                serverLevel.addFreshEntity(gnome);
                workers.add(gnome);
            }

            final GnomeTask[] tasks = GnomeTask.values();
            // The task is picked uniformly from all GnomeTask constants.
            gnome.assignTask(tasks[serverLevel.getRandom().nextInt(tasks.length)]);
            working++;
        }
    }

    /**
     * Each identity accessor runs refreshIdentity first, so callers see values filled from the
     * current level and position instead of the constructor's placeholders.
     */
    public String hutId() {
        this.refreshIdentity();
        return this.hutId;
    }

    public Identifier sourceDimension() {
        this.refreshIdentity();
        return this.sourceDimension;
    }

    public BlockPos sourcePosition() {
        this.refreshIdentity();
        return this.sourcePosition;
    }

    public static String createHutId(final BlockPos position) {
        return HutRealm.format(position);
    }

    /**
     * A null or all-zero source position becomes the current position, and an overworld or null
     * dimension becomes the level's dimension when a level is attached. A blank id is rebuilt from
     * the source position and marked for saving. A hut recorded in the overworld therefore takes
     * the dimension of whatever level now holds it.
     */
    private void refreshIdentity() {
        if (this.sourcePosition == null || this.sourcePosition.equals(BlockPos.ZERO)) {
            this.sourcePosition = this.worldPosition.immutable();
        }

        if (this.level != null) {
            final Identifier currentDimension = this.level.dimension().identifier();
            if (this.sourceDimension == null || this.sourceDimension.equals(Level.OVERWORLD.identifier())) {
                this.sourceDimension = currentDimension;
            }
        }

        if (this.hutId == null || this.hutId.isBlank()) {
            this.hutId = createHutId(this.sourcePosition);
            this.setChanged();
        }
    }

    @Override
    protected void saveAdditional(final ValueOutput output) {
        super.saveAdditional(output);
        // Refreshing first means the saved values are the filled ones, not the constructor
        // defaults.
        this.refreshIdentity();
        output.putString(HUT_ID_KEY, this.hutId);
        output.putString(SOURCE_DIMENSION_KEY, this.sourceDimension.toString());
        output.putInt(SOURCE_X_KEY, this.sourcePosition.getX());
        output.putInt(SOURCE_Y_KEY, this.sourcePosition.getY());
        output.putInt(SOURCE_Z_KEY, this.sourcePosition.getZ());
    }

    @Override
    protected void loadAdditional(final ValueInput input) {
        super.loadAdditional(input);
        // Missing coordinates fall back to the current block position, one axis at a time.
        this.sourcePosition = new BlockPos(
                input.getIntOr(SOURCE_X_KEY, this.worldPosition.getX()),
                input.getIntOr(SOURCE_Y_KEY, this.worldPosition.getY()),
                input.getIntOr(SOURCE_Z_KEY, this.worldPosition.getZ()));
        this.sourceDimension = Identifier.tryParse(input.getStringOr(
                SOURCE_DIMENSION_KEY,
                Level.OVERWORLD.identifier().toString()));
        // tryParse gives null for a malformed id, which then falls back to the overworld.
        if (this.sourceDimension == null) {
            this.sourceDimension = Level.OVERWORLD.identifier();
        }
        this.hutId = input.getStringOr(HUT_ID_KEY, createHutId(this.sourcePosition));
    }

    /**
     * Wraps the clock into a 24000-tick day and returns how many gnomes may work at once: 1 for
     * 17000–18999, 3 for 0–1999 and 11000–12999, and 2 otherwise. Examples: 25000 wraps to 1000
     * and gives 3; -1000 wraps to 23000 and gives 2; 18000 gives 1.
     */
    public static int taskCapacity(final long dayTime) {
        final long time = Math.floorMod(dayTime, 24000L);
        if (time >= 17000L && time < 19000L) {
            return 1;
        }
        return time >= 2000L && (time < 11000L || time >= 13000L) ? 2 : 3;
    }
}
