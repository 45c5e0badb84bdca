/*
 * Throws broth as the host's player and checks the splash projectile and the blocks it leaves
 * where it lands. throwBroth puts a broth stack in the main hand, aims straight up and calls the
 * item's use. It then finds the single projectile near the starting block. land calls that
 * projectile's onHitBlock by reflection with a block hit the test builds, so the effect happens at
 * once, at a chosen block and face, without simulating flight.
 */
package me.melrorix.shrooms.cauldron;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.List;

import me.melrorix.shrooms.common.item.broth.Broth;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.host.ExampleHost;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownSplashPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/**
 * Throwing broth, and what each broth does where it lands. The landing is the host's projectile
 * physics; the test hands the thrown projectile the block hit the host would report.
 */
class BrothTest {
    /**
     * An instance field, so start runs for each test instance; under JUnit's default lifecycle
     * that is once per test method.
     */
    private final ExampleHost host = ExampleHost.start();

    private ThrownSplashPotion throwBroth(Broth broth, int count, BlockPos from) {
        host.player.setPos(Vec3.atBottomCenterOf(from));
        ItemStack stack = new ItemStack(ItemsRegistry.BROTH.get(), count);
        // With a null broth, brothIndex is never set and the stack keeps whatever broth index the
        // item gives by default.
        if (broth != null) {
            stack.set(StorageRegistry.brothIndex, broth.index());
        }
        host.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // A pitch of -90 looks straight up; the first test relies on this when it expects a
        // positive vertical speed.
        host.player.setXRot(-90F);
        host.player.getMainHandItem().getItem().use(host.level, host.player, InteractionHand.MAIN_HAND);
        // Searches a box grown by 5 blocks around the starting block. Exactly one projectile must
        // be found, so a projectile left over within that range also fails the throw.
        List<ThrownSplashPotion> thrown = host.level.getEntitiesOfClass(ThrownSplashPotion.class, new AABB(from).inflate(5));
        assertEquals(1, thrown.size());
        return thrown.get(0);
    }

    private static void land(ThrownSplashPotion potion, BlockPos block, Direction face) throws Exception {
        // getDeclaredMethod finds the method only if ThrownSplashPotion itself declares it, not if
        // it is only inherited. setAccessible lets the test call it from outside.
        Method onHitBlock = ThrownSplashPotion.class.getDeclaredMethod("onHitBlock", BlockHitResult.class);
        onHitBlock.setAccessible(true);
        // The hit point is the block's centre, with the given face and the inside flag false.
        onHitBlock.invoke(potion, new BlockHitResult(Vec3.atCenterOf(block), face, block, false));
    }

    @Test
    void throwingBrothLaunchesOneProjectileAndConsumesOneBroth() {
        // A plain broth stack carries the item's default broth index.
        ThrownSplashPotion thrown = throwBroth(null, 2, new BlockPos(8200, 64, 8200));

        // Two broth went in and one remains: each throw takes a single item from the stack.
        assertEquals(1, host.player.getMainHandItem().getCount());
        assertTrue(thrown.getDeltaMovement().y() > 0, "aimed straight up");
        thrown.discard();
        host.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
    }

    @Test
    void stickyBrothSpinsACobwebCageInTheAirInFrontOfTheHitFace() throws Exception {
        BlockPos wall = new BlockPos(8210, 64, 8200);
        // A stone to land on, and a second stone two above it that shares a block with the cage's
        // centre column, to show the cage does not overwrite it.
        host.level.setBlockAndUpdate(wall, Blocks.STONE.defaultBlockState());
        host.level.setBlockAndUpdate(wall.above(2), Blocks.STONE.defaultBlockState());
        ThrownSplashPotion thrown = throwBroth(Broth.STICKYNESS, 1, new BlockPos(8210, 70, 8200));

        land(thrown, wall, Direction.UP);

        // Landing on the UP face puts the cage centre one above the hit block. The cage is that
        // centre plus its four horizontal neighbours, five cobwebs in all.
        BlockPos center = wall.above();
        for (BlockPos web : List.of(center, center.north(), center.south(), center.east(), center.west())) {
            assertSame(Blocks.COBWEB, host.level.getBlockState(web).getBlock(), web.toString());
        }
        assertSame(Blocks.STONE, host.level.getBlockState(wall).getBlock(), "existing blocks are kept");
        assertSame(Blocks.STONE, host.level.getBlockState(wall.above(2)).getBlock());
        assertTrue(thrown.isRemoved(), "the splash still ends the projectile");
        // The stack held a single broth, so the throw leaves the hand empty.
        assertTrue(host.player.getMainHandItem().isEmpty());
    }

    @Test
    void logBrothGrowsAnOakColumnThatLiftsTheThrower() throws Exception {
        BlockPos ground = new BlockPos(8220, 63, 8200);
        host.level.setBlockAndUpdate(ground, Blocks.STONE.defaultBlockState());
        // Stone at y 63 to land on, and stone at y 69, six above, to cap the column; the thrower
        // starts at y 64, inside the column's path.
        host.level.setBlockAndUpdate(ground.above(6), Blocks.STONE.defaultBlockState());
        ThrownSplashPotion thrown = throwBroth(Broth.LOGS, 1, ground.above());

        land(thrown, ground, Direction.UP);

        // The column fills y 64 through 68 with oak wood. It stops below the stone at y 69, and y
        // 70 stays air, so it neither replaces that stone nor continues past it.
        for (int y = 1; y <= 5; y++) {
            assertSame(Blocks.OAK_WOOD, host.level.getBlockState(ground.above(y)).getBlock());
        }
        assertSame(Blocks.STONE, host.level.getBlockState(ground.above(6)).getBlock(), "the column stops at the first solid block");
        assertTrue(host.level.getBlockState(ground.above(7)).isAir());
        // ground.above(5) is y 68, so the thrower's feet must end above the top oak block, lifted
        // from y 64.
        assertTrue(host.player.getY() > ground.above(5).getY(), "the thrower rides the column up");
    }
}
