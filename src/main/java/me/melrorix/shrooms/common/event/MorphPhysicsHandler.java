/*
 * Applies per-tick movement, breathing and damage effects to players morphed into another entity
 * type. Before each player tick, the stored morph state sets the player's physical attributes. The
 * morph type then picks flight, wall climbing, slow falling, water breathing or random fire.
 * Water-breathing morphs pass their air value through DRY_AIR from the pre-tick handler to the
 * post-tick handler, and a damage handler cancels fire damage for fire-immune types.
 */
package me.melrorix.shrooms.common.event;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import me.melrorix.shrooms.common.item.DiminishroomItem;
import me.melrorix.shrooms.common.item.MorphicCactusItem;
import me.melrorix.shrooms.common.registry.StorageRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "shrooms")
public final class MorphPhysicsHandler {
    /**
     * Morph types granted creative-style flight; any other morph loses flight outside creative and
     * spectator.
     */
    private static final Set<EntityType<?>> FLYING_MORPHS = Set.of(
            EntityTypes.ALLAY,
            EntityTypes.BAT,
            EntityTypes.BEE,
            EntityTypes.BLAZE,
            EntityTypes.ENDER_DRAGON,
            EntityTypes.GHAST,
            EntityTypes.HAPPY_GHAST,
            EntityTypes.PARROT,
            EntityTypes.PHANTOM,
            EntityTypes.VEX,
            EntityTypes.WITHER
    );

    /**
     * Air value saved per player in the pre-tick. Weak keys let a removed player's entry be
     * dropped without cleanup, and the post-tick handler removes each entry it reads.
     */
    private static final Map<Player, Integer> DRY_AIR = Collections.synchronizedMap(new WeakHashMap<>());

    private MorphPhysicsHandler() {
    }

    @SubscribeEvent
    public static void applyMorphPhysics(PlayerTickEvent.Pre event) {
        Player player = event.getEntity();
        // Runs for every player, morphed or not, before the morph check.
        DiminishroomItem.tick(player);
        if (!MorphicCactusItem.MorphUtil.isMorphed(player)) {
            return;
        }

        player.getExistingData(StorageRegistry.MORPH_STATE)
                .ifPresent(state -> MorphicCactusItem.MorphUtil.applyPhysicalAttributes(player, state));

        EntityType<?> morphType = MorphicCactusItem.MorphUtil.getMorphedType(player);
        // A morphed player without a resolvable type gets attributes but none of the type-specific
        // effects below.
        if (morphType == null) {
            return;
        }

        applyFlight(player, morphType);
        applyClimbing(player, morphType);
        applySlowFall(player, morphType);
        applyAquaticBreathing(player, morphType);
        tryStartFire(player, morphType);
    }

    private static void applyFlight(Player player, EntityType<?> morphType) {
        boolean allowed = FLYING_MORPHS.contains(morphType);
        Abilities abilities = player.getAbilities();
        boolean changed = false;

        // Creative and spectator players keep their own flight. Any other player morphed into a
        // non-flying type loses it, whatever granted it. Abilities are resynced only on a change,
        // not every tick.
        if (allowed && !abilities.mayfly) {
            abilities.mayfly = true;
            changed = true;
        } else if (!allowed && !player.isCreative() && !player.isSpectator() && abilities.mayfly) {
            abilities.mayfly = false;
            abilities.flying = false;
            changed = true;
        }

        if (changed) {
            player.onUpdateAbilities();
        }
    }

    private static void applyClimbing(Player player, EntityType<?> morphType) {
        if ((morphType != EntityTypes.SPIDER && morphType != EntityTypes.CAVE_SPIDER)
                || !player.horizontalCollision) {
            return;
        }
        Vec3 motion = player.getDeltaMovement();
        // Pressing against a wall sets upward speed to at least 0.2. Falling at -0.5 becomes
        // climbing at 0.2, while rising at 0.4 is kept. Zero fall distance prevents fall damage.
        player.setDeltaMovement(motion.x(), Math.max(motion.y, 0.2D), motion.z());
        player.fallDistance = 0.0F;
    }

    private static void applySlowFall(Player player, EntityType<?> morphType) {
        if (morphType != EntityTypes.CHICKEN || player.onGround() || player.getDeltaMovement().y >= 0.0D) {
            return;
        }

        Vec3 motion = player.getDeltaMovement();
        // Each airborne falling tick scales vertical speed by 0.6, so -1.0 becomes -0.6. Fall
        // distance stays zero.
        player.setDeltaMovement(motion.x(), motion.y * 0.6D, motion.z());
        player.fallDistance = 0.0F;
    }

    private static void applyAquaticBreathing(Player player, EntityType<?> morphType) {
        if (!morphType.builtInRegistryHolder().is(EntityTypeTags.AQUATIC)) {
            return;
        }

        if (player.isEyeInFluid(FluidTags.WATER)) {
            player.setAirSupply(player.getMaxAirSupply());
            return;
        }

        // Out of water, air drops by one per tick. On the server, reaching -20 resets it to 0 and
        // deals 1 dry-out damage, so once air runs out the player takes 1 damage every 20 ticks.
        int air = player.getAirSupply() - 1;
        player.setAirSupply(air);
        if (air <= -20 && player.level() instanceof ServerLevel serverLevel) {
            player.setAirSupply(0);
            player.hurtServer(serverLevel, player.damageSources().dryOut(), 1.0F);
        }
        DRY_AIR.put(player, player.getAirSupply());
    }

    @SubscribeEvent
    public static void keepDryAir(PlayerTickEvent.Post event) {
        // The normal tick refills air out of water, so the value set before the tick is restored.
        Integer air = DRY_AIR.remove(event.getEntity());
        // Null when the player was in water or is not an aquatic morph this tick; the normal air
        // value then stands.
        if (air != null) {
            event.getEntity().setAirSupply(air);
        }
    }

    private static void tryStartFire(Player player, EntityType<?> morphType) {
        if (morphType != EntityTypes.BLAZE
                || player.level().isClientSide()
                || player.getRandom().nextInt(200) != 0) {
            return;
        }

        // Blaze morphs get a 1 in 200 chance per server tick. The spot is up to one block off
        // horizontally and 0 or 1 block above the feet block. Fire is placed only on an empty
        // block it can survive on.
        BlockPos target = player.blockPosition().offset(
                player.getRandom().nextInt(3) - 1,
                player.getRandom().nextInt(2),
                player.getRandom().nextInt(3) - 1
        );
        BlockState state = Blocks.FIRE.defaultBlockState();
        if (player.level().isEmptyBlock(target) && state.canSurvive(player.level(), target)) {
            player.level().setBlockAndUpdate(target, state);
        }
    }

    @SubscribeEvent
    public static void inheritFireImmunity(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof Player player)
                || !MorphicCactusItem.MorphUtil.isMorphed(player)
                || !event.getSource().is(DamageTypeTags.IS_FIRE)) {
            return;
        }

        EntityType<?> morphType = MorphicCactusItem.MorphUtil.getMorphedType(player);
        // Only fire-tagged damage to a morphed player gets here. Cancelling drops the whole hit
        // when the morph type is fire immune.
        if (morphType != null && morphType.fireImmune()) {
            event.setCanceled(true);
        }
    }
}
