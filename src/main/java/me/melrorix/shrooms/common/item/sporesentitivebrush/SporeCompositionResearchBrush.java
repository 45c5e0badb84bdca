/*
 * Brush item that lets players research the spore makeup of blocks and entities. Using it starts a
 * continuous use. On each use tick on the server, `onUseTick` takes the current ray-trace target,
 * maps it to an id through `SporeCompositionTable` and spawns particles. It then passes the id to
 * `updateResearchState`. That method checks the player's stored research, records a new discovery
 * in two player data attachments and sends the updated data to the client.
 */
package me.melrorix.shrooms.common.item.sporesentitivebrush;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.network.PlayerResearchDidChange;
import me.melrorix.shrooms.spore.SporeAmount;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.composition.ResearchState;
import me.melrorix.shrooms.spore.composition.SporeCompositionRegistry;
import me.melrorix.shrooms.utils.RayTracing;

import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BrushItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

public class SporeCompositionResearchBrush extends BrushItem {

    public SporeCompositionResearchBrush(Properties properties) {
        super(properties);
    }

    /**
     * Starting a use and returning CONSUME is what makes the game call `onUseTick` on later ticks;
     * a use already in progress is left alone.
     */
    public InteractionResult use(@Nonnull Level level, @Nonnull Player player, @Nonnull InteractionHand usedHand) {
        if (player.isUsingItem()) return InteractionResult.PASS;
        player.startUsingItem(usedHand);
        return InteractionResult.CONSUME;
    }

    /**
     * A context without a player returns PASS, so no use starts.
     */
    public InteractionResult useOn(@Nonnull UseOnContext context) {
        Player player = context.getPlayer();


        if (player == null) return InteractionResult.PASS;
        player.startUsingItem(context.getHand());

        return InteractionResult.CONSUME;
    }

    private HitResult calculateHitResult(Player player) {
        // The target comes from the shared `RayTracing` instance, not from a trace cast from this
        // player.
        return RayTracing.INSTANCE.getTarget();
    }

    /**
     * Runs on every tick of use. Only players on the server get any effect.
     */
    public void onUseTick(@Nonnull Level level, @Nonnull LivingEntity livingEntity, @Nonnull ItemStack stack, int ticks) {
        if (livingEntity == null || !(livingEntity instanceof Player player)) return;

        if (level.isClientSide()) return;

        var lookedAt = calculateHitResult(player);

        if (lookedAt == null) return;
        if (lookedAt.getType() == HitResult.Type.MISS) return;

        // Stays null when the hit is neither a block nor an entity, or when the table has no id
        // for the target; `updateResearchState` then returns at once.
        Identifier itemId = null;
        if (lookedAt.getType() == HitResult.Type.BLOCK && lookedAt instanceof BlockHitResult b) {
            itemId = SporeCompositionTable.idFor(level.getBlockState(b.getBlockPos()));
            spawnDustParticles(level, b, level.getBlockState(b.getBlockPos()), player.getViewVector(1.0f), player.getMainArm());

        } else if (lookedAt.getType() == HitResult.Type.ENTITY && lookedAt instanceof EntityHitResult e) {
            // Random positions within the entity's bounding box, where the particle is placed.
            var x = e.getEntity().getRandomX(1.0D);
            var z = e.getEntity().getRandomZ(1.0d);
            var y = e.getEntity().getRandomY();
            var randomEntity = e.getEntity();
            itemId = SporeCompositionTable.idFor(randomEntity);

            level.addParticle(ParticleTypes.HAPPY_VILLAGER, x, y, z, 0, 0, 0);
        }
        // Runs every tick, so holding the brush on an already-researched target repeats the
        // "already known" message each tick.
        updateResearchState(player, itemId);
    }

