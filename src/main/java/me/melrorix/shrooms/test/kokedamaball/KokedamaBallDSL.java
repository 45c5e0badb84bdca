/*
 * Test steps for turning a dropped kokedama stack into the item's own entity, bound to one player
 * and game-test helper. replaceFreshDrop builds a plain item entity holding a damaged stack of
 * three with a set motion. It asks the item to create its replacement, checks that the motion
 * carried over and adds only the replacement to the level; assertReplacementPreservedState then
 * finds it again by searching around the player. The cow steps check that a non-item entity is
 * refused and left in the world. Every lookup searches a box around the player's block, so
 * fixtures must spawn within five blocks of it.
 */
package me.melrorix.shrooms.test.kokedamaball;

import java.util.List;

import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.KokedamaBall;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public record KokedamaBallDSL(Player player, ExtendedGameTestHelper helper) {

    public void replaceFreshDrop() {
        ItemStack droppedStack = new ItemStack(ItemsRegistry.DAMPF_KOKEDAMA.get(), 3);
        // Damage 37 is the value later read back as the facade's progress, so the damage value
        // must carry into progress unchanged.
        droppedStack.setDamageValue(37);

        // The plain drop is never added to the level; it only feeds createEntity, so the later
        // check for leftover plain drops sees just what is actually in the world.
        ItemEntity vanillaDrop = new ItemEntity(helper.getLevel(), player.getX() + 2.0D, player.getY() + 1.0D, player.getZ(), droppedStack);
        Vec3 expectedMotion = new Vec3(0.12D, 0.23D, -0.07D);
        vanillaDrop.setDeltaMovement(expectedMotion);

        Entity entity = ((KokedamaBall) ItemsRegistry.DAMPF_KOKEDAMA.get()).createEntity(helper.getLevel(), vanillaDrop, droppedStack);
        helper.assertTrue(entity != null, "Expected custom replacement");
        helper.assertValueEqual(expectedMotion, entity.getDeltaMovement(), "motion at replacement boundary");
        helper.getLevel().addFreshEntity(entity);
    }

    public void assertReplacementPreservedState() {
        KokedamaBall.EntityFacade facade = facade();
        helper.assertValueEqual(3, facade.getItem().getCount(), "replacement count");
        helper.assertValueEqual(37, facade.getProgress(), "replacement progress");
        helper.assertTrue(vanillaDrops().isEmpty(), "Expected vanilla drop to be discarded");
        facade.discard();
    }

    public void spawnCow() {
        Cow cow = EntityTypes.COW.create(helper.getLevel(), EntitySpawnReason.EVENT);
        helper.assertTrue(cow != null, "Expected cow fixture");
        cow.setPos(player.getX() + 2.0D, player.getY(), player.getZ());
        helper.getLevel().addFreshEntity(cow);
    }

    public void attemptCowReplacement() {
        Cow cow = cow();
        Entity entity = ((KokedamaBall) ItemsRegistry.DAMPF_KOKEDAMA.get()).createEntity(helper.getLevel(), cow, new ItemStack(ItemsRegistry.DAMPF_KOKEDAMA.get()));
        helper.assertTrue(entity == null, "Expected non-item entity rejection");
    }

    public void assertCowUnaffected() {
        helper.assertFalse(cow().isRemoved(), "Rejected entity must remain alive");
    }

    private List<ItemEntity> vanillaDrops() {
        // The facade must be filtered out here so that the replacement itself does not count as a
        // leftover plain drop.
        return helper.getLevel().getEntitiesOfClass(ItemEntity.class, area(), entity -> !(entity instanceof KokedamaBall.EntityFacade));
    }

    private KokedamaBall.EntityFacade facade() {
        // getFirst throws NoSuchElementException when no facade is in the box, which fails the
        // step instead of returning null.
        return helper.getLevel().getEntitiesOfClass(KokedamaBall.EntityFacade.class, area()).getFirst();
    }

    private Cow cow() {
        return helper.getLevel().getEntitiesOfClass(Cow.class, area()).getFirst();
    }

    private AABB area() {
        // The unit box of the player's block grows by 5 on every side, giving an 11-block cube;
        // entities spawned 2 blocks along x fall inside it.
        return new AABB(player.blockPosition()).inflate(5.0D);
    }
}
