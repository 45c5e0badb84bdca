/*
 * Drives broth throwing tests: it gives the player a broth stack of a chosen size, aims straight
 * up, throws once through the item's use method, then counts splash potion projectiles around the
 * player and checks what is left in the main hand.
 */
package me.melrorix.shrooms.test.broth;

import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownSplashPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public record BrothDSL(Player player, ExtendedGameTestHelper helper) {

    public void givenBrothStack(int count) {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemsRegistry.BROTH.get(), count));
        // A pitch of -90 points the view straight up.
        player.setXRot(-90F);
    }

    public void throwBroth() {
        // Calls use on the item, passing the player and hand, rather than calling use on the
        // stack.
        player.getMainHandItem().getItem().use(helper.getLevel(), player, InteractionHand.MAIN_HAND);
    }

    public void assertOneBrothProjectileExists() {
        // Counts ThrownSplashPotion entities in a 10-block cube centred on the player, reaching 5
        // blocks each way; the null first argument means no entity is excluded.
        final long actual = helper.getLevel()
                .getEntities((Entity) null, AABB.ofSize(player.position(), 10, 10, 10),
                        entity -> entity instanceof ThrownSplashPotion)
                .size();

        // The expected value is written as 1L because the count is held in a long.
        helper.assertValueEqual(1L, actual, "number of thrown broth projectiles");
    }

    public void assertNoBrothRemains() {
        helper.assertTrue(player.getMainHandItem().isEmpty(),
                "Expected the only broth to be consumed after throwing it");
    }

    public void assertOneBrothRemains() {
        helper.assertValueEqual(1, player.getMainHandItem().getCount(),
                "broths remaining after one throw");
    }
}
