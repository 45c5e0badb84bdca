/*
 * Test steps for the dampf kokedama. A kokedama entity is spawned two blocks from the player on
 * each axis, the blocks around it are set, it is ticked directly, and then its growth progress or
 * held item is checked. Each step after placement finds the entity again by searching around that
 * same offset from the player. placeKokedama must run first, and the player must not move between
 * steps.
 */
package me.melrorix.shrooms.test.dampfkokedama;

import me.melrorix.shrooms.common.registry.EntityRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.KokedamaBall;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public record DampfKokedamaDSL(Player player, ExtendedGameTestHelper helper) {

    public void placeKokedama() {
        // Creation can return null; the assertion fails the test here before setItem would use the
        // entity.
        var entity = EntityRegistry.KOKEDAMA_BALL.get().create(helper.getLevel(), EntitySpawnReason.EVENT);
        helper.assertTrue(entity != null, "Expected dampf kokedama facade to be creatable");
        entity.setItem(new ItemStack(ItemsRegistry.DAMPF_KOKEDAMA.get()));
        entity.setPos(kokedamaPosition().getCenter());
        // Without gravity the entity stays at the block centre, so later lookups within one block
        // of that position keep finding it.
        entity.setNoGravity(true);
        helper.getLevel().addFreshEntity(entity);
    }

    /**
     * Places the entity, then swaps its item for a stack of two so that maturity can be checked
     * for keeping the count.
     */
    public void placeTwoKokedama() {
        placeKokedama();
        var stack = new ItemStack(ItemsRegistry.DAMPF_KOKEDAMA.get(), 2);
        kokedama().setItem(stack);
    }

    public void givenWaterAndSporeBlossom() {
        // Water goes directly below the kokedama and a spore blossom three blocks above it.
        helper.getLevel().setBlockAndUpdate(kokedamaPosition().below(), Blocks.WATER.defaultBlockState());
        helper.getLevel().setBlockAndUpdate(kokedamaPosition().above(3), Blocks.SPORE_BLOSSOM.defaultBlockState());
    }

    public void givenSporeBlossomButNoWater() {
        // Same layout as the eligible case but with stone below, so only the missing water differs
        // between the two growth tests.
        helper.getLevel().setBlockAndUpdate(kokedamaPosition().below(), Blocks.STONE.defaultBlockState());
        helper.getLevel().setBlockAndUpdate(kokedamaPosition().above(3), Blocks.SPORE_BLOSSOM.defaultBlockState());
    }

    public void tickUntilGrowthAdvances() {
        tickRepeatedly(30);
    }

    public void tickUntilGrowthWouldAdvance() {
        tickRepeatedly(30);
    }

    public void tickUntilMature() {
        // 2700 direct ticks are what the maturity test relies on to reach full growth.
        tickRepeatedly(2700);
    }

    public void assertGrowthAdvanced() {
        helper.assertTrue(kokedama().getProgress() > 0, "Expected eligible dampf kokedama growth to advance, but progress was " + kokedama().getProgress());
    }

    public void assertGrowthDidNotAdvance() {
        helper.assertValueEqual(0, kokedama().getProgress(), "dampf kokedama growth without water");
    }

    public void assertBecameTwoSporeboundedMoss() {
        helper.assertTrue(kokedama().getItem().is(ItemsRegistry.SPOREBOUNDED_MOSS.get()), "Expected mature dampf kokedama to become sporebounded moss");
        helper.assertValueEqual(2, kokedama().getItem().getCount(), "matured sporebounded moss stack size");
    }

    /**
     * Calls the entity's tick directly rather than waiting on the level, so the tick count is
     * exact; the entity is looked up again on every iteration.
     */
    private void tickRepeatedly(int count) {
        for (int tick = 0; tick < count; tick++) {
            kokedama().tick();
        }

    }

    /**
     * Returns the first facade in a box one block larger than the kokedama block on every side;
     * getFirst throws if that box holds none.
     */
    private KokedamaBall.EntityFacade kokedama() {
        return helper.getLevel().getEntitiesOfClass(KokedamaBall.EntityFacade.class, new AABB(kokedamaPosition()).inflate(1)).getFirst();
    }

    private BlockPos kokedamaPosition() {
        return player.blockPosition().offset(2, 2, 2);
    }
}
