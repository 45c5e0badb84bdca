// Stand-in for the host class net.minecraft.world.entity.Entity, written from the shrooms mod's calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.neoforged.neoforge.attachment.AttachmentHolder;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

public class Entity extends AttachmentHolder {
    public enum RemovalReason { KILLED, DISCARDED }

    private static int nextId;

    private final EntityType<?> type;
    private Level level;
    private int id = ++nextId;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float xRot, yRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private RemovalReason removalReason;
    private Component customName;
    private boolean noGravity, shiftKeyDown, onGround, customNameVisible;
    private Pose pose = Pose.STANDING;
    private int airSupply = 300;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    public int tickCount;
    public float xRotO, yRotO;
    public double fallDistance;
    public boolean horizontalCollision;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
        this.bb = makeBoundingBox(position());
    }

    /**
     * Restores only the position here, while the real load also restores motion, rotation, UUID,
     * air, name and more.
     */
    public void load(ValueInput input) {
        input.read("Pos", Vec3.CODEC).ifPresent(this::setPos);
        readAdditionalSaveData(input);
    }

    /**
     * Writes only the position here, while the real method also saves motion, rotation, UUID, air,
     * name and more.
     */
    public void saveWithoutId(ValueOutput output) {
        output.store("Pos", Vec3.CODEC, position());
        addAdditionalSaveData(output);
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    protected void readAdditionalSaveData(ValueInput input) {
    }

    protected void addAdditionalSaveData(ValueOutput output) {
    }

    /**
     * Records the previous rotation and counts ticks only; the real tick also handles fire, fluids
     * and portals.
     */
    public void tick() {
        xRotO = xRot;
        yRotO = yRot;
        tickCount++;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public RegistryAccess registryAccess() {
        return level.registryAccess();
    }

    /**
     * Builds a fresh instance on each call, where the real method returns the level's shared one.
     */
    public DamageSources damageSources() {
        return new DamageSources(registryAccess());
    }

    public RandomSource getRandom() {
        return random;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public String getStringUUID() {
        return uuid.toString();
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.bb = makeBoundingBox(position());
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x(), pos.y(), pos.z());
    }

    public void copyPosition(Entity other) {
        setPos(other.getX(), other.getY(), other.getZ());
        this.xRot = other.getXRot();
        this.yRot = other.getYRot();
    }

    /**
     * Only sets the level field, without moving the entity into the other level as the real method
     * does.
     */
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<Relative> relatives, float yRot, float xRot, boolean resetCamera) {
        this.level = level;
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
        return true;
    }

    /**
     * Keeps this same instance in the new level, whereas the real method recreates the entity
     * there and removes the original.
     */
    public Entity teleport(TeleportTransition transition) {
        if (transition.newLevel() != level) {
            this.level = transition.newLevel();
            transition.newLevel().addFreshEntity(this);
        }
        setPos(transition.position());
        this.deltaMovement = transition.deltaMovement();
        this.yRot = transition.yRot();
        this.xRot = transition.xRot();
        transition.postTeleportTransition().onTransition(this);
        return this;
    }

    public void teleportRelative(double dx, double dy, double dz) {
        setPos(x + dx, y + dy, z + dz);
    }

    /**
     * Applies the movement without the collision checks that the real method makes.
     */
    public void move(MoverType type, Vec3 movement) {
        setPos(x + movement.x(), y + movement.y(), z + movement.z());
    }

    public float getXRot() {
        return xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    /**
     * Spreads half the width to each side, times scale, where the real method spreads a full width
     * to each side; getRandomZ does the same.
     */
    public double getRandomX(double scale) {
        return x + (2.0 * random.nextDouble() - 1.0) * getType().getDimensions().width() / 2.0 * scale;
    }

    public double getRandomY() {
        return y + random.nextDouble() * getType().getDimensions().height();
    }

    public double getRandomZ(double scale) {
        return z + (2.0 * random.nextDouble() - 1.0) * getType().getDimensions().width() / 2.0 * scale;
    }

    public double distanceToSqr(Entity other) {
        return position().distanceToSqr(other.position());
    }

    public void lookAt(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 from = anchor == EntityAnchorArgument.Anchor.EYES ? getEyePosition() : position();
        double dx = target.x() - from.x();
        double dy = target.y() - from.y();
        double dz = target.z() - from.z();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        this.xRot = (float) -Math.toDegrees(Math.atan2(dy, horizontal));
        this.yRot = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 movement) {
        this.deltaMovement = movement;
    }

    public void setDeltaMovement(double dx, double dy, double dz) {
        this.deltaMovement = new Vec3(dx, dy, dz);
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean onGround() {
        return onGround;
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, y + getType().getDimensions().eyeHeight(), z);
    }

    public Vec3 getEyePosition(float partialTick) {
        return getEyePosition();
    }

    public Vec3 getViewVector(float partialTick) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 getLookAngle() {
        return getViewVector(1.0F);
    }

    public AABB getBoundingBox() {
        return bb;
    }

    public void setBoundingBox(AABB bb) {
        this.bb = bb;
    }

    protected AABB makeBoundingBox(Vec3 pos) {
        EntityDimensions dimensions = getType().getDimensions();
        return AABB.ofSize(pos.add(0, dimensions.height() / 2.0, 0), dimensions.width(), dimensions.height(), dimensions.width());
    }

    public void refreshDimensions() {
        this.bb = makeBoundingBox(position());
    }

    public Pose getPose() {
        return pose;
    }

    public void setPose(Pose pose) {
        this.pose = pose;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    /**
     * Sets the pose directly, while the real method sets only the crouch flag and leaves pose
     * updates to other code.
     */
    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
        setPose(shiftKeyDown ? Pose.CROUCHING : Pose.STANDING);
    }

    public boolean isCrouching() {
        return pose == Pose.CROUCHING;
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isEyeInFluid(TagKey<Fluid> tag) {
        // Fluid tag contents come from datapacks, which this host does not read.
        return false;
    }

    public int getAirSupply() {
        return airSupply;
    }

    public void setAirSupply(int airSupply) {
        this.airSupply = airSupply;
    }

    public int getMaxAirSupply() {
        return 300;
    }

    public void remove(RemovalReason reason) {
        if (removalReason == null && level != null) {
            NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(this, level));
        }
        this.removalReason = reason;
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean isPickable() {
        return false;
    }

    public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) {
        return InteractionResult.PASS;
    }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    public Component getName() {
        return customName != null ? customName : getType().getDescription();
    }

    public Component getDisplayName() {
        return getName();
    }

    public String getScoreboardName() {
        return getStringUUID();
    }

    public PlayerTeam getTeam() {
        return level.getScoreboard().getPlayersTeam(getScoreboardName());
    }

    public void setCustomName(Component customName) {
        this.customName = customName;
    }

    public void setCustomNameVisible(boolean visible) {
        this.customNameVisible = visible;
    }

    public boolean closerThan(Entity other, double distance) {
        return distanceToSqr(other) < distance * distance;
    }

    public boolean isAlliedTo(Entity other) {
        PlayerTeam team = getTeam();
        return team != null && team == other.getTeam();
    }

    /**
     * Plays nothing, where the real method sends the sound to nearby players.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) {
    }

    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        if (stack.isEmpty()) {
            return null;
        }
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        return item;
    }

    public void sendSystemMessage(Component message) {
    }

    /**
     * Always succeeds, while the real method can refuse, for example when the vehicle cannot take
     * the passenger.
     */
    public boolean startRiding(Entity vehicle) {
        unRide();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    public void unRide() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    /**
     * Returns the first living passenger, where the real base class returns null and leaves this
     * to subclasses.
     */
    public LivingEntity getControllingPassenger() {
        return passengers.isEmpty() || !(passengers.getFirst() instanceof LivingEntity living) ? null : living;
    }

    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
        return new Vec3(0, dimensions.height(), 0);
    }
}
