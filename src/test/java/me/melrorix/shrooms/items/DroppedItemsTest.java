/*
 * Checks how mod items behave once dropped as item entities: a velvet plume's motion over ticks, a
 * kokedama turning into a KokedamaBall.EntityFacade that keeps its stack, motion, thrower and
 * position, and that facade's growth, which the tests expect only with water below it and a spore
 * blossom above. Each test drops through drop(), which asserts that exactly one item entity is in
 * AREA and returns the entity the level holds, so a replacement entity is what the test sees.
 * cleanUp() discards the entities and removes the two blocks after every test so the next test
 * starts from an empty spot.
 */
package me.melrorix.shrooms.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.KokedamaBall;
import me.melrorix.shrooms.host.ExampleHost;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DroppedItemsTest {
    /**
     * The region around x = 16800 that drop() searches and cleanUp() empties; every position this
     * class uses lies inside it.
     */
    private static final AABB AREA = new AABB(16790, 0, -10, 16810, 128, 10);
    /**
     * One block below the drop height of 64, so water placed here is under the dropped item;
     * BLOSSOM at 66 is two blocks above it.
     */
    private static final BlockPos WATER = new BlockPos(16800, 63, 0);
    private static final BlockPos BLOSSOM = new BlockPos(16800, 66, 0);
    private final ExampleHost host = ExampleHost.start();

    @AfterEach
    void cleanUp() {
        host.level.getEntitiesOfClass(Entity.class, AREA).forEach(Entity::discard);
        host.level.removeBlock(WATER, false);
        host.level.removeBlock(BLOSSOM, false);
    }

    /** Drops the stack on the level as an item entity, the way a thrown stack joins it. */
    private ItemEntity drop(ItemStack stack, Vec3 motion, Entity thrower) {
        ItemEntity item = new ItemEntity(host.level, 16800.5, 64, 0.5, stack);
        item.setDeltaMovement(motion);
        item.setThrower(thrower);
        host.level.addFreshEntity(item);
        // Reads back from the level instead of returning item, because a kokedama is expected to
        // appear as a different entity type; the count of 1 also catches entities left over from
        // an earlier test.
        List<ItemEntity> dropped = host.level.getEntitiesOfClass(ItemEntity.class, AREA);
        assertEquals(1, dropped.size());
        return dropped.getFirst();
    }

    private static ItemStack kokedama(int count, int progress) {
        ItemStack stack = new ItemStack(ItemsRegistry.DAMPF_KOKEDAMA.get(), count);
        // Growth progress is kept as the stack's damage value, which the growth test reads back
        // through getDamageValue.
        stack.setDamageValue(progress);
        return stack;
    }

    @Test
    void aDroppedVelvetPlumeFloatsUpAndSlowsSideways() {
        ItemEntity plume = drop(new ItemStack(ItemsRegistry.VELVET_PLUME.get()), new Vec3(0.1, 0, 0), null);
        host.level.tick();
        // One tick takes x from 0.1 to 0.094, six percent less sideways speed, while y turns
        // upward from zero to 0.045.
        assertEquals(0.094, plume.getDeltaMovement().x, 1e-9);
        assertEquals(0.045, plume.getDeltaMovement().y, 1e-9);
        for (int tick = 0; tick < 4; tick++) host.level.tick();
        // After five ticks in all, the upward speed is expected to be 0.18.
        assertEquals(0.18, plume.getDeltaMovement().y, 1e-9);
    }

    @Test
    void aDroppedKokedamaBecomesAKokedamaBallKeepingItsStack() {
        ServerPlayer thrower = new ServerPlayer(host.level, GameType.SURVIVAL);
        ItemEntity ball = drop(kokedama(3, 5), new Vec3(0.2, 0.1, 0), thrower);
        assertTrue(ball instanceof KokedamaBall.EntityFacade);
        assertEquals(3, ball.getItem().getCount());
        assertEquals(5, ((KokedamaBall.EntityFacade) ball).getProgress());
        // Motion, owner and position are compared with the values given to drop(), so the
        // replacement must carry them over and not just the stack.
        assertEquals(new Vec3(0.2, 0.1, 0), ball.getDeltaMovement());
        assertSame(thrower, ball.getOwner());
        assertEquals(new Vec3(16800.5, 64, 0.5), ball.position());
    }

    @Test
    void aKokedamaGrowsOnlyOnWaterUnderASporeBlossom() {
        KokedamaBall.EntityFacade dry = (KokedamaBall.EntityFacade) drop(kokedama(1, 0), Vec3.ZERO, null);
        // Thirty ticks without water or blossom must leave progress at 0.
        for (int tick = 0; tick < 30; tick++) host.level.tick();
        assertEquals(0, dry.getProgress());

        host.level.setBlockAndUpdate(WATER, Blocks.WATER.defaultBlockState());
        host.level.setBlockAndUpdate(BLOSSOM, Blocks.SPORE_BLOSSOM.defaultBlockState());
        for (int tick = 0; tick < 30; tick++) host.level.tick();
        // The same thirty ticks with both blocks in place give exactly one step, and the stack's
        // damage value follows it.
        assertEquals(1, dry.getProgress());
        assertEquals(1, dry.getItem().getDamageValue());
    }

    @Test
    void aFullyGrownKokedamaBecomesSporeboundedMossOfTheSameCount() {
        host.level.setBlockAndUpdate(WATER, Blocks.WATER.defaultBlockState());
        host.level.setBlockAndUpdate(BLOSSOM, Blocks.SPORE_BLOSSOM.defaultBlockState());
        ItemEntity ball = drop(kokedama(4, 99), Vec3.ZERO, null);
        // From 99, the one step that thirty ticks give in the previous test is expected to finish
        // growth and swap the item for moss, keeping the count of 4.
        for (int tick = 0; tick < 30; tick++) host.level.tick();
        assertTrue(ball.getItem().is(ItemsRegistry.SPOREBOUNDED_MOSS.get()));
        assertEquals(4, ball.getItem().getCount());
    }
}