    public void updateResearchState(Player player, Identifier itemId) {
        if (itemId == null) return;
        // The stored list is written with `List.copyOf`, which cannot be modified, so it is copied
        // into an ArrayList before adding. An absent attachment gives an empty list.
        var discoveredCompositions = (ArrayList<Identifier>) player.getExistingData(StorageRegistry.discoveredCompositionsAttachment)
                .map(i -> new ArrayList<>(i)).orElse(new ArrayList<>());
        SporeAmount discoveredSporeTypes = (SporeAmount) player.getExistingData(StorageRegistry.discoveredSporeTypes)
                .orElse(SporeAmount.empty());
        // The known-id check runs before any composition lookup, so known targets never reach the
        // discovery logic.
        if (discoveredCompositions.contains(itemId)) {
        	Component alreadyKnownMsg = Component
        		    .translatable("message.shrooms.sporeprint.alreadyKnown", itemId.toString());
            player.sendOverlayMessage(alreadyKnownMsg);
            return;
        }
        SporeAmount sporeComp = SporeCompositionTable.compositionOf(itemId);

        // A null composition ends without a message. An empty one sends the "undiscoverable"
        // message.
        if (sporeComp == null) return;
        if (sporeComp.getTypes().isEmpty()) {
            player.sendOverlayMessage(Component.translatable("message.shrooms.sporeprint.undiscoverable"));
            return;
        }
        // Rebuilds the research state from the spore types the player already knows and marks each
        // of them discovered.
        var state = SporeCompositionRegistry.shrooms(discoveredSporeTypes.getTypes());
        for (SporeType t : discoveredSporeTypes.getTypes()) {
            state.discover(t);
        }
        // Only the composition's first spore type decides whether it can be researched yet.
        ResearchState researchState = state.researchStateFor(sporeComp.getTypes().getFirst());
        if (researchState.equals(ResearchState.UNDISCOVERABLE)) {
            player.sendOverlayMessage(Component.translatable("message.shrooms.sporeprint.notYetDiscoverable"));
            return;
        }
        // Both attachments are updated only after every check has passed, so a rejected target
        // leaves the stored data unchanged.
        discoveredCompositions.add(itemId);
        discoveredSporeTypes.add(sporeComp);
        player.setData(StorageRegistry.discoveredCompositionsAttachment, List.copyOf(discoveredCompositions));
        player.setData(StorageRegistry.discoveredSporeTypes,
                discoveredSporeTypes);

        // Only server players get the packet that sends the new research data to the client.
        if (player instanceof ServerPlayer serverPlayer) {
            PacketDistributor.sendToPlayer(serverPlayer, new PlayerResearchDidChange(discoveredSporeTypes, List.copyOf(discoveredCompositions)));
        }
    }

    /**
     * Sprays block-dust particles from the brushed point. `i` mirrors the horizontal spray for
     * left-handed players. `j` is a random count of 7 to 11 particles, the upper bound of
     * `nextInt` being exclusive. Each velocity is the face's direction scaled by `i`, by 3 and by
     * a random factor in [0,1), with no vertical motion.
     */
    private void spawnDustParticles(Level level, BlockHitResult r, BlockState blockstate, Vec3 viewVec, HumanoidArm mainArm) {
        int i = mainArm == HumanoidArm.RIGHT ? 1 : -1;
        int j = level.getRandom().nextInt(7, 12);
        BlockParticleOption option = new BlockParticleOption(ParticleTypes.BLOCK, blockstate);
        Direction direction = r.getDirection();
        DustParticlesDelta dustParticlesDelta = DustParticlesDelta.fromDirection(viewVec, direction);
        Vec3 vec3 = r.getLocation();

        for (int k = 0; k < j; k++) {
            // On west and north faces the hit point lies on the block's minimum x or z, so
            // subtracting 1e-6 moves the spawn point just outside the block.
            level.addParticle(
                    option,
                    vec3.x() - (double) (direction == Direction.WEST ? 1.0E-6F : 0.0F), vec3.y, vec3.z() - (double) (direction == Direction.NORTH ? 1.0E-6F : 0.0F), dustParticlesDelta.xd() * (double) i * 3.0 * level.getRandom().nextDouble(), 0.0, dustParticlesDelta.zd() * (double) i * 3.0 * level.getRandom().nextDouble()
            );
        }
    }

    record DustParticlesDelta(double xd, double yd, double zd) {
        /**
         * Top and bottom faces use the horizontal direction perpendicular to the view: a view of
         * (1,0,0) gives (0,0,-1). Side faces use fixed values mostly along the face, and yd is
         * always 0.
         */
        public static DustParticlesDelta fromDirection(Vec3 viewVec, Direction direction) {
            double d = 0.0;

		return switch (direction) {
		case DOWN, UP -> new DustParticlesDelta(viewVec.z(), d, -viewVec.x());
		case NORTH -> new DustParticlesDelta(1.0, d, -0.1);
		case SOUTH -> new DustParticlesDelta(-1.0, d, 0.1);
		case WEST -> new DustParticlesDelta(-0.1, d, -1.0);
		case EAST -> new DustParticlesDelta(0.1, d, 1.0);
		};
        }
    }
}
