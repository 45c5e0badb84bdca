/*
 * Game-test helper for the gnome entity, pairing the test player with the framework helper.
 * spawnGnome places a gnome at the centre of a block two blocks up and out from the player on each
 * axis, and every other method finds that gnome again by searching a small box around the same
 * block. spawnGnome must therefore run before any other method, or the gnome lookup finds nothing.
 * Drops are found with a wider search of three blocks around that block.
 */
package me.melrorix.shrooms.test.gnome;

import java.util.List;

import me.melrorix.shrooms.common.entity.GnomeEntity;
import me.melrorix.shrooms.common.registry.EntityRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public record GnomeDSL(Player player, ExtendedGameTestHelper helper) {

    public void spawnGnome() {
        // The EVENT spawn reason marks the gnome as spawned by the test rather than by world
        // generation or a spawn egg.
        var gnome = EntityRegistry.GNOME.get().create(helper.getLevel(), EntitySpawnReason.EVENT);
        helper.assertTrue(gnome != null, "Expected gnome creation");
        // Centring on the block keeps the gnome inside the one-block search box that gnome() uses.
        gnome.setPos(Vec3.atCenterOf(position()));
        helper.getLevel().addFreshEntity(gnome);
    }

    public void assertConfiguredAttributes() {
        helper.assertValueEqual(9.0, gnome().getAttributeValue(Attributes.MAX_HEALTH),
                "gnome maximum health");
        helper.assertTrue(Math.abs(0.7 - gnome().getAttributeValue(Attributes.SCALE)) < 1.0E-6,
                "Expected gnome scale to be 0.7, was " + gnome().getAttributeValue(Attributes.SCALE));
    }

    /**
     * Paper and shears must be accepted and stone refused, covering both answers of the pickup
     * filter.
     */
    public void assertPickupEligibility() {
        helper.assertTrue(gnome().wantsToPickUp(helper.getLevel(), new ItemStack(Items.PAPER)),
                "Expected gnome to want paper");
        helper.assertTrue(gnome().wantsToPickUp(helper.getLevel(), new ItemStack(Items.SHEARS)),
                "Expected gnome to want shears");
        helper.assertFalse(gnome().wantsToPickUp(helper.getLevel(), new ItemStack(Items.STONE)),
                "Expected gnome to reject stone");
    }

    /**
     * The shears are put into the world as an item entity and handed straight to pickUpItem, so
     * the test does not wait for the gnome to reach them over later ticks.
     */
    public void dropShearsForGnomeToPickUp() {
        var shears = new ItemEntity(helper.getLevel(), gnome().getX(), gnome().getY(), gnome().getZ(),
                new ItemStack(Items.SHEARS));
        helper.getLevel().addFreshEntity(shears);
        gnome().pickUpItem(helper.getLevel(), shears);
    }

    public void assertOneBeardHairDropped() {
        // Adds up the stack sizes of every beard-hair item entity in range, so one stack of three
        // and three stacks of one both count as three.
        var count = nearbyDrops(ItemsRegistry.GNOME_BEARD_HAIR.get()).stream()
                .mapToInt(entity -> entity.getItem().getCount())
                .sum();
        helper.assertTrue(count >= 2 && count <= 4,
                "Expected 2 to 4 Gnome Beard Hair after self-shearing, got " + count);
    }

    /**
     * Exactly one shears item entity may remain in range, and its damage must be 1: one use taken
     * from fresh shears.
     */
    public void assertReturnedShearsLostOneDurability() {
        var shears = nearbyDrops(Items.SHEARS);
        helper.assertValueEqual(1, shears.size(), "returned shears stack count");
        helper.assertValueEqual(1, shears.getFirst().getItem().getDamageValue(), "returned shears damage");
    }

    private List<ItemEntity> nearbyDrops(Item item) {
        return helper.getLevel().getEntitiesOfClass(ItemEntity.class, new AABB(position()).inflate(3),
                entity -> entity.getItem().is(item));
    }

    /**
     * Takes the first gnome within one block of position(); getFirst throws if the list is empty,
     * which ends the test when no gnome was spawned.
     */
    private GnomeEntity gnome() {
        return helper.getLevel().getEntitiesOfClass(GnomeEntity.class, new AABB(position()).inflate(1))
                .getFirst();
    }

    /**
     * Worked from the player's block each time: a player at (10, 64, 10) gives (12, 66, 12).
     */
    private BlockPos position() {
        return player.blockPosition().offset(2, 2, 2);
    }
}
