/*
 * Tests the broom entity and item from a player at x 17500.5 facing east. spawnBroom uses the
 * debug spawner and checks that exactly one broom appears without consuming the stack. The tests
 * cover leash hand-off, ridden acceleration and the broom item sweeping a rune. After each test,
 * cleanUp discards every entity in AREA, but blocks have to be removed by the test that placed
 * them.
 */
package me.melrorix.shrooms.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.melrorix.shrooms.common.entity.Broom;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.host.ExampleHost;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BroomTest {
    /**
     * Spans x 17490 to 17530 and z -30 to 30 around the player, far from the host player and the
     * staff tests.
     */
    private static final AABB AREA = new AABB(17490, 0, -30, 17530, 128, 30);
    private final ExampleHost host = ExampleHost.start();
    private final ServerPlayer player = new ServerPlayer(host.level, GameType.SURVIVAL);

    /** A player at x = 17500 looking east, who spawns a broom with the debug spawner. */
    BroomTest() {
        player.setPos(17500.5, 64, 0.5);
        // A yaw of -90 faces toward +x, so "ahead" means east.
        player.setYRot(-90);
        host.level.addFreshEntity(player);
    }

    @AfterEach
    void cleanUp() {
        host.level.getEntitiesOfClass(Entity.class, AREA).forEach(Entity::discard);
    }

    private Broom spawnBroom() {
        ItemStack spawner = new ItemStack(ItemsRegistry.DEBUG_BROOM_SPAWNER.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, spawner);
        spawner.getItem().use(host.level, player, InteractionHand.MAIN_HAND);
        List<Broom> brooms = host.level.getEntitiesOfClass(Broom.class, AREA);
        assertEquals(1, brooms.size());
        // The spawner stack is left at one after use.
        assertEquals(1, spawner.getCount());
        return brooms.getFirst();
    }

    @Test
    void aBroomTakesTheLeashesAndACrouchingClickGivesOneBack() {
        Broom broom = spawnBroom();
        // The cow stands 2.5 blocks east of the player and is leashed to the player.
        Mob cow = EntityTypes.COW.create(host.level, EntitySpawnReason.TRIGGERED);
        cow.setPos(17503, 64, 0.5);
        host.level.addFreshEntity(cow);
        cow.setLeashedTo(player, true);

        // A plain click hands the player's leashes to the broom and doesn't mount it, so there is
        // no controlling passenger.
        assertEquals(InteractionResult.SUCCESS, broom.interact(player, InteractionHand.MAIN_HAND, Vec3.ZERO));
        assertSame(broom, cow.getLeashHolder());
        assertEquals(null, broom.getControllingPassenger());

        player.setShiftKeyDown(true);
        // The same click while crouching moves the leash back to the player.
        assertEquals(InteractionResult.SUCCESS, broom.interact(player, InteractionHand.MAIN_HAND, Vec3.ZERO));
        assertSame(player, cow.getLeashHolder());
    }

    @Test
    void aRiddenBroomSpeedsUpAlongItsRidersLook() {
        Broom broom = spawnBroom();
        // With no leashes to hand over, the click mounts the player, who becomes the controlling
        // passenger.
        assertEquals(InteractionResult.SUCCESS, broom.interact(player, InteractionHand.MAIN_HAND, Vec3.ZERO));
        assertSame(player, broom.getControllingPassenger());

        Vec3 start = broom.position();
        // With only the third input set, the broom moves along the rider's yaw: east, with z
        // unchanged and its own yaw staying at -90.
        broom.setInput(false, false, true, false);
        for (int tick = 0; tick < 3; tick++) broom.tick();
        // Speed grows by a tenth a tick: 0.1 + 0.2 + 0.3 blocks east.
        assertEquals(0.6, broom.getX() - start.x, 1e-6);
        assertEquals(start.z, broom.getZ(), 1e-6);
        assertEquals(-90, broom.getYRot());

        broom.setInput(false, false, false, false);
        broom.tick();
        // With every input off, the next tick moves 0.2 (0.6 + 0.2 = 0.8), a tenth less than the
        // last tick, so the speed falls by the same step it grew.
        assertEquals(0.8, broom.getX() - start.x, 1e-6);
    }

    @Test
    void theBroomItemSweepsAwayTheRuneInSight() {
        ItemStack broom = new ItemStack(ItemsRegistry.BROOM.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, broom);
        // Two blocks east of the player's block column, at the player's foot level, 64.
        BlockPos rune = new BlockPos(17502, 64, 0);
        host.level.setBlockAndUpdate(rune, BlockRegistry.HYPHAE_RUNE.get().defaultBlockState());

        // Looking straight ahead the sight passes over the flat rune, which stays.
        assertEquals(InteractionResult.PASS, broom.getItem().use(host.level, player, InteractionHand.MAIN_HAND));
        assertSame(BlockRegistry.HYPHAE_RUNE.get(), host.level.getBlockState(rune).getBlock());

        // Looking down at it sweeps it away and keeps the broom.
        player.setXRot(37);
        assertEquals(InteractionResult.SUCCESS, broom.getItem().use(host.level, player, InteractionHand.MAIN_HAND));
        assertTrue(host.level.getBlockState(rune).isAir());
        assertEquals(1, broom.getCount());

        // Any other block in sight stays.
        host.level.setBlockAndUpdate(rune, Blocks.STONE.defaultBlockState());
        assertEquals(InteractionResult.PASS, broom.getItem().use(host.level, player, InteractionHand.MAIN_HAND));
        assertSame(Blocks.STONE, host.level.getBlockState(rune).getBlock());
        // cleanUp only discards entities, so the placed block is removed here.
        host.level.removeBlock(rune, false);
    }
}
