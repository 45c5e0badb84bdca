/*
 * Test steps for the Tiny Robe item and for a gnome's one-time trade of it. The steps hold no
 * entity references. Each lookup searches the level again around a point offset from the player:
 * the gnome is found in a one-block margin around it, and dropped robes are counted in a
 * three-block margin. spawnGnome must come before any gnome step.
 */
package me.melrorix.shrooms.test.tinyrobe;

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

public record TinyRobeDSL(Player player, ExtendedGameTestHelper helper) {
    public void equipAtCapacity() {
        var stack = new ItemStack(ItemsRegistry.TINY_ROBE.get());
        stack.setCount(stack.getMaxStackSize());
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
    }

    public void spawnGnome() {
        var gnome = EntityRegistry.GNOME.get().create(helper.getLevel(), EntitySpawnReason.EVENT);
        // Fails the test here when creation returns null, before setPos would use it.
        helper.assertTrue(gnome != null, "Expected gnome creation");
        gnome.setPos(Vec3.atCenterOf(position()));
        helper.getLevel().addFreshEntity(gnome);
    }

    public void assertIdentityAndCapacity() {
        var stack = player.getMainHandItem();
        helper.assertTrue(stack.is(ItemsRegistry.TINY_ROBE.get()),
                "Expected Tiny Robe identity");
        helper.assertValueEqual(stack.getMaxStackSize(),
                stack.getCount(),
                "configured Tiny Robe capacity");
        helper.assertTrue(ItemStack.isSameItemSameComponents(stack, stack.copy()),
                "Copy must preserve Tiny Robe components");
    }

    public void assertGnomeWantsTinyRobe() {
        helper.assertTrue(gnome().wantsToPickUp(helper.getLevel(),
                        new ItemStack(ItemsRegistry.TINY_ROBE.get())),
                "Expected a gnome who has not traded to want one Tiny Robe");
    }

    public void givenGnomeAlreadyAcceptedTinyRobe() {
        gnome().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemsRegistry.TINY_ROBE.get()));
        // Ticks the gnome so its own update can act on the held robe. The later hasTradedTinyRobe
        // check reads the result.
        tickGnomeUntilTradeSettles();
    }

    public void assertGnomeRejectsSecondTinyRobe() {
        helper.assertTrue(gnome().hasTradedTinyRobe(),
                "Expected gnome to remember accepting a Tiny Robe");
        helper.assertFalse(gnome().wantsToPickUp(helper.getLevel(),
                        new ItemStack(ItemsRegistry.TINY_ROBE.get())),
                "Expected a gnome who already traded to reject another Tiny Robe");
        helper.assertValueEqual(0, nearbyDrops(ItemsRegistry.TINY_ROBE.get()),
                "returned Tiny Robe drops");
    }

    private void tickGnomeUntilTradeSettles() {
        // Runs at most five ticks and stops as soon as the traded flag is set. If the flag never
        // gets set, the loop just ends and the next assertion reports it.
        for (int i = 0; i < 5 && !gnome().hasTradedTinyRobe(); i++) {
            gnome().tick();
        }
    }

    private int nearbyDrops(Item item) {
        // The point's unit box inflated by 3 is 7 blocks per side. Counts are summed, so two drops
        // of one robe each give 2.
        return helper.getLevel().getEntitiesOfClass(ItemEntity.class, new AABB(position()).inflate(3.0),
                entity -> entity.getItem().is(item)).stream().mapToInt(entity -> entity.getItem().getCount()).sum();
    }

    private GnomeEntity gnome() {
        // getFirst throws when no gnome is within one block of the point's box.
        return helper.getLevel().getEntitiesOfClass(GnomeEntity.class, new AABB(position()).inflate(1.0)).getFirst();
    }

    private BlockPos position() {
        // Example: a player standing in block (0, 1, 0) gives (2, 3, 2), and spawnGnome puts the
        // gnome at that block's center.
        return player.blockPosition().offset(2, 2, 2);
    }
}
