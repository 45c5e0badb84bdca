/*
 * Summons a lightning bolt for a hyphae rune ritual, placed between the triggering rune and its
 * nearest neighbouring rune. perform checks that it runs on the server and that it is raining,
 * creates the bolt through the entity type registry, and asks strikePosition where to put it.
 * strikePosition scans nearby blocks for other rune block entities and uses distanceSqr to pick
 * the closest one.
 */
package me.melrorix.shrooms.ritual;

import java.util.Iterator;

import me.melrorix.shrooms.common.entity.HyphaeRuneEntity;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.spore.composition.Pair;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

class LightningRitual implements Ritual {


    /**
     * Horizontal reach of the neighbour scan; vertically the box reaches only one block up and
     * down.
     */
    private static final double RUNE_SEARCH_RADIUS = 3;

    @Override
    public Pair<ItemStack, Error> perform(HyphaeRuneEntity entity) {
        // On a client level nothing is spawned, and the result is still an empty stack with no
        // error.
        if (entity.getLevel() instanceof ServerLevel level) {
            // Can't summon lightning when it's not raining
            if (!level.isRaining()) {
                // Checked before the bolt is created, so a failed ritual spawns nothing.
                return new Pair<>(ItemStack.EMPTY, new Error("The ritual requires rain."));
            }

            final var type = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.withDefaultNamespace("lightning_bolt"));
            LightningBolt lightning = (LightningBolt) type.create(level, EntitySpawnReason.EVENT);

            // create may give null; the ritual then reports an error instead of spawning.
            if (lightning == null) {
                return new Pair<>(ItemStack.EMPTY, new Error("Unable to summon lightning."));
            }

            BlockPos strikePosition = strikePosition(entity);
            // strikePosition lies one block below the midpoint, so above() brings the bolt back to
            // midpoint height, at the bottom centre of that block.
            lightning.setPos((Vec3.atBottomCenterOf(strikePosition.above())));
            level.addFreshEntity(lightning);
        }
        return new Pair<>(ItemStack.EMPTY, null);


    }

    /// @return The position where this ritual's lightning should be summoned
    /// It lies halfway between the given rune and the nearest other hyphae rune around it, one block lower
    private BlockPos strikePosition(HyphaeRuneEntity center) {

        Level level = center.getLevel();

        // Search for nearby tiles close enough to this rune
        Vec3 corner = Vec3.atLowerCornerOf(center.getBlockPos());
        // A zero-size box at the rune's corner, grown by 3, 1 and 3, so the scan covers x-3 to
        // x+3, y-1 to y+1 and z-3 to z+3 around the rune.
        AABB boundingBox = new AABB(corner, corner).inflate(RUNE_SEARCH_RADIUS, 1, RUNE_SEARCH_RADIUS);
        // Keep track of the closest rune found (excluding the center rune)
        BlockPos closestRune = center.getBlockPos();
        double closestRuneDistance = Double.MAX_VALUE;

        for (BlockPos pos : BlockPos.betweenClosed(boundingBox)) {
            // Don't consider myself
            if (pos.equals(center.getBlockPos())) {
                continue;
            }

            if (!level.getBlockEntity(pos, BlockRegistry.Hyphae_RUNE_ENTITY.get()).isEmpty()) {
                var distanceToRune = distanceSqr(center.getBlockPos(), pos);
                if (distanceToRune < closestRuneDistance) {
                    closestRuneDistance = distanceToRune;
                    // betweenClosed reuses one mutable position, so a copy is kept. On equal
                    // distances the first rune found wins, because the test is strict.
                    closestRune = pos.immutable();
                }
            }
        }

        // Example: a centre at (0, 64, 0) and a nearest rune at (3, 64, 1) give x round(1.5)=2, y
        // 64-1=63 and z round(0.5)=1, so (2, 63, 1); Math.round rounds halves up.
        return BlockPos.containing(
                Math.round((center.getBlockPos().getX() + closestRune.getX()) / 2.),
                Math.round((center.getBlockPos().getY() + closestRune.getY()) / 2.) - 1,
                Math.round((center.getBlockPos().getZ() + closestRune.getZ()) / 2.)
        );
    }

    /**
     * Squared Euclidean distance; the values are only compared, so no square root is needed.
     */
    private double distanceSqr(BlockPos pos1, BlockPos pos2) {
        double dx = pos1.getX() - pos2.getX();
        double dy = pos1.getY() - pos2.getY();
        double dz = pos1.getZ() - pos2.getZ();

        return dx * dx + dy * dy + dz * dz;
    }

}
