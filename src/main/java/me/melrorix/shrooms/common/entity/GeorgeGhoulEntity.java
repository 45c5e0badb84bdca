/*
 * Runs a summoned ghoul that feeds on chaos spores from nearby vessels and can either be bargained
 * with or turned hostile. summon keeps a single tracked ghoul in a static weak reference, moves it
 * to the ritual when it still exists, and starts a fresh encounter. Each server tick dispatches on
 * a state held in synced entity data. Feeding drains chaos from the nearest usable jar; when no
 * jar remains, the ghoul either burrows away after enough feeding or turns on the nearest player.
 * A player holding a binding contract and a full pickletruffle can trade for a ring, while any
 * other interaction provokes the ghoul or sends it burrowing.
 */
package me.melrorix.shrooms.common.entity;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.util.GeckoLibUtil;

import java.lang.ref.WeakReference;
import java.util.Comparator;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nonnull;

import me.melrorix.shrooms.common.item.PickletruffleItem;
import me.melrorix.shrooms.common.registry.EntityRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class GeorgeGhoulEntity extends PathfinderMob implements GeoEntity {
    /**
     * The state is stored as its enum ordinal, so state() and the save data both depend on
     * GeorgeState's declaration order. Reordering the constants changes what clients and old saves
     * read.
     */
    private static final EntityDataAccessor<Integer> STATE =
            SynchedEntityData.defineId(GeorgeGhoulEntity.class, EntityDataSerializers.INT);
    /**
     * A weak reference, so this static field alone does not keep a removed or unloaded ghoul in
     * memory. summon validates it before reuse.
     */
    private static WeakReference<GeorgeGhoulEntity> activeGeorge = new WeakReference<>(null);

    private static final int FEEDING_RADIUS = 8;
    /**
     * Units of chaos consumed, after which an emptied ritual or a refused interaction sends the
     * ghoul burrowing instead of attacking.
     */
    private static final int CHAOS_REFUSAL_THRESHOLD = 48;

    /**
     * Anchor of the jar scan. It is null only if no encounter was started or saved, in which case
     * the ghoul scans around itself.
     */
    private BlockPos ritualCenter;
    /**
     * Cached jar position, checked again each tick before the area is rescanned.
     */
    private BlockPos currentJar;
    private int chaosConsumed;
    private int burrowTicks;
    /**
     * Set by a bargain and kept until the next encounter, so later draining shows BARGAINED rather
     * than FEEDING.
     */
    private boolean bargainCompleted;

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    public GeorgeGhoulEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
        // Persistence keeps the ghoul from despawning naturally while an encounter runs.
        this.setPersistenceRequired();
    }

    public static GeorgeGhoulEntity summon(ServerLevel level, BlockPos ritualCenter) {
        GeorgeGhoulEntity george = activeGeorge.get();
        // A ghoul that was removed, or is no longer the entity its level finds under its UUID, is
        // replaced by a newly created one.
        if (!isReusableActiveGeorge(george)) {
            george = EntityRegistry.GEORGE_GHOUL.get().create(level, EntitySpawnReason.EVENT);
            if (george == null) {
                throw new IllegalStateException("George Ghoul entity type did not create an entity");
            }
            level.addFreshEntity(george);
            activeGeorge = new WeakReference<>(george);
        } else if (george.level() instanceof ServerLevel oldLevel) {
            george.startBurrowing();
            if (oldLevel != level) {
                george.unRide();
            }
        }

        // The +0.5, +1.0 and +0.5 offsets place it at the horizontal center, standing on top of
        // the ritual block.
        george.teleportTo(level, ritualCenter.getX() + 0.5, ritualCenter.getY() + 1.0, ritualCenter.getZ() + 0.5,
                Set.of(), george.getYRot(), george.getXRot(), true);
        // A teleport to another level replaces the ghoul with a copy that keeps the same UUID.
        if (level.getEntity(george.getUUID()) instanceof GeorgeGhoulEntity moved && moved != george) {
            george = moved;
            activeGeorge = new WeakReference<>(george);
        }
        // Every summon restarts the encounter, clearing the chaos count, jar cache and bargain.
        george.beginEncounter(ritualCenter);
        return george;
    }

    private static boolean isReusableActiveGeorge(GeorgeGhoulEntity george) {
        return george != null && !george.isRemoved() && george.level() instanceof ServerLevel level
                && level.getEntity(george.getUUID()) == george;
    }

    private void beginEncounter(BlockPos center) {
        this.ritualCenter = center.immutable();
        this.currentJar = null;
        this.chaosConsumed = 0;
        this.burrowTicks = 0;
        this.bargainCompleted = false;
        setGeorgeState(GeorgeState.SEARCHING);
        setTarget(null);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(STATE, GeorgeState.SEARCHING.ordinal());
    }

    @Override
    public void tick() {
        super.tick();
        // Behaviour runs only on the server; clients just read the synced state.
        if (!(this.level() instanceof ServerLevel serverLevel)) return;

        switch (state()) {
            // SEARCHING is handled exactly like FEEDING, so the first tick after summon already
            // decides between feeding and aggression.
            case SEARCHING, FEEDING -> tickFeeding(serverLevel);
            case BARGAINED -> tickBargained(serverLevel);
            case AGGRESSIVE -> tickAggressive(serverLevel);
            case BURROWING -> tickBurrowing(serverLevel);
            default -> {}
        }
    }

    private void tickFeeding(ServerLevel level) {
        Optional<SporeVesselEntity> jar = currentChaosJar(level);
        if (jar.isPresent()) {
            drainJar(level, jar.get());
            return;
        }

        // With no jar left, the ghoul leaves peacefully after 48 or more units; otherwise it turns
        // hostile. For example, a ritual with no chaos jar in range makes it aggressive on its
        // first tick.
        if (chaosConsumed >= CHAOS_REFUSAL_THRESHOLD) {
            startBurrowing();
            return;
        }

        setGeorgeState(GeorgeState.AGGRESSIVE);
    }

    private void tickBargained(ServerLevel level) {
        Optional<SporeVesselEntity> jar = currentChaosJar(level);
        if (jar.isPresent()) {
            drainJar(level, jar.get());
            return;
        }

        // This branch never turns a bargained ghoul hostile; once the jars run dry, it burrows.
        startBurrowing();
    }

    private void tickAggressive(ServerLevel level) {
        // The 24-block radius matches the FOLLOW_RANGE attribute. With no player in range, the
        // previous target is kept.
        Player player = level.getNearestPlayer(this, 24.0);
        if (player != null) {
            setTarget(player);
        }
    }

    private void tickBurrowing(ServerLevel level) {
        burrowTicks++;
        // Over 30 ticks this emits puffs on ticks 4, 8, … 28, seven bursts in all, and then
        // discards the entity on tick 30.
        if (burrowTicks % 4 == 0) {
            level.sendParticles(ParticleTypes.POOF, getX(), getY() + 0.3, getZ(), 8, 0.45, 0.15, 0.45, 0.02);
        }
        if (burrowTicks >= 30) {
            discard();
        }
    }

    private Optional<SporeVesselEntity> currentChaosJar(ServerLevel level) {
        if (currentJar != null) {
            BlockEntity entity = level.getBlockEntity(currentJar);
            if (entity instanceof SporeVesselEntity vessel && isUsableChaosJar(vessel)) {
                return Optional.of(vessel);
            }
            currentJar = null;
        }

        // A one-block box inflated by 8. For a center at x=0 it spans -8 to 9, so after floor and
        // ceil the inclusive scan covers 18 positions per axis, 5832 block positions in all.
        AABB area = new AABB(ritualCenter == null ? blockPosition() : ritualCenter).inflate(FEEDING_RADIUS);
        return scanChaosJars(level, area);
    }

    // Picks the nearest usable chaos jar within the area and remembers it as the current jar
    private Optional<SporeVesselEntity> scanChaosJars(ServerLevel level, AABB area) {
        BlockPos
                .betweenClosedStream(
                        (int) Math.floor(area.minX),
                        (int) Math.floor(area.minY),
                        (int) Math.floor(area.minZ),
                        (int) Math.ceil(area.maxX),
                        (int) Math.ceil(area.maxY),
                        (int) Math.ceil(area.maxZ))
                .map(BlockPos::immutable)
                .map(level::getBlockEntity)
                .filter(SporeVesselEntity.class::isInstance)
                .map(SporeVesselEntity.class::cast)
                .filter(this::isUsableChaosJar)
                .min(java.util.Comparator.comparingDouble(vessel -> vessel.getBlockPos().distSqr(blockPosition())))
                .ifPresent(vessel -> currentJar = vessel.getBlockPos().immutable());

        // The field is null here whenever the scan found nothing, because currentChaosJar clears
        // any stale value before calling in. The block entity is looked up again and cast.
        return currentJar == null
                ? Optional.empty()
                : Optional.ofNullable(level.getBlockEntity(currentJar))
                        .filter(SporeVesselEntity.class::isInstance)
                        .map(SporeVesselEntity.class::cast);
    }

    private boolean isUsableChaosJar(SporeVesselEntity vessel) {
        SporeUnit unit = vessel.amountToTransfer();
        // A jar counts only if what it would hand over is chaos and more than zero.
        return unit.spore == SporeType.CHAOS && unit.amount > 0;
    }

    private void drainJar(ServerLevel level, SporeVesselEntity vessel) {
        currentJar = vessel.getBlockPos().immutable();
        // The bargain flag picks which of the two feeding states is shown while draining.
        setGeorgeState(bargainCompleted ? GeorgeState.BARGAINED : GeorgeState.FEEDING);
        // Requests one chaos unit per tick and counts it toward the refusal threshold.
        vessel.take(new SporeUnit(1, SporeType.CHAOS));
        chaosConsumed++;

        Vec3 jarCenter = Vec3.atCenterOf(vessel.getBlockPos());
        level.sendParticles(ParticleTypes.REVERSE_PORTAL, jarCenter.x(), jarCenter.y(), jarCenter.z(), 6, 0.2, 0.2, 0.2, 0.02);
        level.sendParticles(ParticleTypes.SOUL, getX(), getY() + 1.1, getZ(), 3, 0.25, 0.25, 0.25, 0.01);
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        return attemptBargain(player, hand);
    }

    public InteractionResult attemptBargain(Player player, InteractionHand hand) {
        // Clients report success without acting; the server decides the outcome.
        if (!(level() instanceof ServerLevel)) {
            return InteractionResult.SUCCESS;
        }

        // Only a feeding or bargained ghoul can be dealt with. A searching, aggressive or
        // burrowing ghoul passes on the interaction.
        if (state() != GeorgeState.FEEDING && state() != GeorgeState.BARGAINED) {
            return InteractionResult.PASS;
        }

        ItemStack held = player.getItemInHand(hand);
        // The contract must be in the interacting hand, but the full pickletruffle may sit in any
        // inventory slot.
        if (held.is(ItemsRegistry.BINDING_CONTRACT.get()) && hasFullPickletruffle(player)) {
            held.shrink(1);
            if (held.isEmpty()) {
                player.setItemInHand(hand, ItemStack.EMPTY);
            }
            // Only the first full pickletruffle in slot order is drained, the same one the check
            // above found.
            drainFirstFullPickletruffle(player);
            giveRing(player);
            bargainCompleted = true;
            setGeorgeState(GeorgeState.BARGAINED);
            return InteractionResult.CONSUME;
        }

        // Any other interaction, including an empty hand or a repeat visit after a bargain, either
        // ends the encounter or starts a fight with this player.
        if (chaosConsumed >= CHAOS_REFUSAL_THRESHOLD) {
            startBurrowing();
        } else {
            setGeorgeState(GeorgeState.AGGRESSIVE);
            setTarget(player);
        }
        return InteractionResult.CONSUME;
    }

    private boolean hasFullPickletruffle(Player player) {
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (stack.is(ItemsRegistry.PICKLETRUFFLE.get()) && PickletruffleItem.isFull(stack)) {
                return true;
            }
        }
        return false;
    }

    private void drainFirstFullPickletruffle(Player player) {
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (stack.is(ItemsRegistry.PICKLETRUFFLE.get()) && PickletruffleItem.isFull(stack)) {
                PickletruffleItem.drain(stack);
                return;
            }
        }
    }

    private void giveRing(Player player) {
        ItemStack ring = new ItemStack(ItemsRegistry.ENTROPY_READING_RING.get());
        // If the inventory cannot take the ring, it is dropped as an item at the player's
        // position.
        if (!player.getInventory().add(ring) && level() instanceof ServerLevel level) {
            level.addFreshEntity(new ItemEntity(level, player.getX(), player.getY(), player.getZ(), ring));
        }
    }

    public void startBurrowing() {
        // Clearing the target stops the melee goal from chasing, and zeroing burrowTicks restarts
        // the 30-tick countdown.
        setTarget(null);
        setGeorgeState(GeorgeState.BURROWING);
        burrowTicks = 0;
    }

    public GeorgeState state() {
        // Reads the ordinal back as an array index; a value outside the enum would throw.
        return GeorgeState.values()[entityData.get(STATE)];
    }

    public int chaosConsumed() {
        return chaosConsumed;
    }

    private void setGeorgeState(GeorgeState state) {
        entityData.set(STATE, state.ordinal());
    }

    // Takes no damage; hits only produce smoke
    @Override
    public boolean hurtServer(@Nonnull ServerLevel level, @Nonnull DamageSource source, float amount) {
        level.sendParticles(ParticleTypes.SMOKE, getX(), getY() + 1.0, getZ(), 8, 0.3, 0.4, 0.3, 0.01);
        return true;
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // Missing keys give null positions, zero counters, no bargain and SEARCHING, the same
        // values as a fresh encounter.
        this.ritualCenter = input.read("RitualCenter", BlockPos.CODEC).orElse(null);
        this.currentJar = input.read("CurrentJar", BlockPos.CODEC).orElse(null);
        this.chaosConsumed = input.getIntOr("ChaosConsumed", 0);
        this.burrowTicks = input.getIntOr("BurrowTicks", 0);
        this.bargainCompleted = input.getBooleanOr("BargainCompleted", false);
        setGeorgeState(GeorgeState.values()[input.getIntOr("GeorgeState", GeorgeState.SEARCHING.ordinal())]);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Null positions are left out and read back as null.
        if (ritualCenter != null) {
            output.store("RitualCenter", BlockPos.CODEC, ritualCenter);
        }
        if (currentJar != null) {
            output.store("CurrentJar", BlockPos.CODEC, currentJar);
        }
        output.putInt("ChaosConsumed", chaosConsumed);
        output.putInt("BurrowTicks", burrowTicks);
        output.putBoolean("BargainCompleted", bargainCompleted);
        output.putInt("GeorgeState", state().ordinal());
    }

    // A target is set only while aggressive; this goal walks the ghoul to it and strikes.
    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.0, true));
    }

    public static AttributeSupplier.Builder attributes() {
        // Follow range 24 matches the player search radius in tickAggressive.
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 80.0)
                .add(Attributes.MOVEMENT_SPEED, 0.28)
                .add(Attributes.ATTACK_DAMAGE, 7.0)
                .add(Attributes.FOLLOW_RANGE, 24.0)
                .add(Attributes.SCALE, 1.35);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}

    /**
     * SEARCHING and FEEDING lead to AGGRESSIVE or BURROWING, BARGAINED leads to BURROWING, and
     * BURROWING ends by discarding the entity.
     */
    public enum GeorgeState {
        SEARCHING,
        FEEDING,
        BARGAINED,
        AGGRESSIVE,
        BURROWING
    }
}
