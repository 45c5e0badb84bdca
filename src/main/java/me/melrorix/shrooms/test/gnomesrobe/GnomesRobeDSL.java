/*
 * Test steps and assertions for Gnome's Robe. One path fills the player's main hand with a full
 * robe stack and checks it. The other spawns a gnome, hands it a Tiny Robe, ticks it and checks
 * the drops. Every world lookup shares one anchor, the block offset by (2, 2, 2) from the player's
 * block, so the spawn point, the gnome search box and the drop search box stay aligned. gnome()
 * needs spawnGnome to have run first.
 */
package me.melrorix.shrooms.test.gnomesrobe;

import me.melrorix.shrooms.common.entity.GnomeEntity;
import me.melrorix.shrooms.common.registry.EntityRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

/**
 * Domain assertions for Gnome's Robe contract and gnome trade behavior.
 */
public record GnomesRobeDSL(Player player, ExtendedGameTestHelper helper) {
    /**
     * Setting the count to getMaxStackSize puts the stack exactly at its configured capacity,
     * which assertIdentityAndCapacity reads back.
     */
    public void equipAtCapacity() {
        var robe = new ItemStack(ItemsRegistry.GNOMES_ROBE.get());
        robe.setCount(robe.getMaxStackSize());
        player.setItemInHand(InteractionHand.MAIN_HAND, robe);
    }

    public void spawnGnome() {
        var gnome = EntityRegistry.GNOME.get().create(helper.getLevel(), EntitySpawnReason.EVENT);
        helper.assertTrue(gnome != null, "Expected gnome creation");
        gnome.setPos(Vec3.atCenterOf(position()));
        helper.getLevel().addFreshEntity(gnome);
    }

    public void giveTinyRobeToGnome() {
        gnome().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemsRegistry.TINY_ROBE.get()));
    }

    public void waitForGnomeToAcceptTinyRobe() {
        // Ticks the gnome directly at most five times and stops as soon as it reports the trade
        // done. It never fails by itself, so a gnome that never trades is caught by
        // assertOneGnomesRobeDropped.
        for (var tick = 0; tick < 5 && !gnome().hasTradedTinyRobe(); tick++) gnome().tick();
    }

    public void assertIdentityAndCapacity() {
        var robe = player.getMainHandItem();
        helper.assertTrue(robe.is(ItemsRegistry.GNOMES_ROBE.get()), "Expected Gnome's Robe identity");
        helper.assertValueEqual(robe.getMaxStackSize(), robe.getCount(), "configured Gnome's Robe capacity");
        helper.assertTrue(ItemStack.isSameItemSameComponents(robe, robe.copy()),
                "Copy must preserve Gnome's Robe components");
    }

    public void assertOneGnomesRobeDropped() {
        helper.assertValueEqual(1, nearbyDrops(ItemsRegistry.GNOMES_ROBE.get()),
                "Gnome's Robe drops from trade");
        helper.assertTrue(gnome().hasTradedTinyRobe(), "Expected gnome to mark the Tiny Robe trade complete");
    }

    public void assertTinyRobeWasConsumed() {
        helper.assertTrue(gnome().getMainHandItem().isEmpty(), "Expected gnome main hand to be empty after trade");
        helper.assertTrue(gnome().getOffhandItem().isEmpty(), "Expected gnome off hand to be empty after trade");
        helper.assertValueEqual(0, nearbyDrops(ItemsRegistry.TINY_ROBE.get()), "returned Tiny Robe drops");
    }

    private int nearbyDrops(Item item) {
        // Sums stack counts rather than entities inside a 7-block cube around the anchor block, so
        // a single entity holding two robes counts as 2.
        return helper.getLevel().getEntitiesOfClass(ItemEntity.class,
                        new AABB(position()).inflate(3.0), entity -> entity.getItem().is(item)).stream()
                .mapToInt(entity -> entity.getItem().getCount()).sum();
    }

    private GnomeEntity gnome() {
        return helper.getLevel().getEntitiesOfClass(GnomeEntity.class, new AABB(position()).inflate(1.0)).getFirst();
    }

    private BlockPos position() {
        return player.blockPosition().offset(2, 2, 2);
    }
}
