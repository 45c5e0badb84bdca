/*
 * Tests the gnome hut block: how many gnomes it sends out with tasks on a server tick, how that
 * number depends on the overworld clock, and how a diminished player using the hut is moved into a
 * per-hut room in the hut realm. Tests that depend on time of day set the clock through setClock.
 * The @AfterEach hook restores the clock, discards every non-player entity in AREA and removes the
 * hut positions. Realm rooms are keyed by HutRealm.format of the hut position, and ensureRealm
 * both finds a room and repairs it.
 */
package me.melrorix.shrooms.gnome;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.melrorix.shrooms.common.entity.GnomeEntity;
import me.melrorix.shrooms.common.entity.GnomeHutEntity;
import me.melrorix.shrooms.common.hut.HutRealm;
import me.melrorix.shrooms.common.item.DiminishroomItem;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.common.registry.EntityRegistry;
import me.melrorix.shrooms.host.ExampleHost;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.clock.WorldClocks;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The gnome hut on the example's level: its dispatch on the server tick and the way into the hut
 * realm. Huts sit around x = 15000 and are removed after each test.
 */
class GnomeHutTest {
    /**
     * Spans x and z 15000–15100 from y 0 to 128, covering every hut position used and the 32-block
     * search around it.
     */
    private static final AABB AREA = new AABB(15000, 0, 15000, 15100, 128, 15100);
    private final ExampleHost host = ExampleHost.start();
    private final ServerLevel level = host.level;
    /**
     * JUnit creates a new instance for each test by default, so this captures the clock as each
     * test finds it, and the cleanup puts that value back.
     */
    private final long clockBefore = level.getOverworldClockTime();

    private BlockPos placeHut(int x) {
        BlockPos pos = new BlockPos(x, 64, 15000);
        level.setBlockAndUpdate(pos, BlockRegistry.GNOME_HUT.get().defaultBlockState());
        return pos;
    }

    private List<GnomeEntity> working(BlockPos hut) {
        // Only gnomes within 32 blocks that are both assigned to this hut and currently hold a hut
        // task count; idle gnomes and gnomes from other huts are left out.
        return level.getEntitiesOfClass(GnomeEntity.class, new AABB(hut).inflate(32), gnome -> gnome.isAssignedTo(hut) && gnome.hasHutTask());
    }

    private void setClock(long ticks) {
        // Sets the overworld clock's total ticks through the server's clock manager.
        level.getServer().clockManager().setTotalTicks(level.registryAccess().getOrThrow(WorldClocks.OVERWORLD), ticks);
    }

    @AfterEach
    void removeWhatWasPlaced() {
        setClock(clockBefore);
        level.getEntitiesOfClass(Entity.class, AREA, entity -> !(entity instanceof Player)).forEach(Entity::discard);
        // x from 15000 to 15050 in steps of 10 reaches every hut placed here: 15000, 15020, 15030
        // and 15050.
        for (int x = 15000; x <= 15050; x += 10) {
            level.removeBlock(new BlockPos(x, 64, 15000), false);
        }
    }

    @Test
    void hutSendsTwoGnomesOutWithTasksAtAnOrdinaryHour() {
        // At 6000 ticks the capacity is 2, as the capacity test shows.
        setClock(6000L);
        BlockPos hut = placeHut(15000);

        level.tick();

        List<GnomeEntity> gnomes = working(hut);
        assertEquals(2, gnomes.size());
        // New gnomes appear on the block directly above the hut.
        assertTrue(gnomes.stream().allMatch(gnome -> gnome.blockPosition().equals(hut.above())));
        // The next pass comes 100 ticks later and finds the hut full.
        for (int tick = 0; tick < 100; tick++) {
            level.tick();
        }
        // This counts every gnome near the hut, assigned or not, so it also shows that no third
        // gnome was spawned.
        assertEquals(2, level.getEntitiesOfClass(GnomeEntity.class, new AABB(hut).inflate(32)).size());
    }

    @Test
    void idleGnomesOfTheHutAreReusedBeforeNewOnesSpawn() {
        // At 1000 ticks the capacity is 3.
        setClock(1000L);
        BlockPos hut = placeHut(15050);
        // A gnome assigned to the hut with no task, standing 5 blocks east of it.
        GnomeEntity idle = EntityRegistry.GNOME.get().create(level, EntitySpawnReason.EVENT);
        idle.setPos(Vec3.atCenterOf(hut.offset(5, 0, 0)));
        idle.assignHut(hut);
        level.addFreshEntity(idle);

        level.tick();

        assertTrue(idle.hasHutTask());
        // Capacity 3 is met by the idle gnome plus two new ones; the total of 3 shows that only
        // two were spawned.
        assertEquals(3, working(hut).size());
        assertEquals(3, level.getEntitiesOfClass(GnomeEntity.class, new AABB(hut).inflate(32)).size());
    }

    @Test
    void capacityIsThreeAtGoldenHoursOneAtMidnightAndTwoOtherwise() {
        // Both ends of the 1000–12999 span give 3, 18000 gives 1, and 6000 and 22000 give 2;
        // 30000, past 24000, also gives 2.
        assertEquals(3, GnomeHutEntity.taskCapacity(1_000L));
        assertEquals(3, GnomeHutEntity.taskCapacity(12_999L));
        assertEquals(1, GnomeHutEntity.taskCapacity(18_000L));
        assertEquals(2, GnomeHutEntity.taskCapacity(6_000L));
        assertEquals(2, GnomeHutEntity.taskCapacity(22_000L));
        assertEquals(2, GnomeHutEntity.taskCapacity(30_000L));
    }

    @Test
    void diminishedPlayerUsingTheHutEntersItsRoomInTheHutRealm() {
        BlockPos hut = placeHut(15020);
        ServerPlayer player = new ServerPlayer(level, GameType.SURVIVAL);
        // The player stands on the block north of the hut, facing the north face that the hit
        // below targets.
        player.setPos(Vec3.atBottomCenterOf(hut.north()));
        level.addFreshEntity(player);
        // The refusal test below leaves this call out, which is the only difference in how its
        // player is set up.
        DiminishroomItem.apply(player);

        // Uses the hut block with an empty hand, hitting the middle of its north face.
        InteractionResult result = level.getBlockState(hut).useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(hut), Direction.NORTH, hut, false));

        ServerLevel realm = level.getServer().getLevel(HutRealm.DIMENSION);
        assertEquals(InteractionResult.CONSUME, result);
        assertSame(realm, player.level());
        BlockPos center = HutRealm.realmCenterFor(realm, HutRealm.format(hut));
        // The player arrives standing on the block just south of the room's centre.
        assertEquals(Vec3.atBottomCenterOf(center.south()), player.position());
        // The room has a stone ceiling two blocks above the centre and open air to its north.
        assertTrue(realm.getBlockState(center.above(2)).is(Blocks.STONE));
        assertTrue(realm.getBlockState(center.north()).isAir());
        LecternBlockEntity lectern = (LecternBlockEntity) realm.getBlockEntity(center);
        // The lectern at the centre holds a written book whose pages include the formatted hut
        // position.
        assertTrue(lectern.getBook().get(DataComponents.WRITTEN_BOOK_CONTENT).getPages(false).toString().contains(HutRealm.format(hut)));
        // The same hut leads back to the same room.
        assertEquals(center, HutRealm.ensureRealm(realm, HutRealm.format(hut), level.dimension().identifier(), hut));
        player.discard();
    }

    @Test
    void ordinarySizedPlayerIsRefusedAtTheHut() {
        BlockPos hut = placeHut(15030);
        ServerPlayer player = new ServerPlayer(level, GameType.SURVIVAL);
        player.setPos(Vec3.atBottomCenterOf(hut.north()));
        level.addFreshEntity(player);

        // Without being diminished, the player stays in the same level at exactly the same
        // position.
        level.getBlockState(hut).useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(hut), Direction.NORTH, hut, false));

        assertSame(level, player.level());
        assertEquals(Vec3.atBottomCenterOf(hut.north()), player.position());
        player.discard();
    }

    @Test
    void separateHutsGetSeparateRoomsAndADamagedRoomIsRebuilt() {
        ServerLevel realm = level.getServer().getLevel(HutRealm.DIMENSION);
        // The keys are formatted hut positions one block apart, which must still give separate
        // rooms.
        BlockPos first = HutRealm.ensureRealm(realm, "15040, 64, 15000", level.dimension().identifier(), new BlockPos(15040, 64, 15000));
        BlockPos second = HutRealm.ensureRealm(realm, "15041, 64, 15000", level.dimension().identifier(), new BlockPos(15041, 64, 15000));
        // The Manhattan distance between the room centres on x and z must be at least 16.
        assertTrue(Math.abs(first.getX() - second.getX()) + Math.abs(first.getZ() - second.getZ()) >= 16);

        // The lectern is removed and dirt is put east of the centre; calling ensureRealm again
        // with the same key returns the same centre, restores the lectern and clears the dirt.
        realm.removeBlock(first, false);
        realm.setBlockAndUpdate(first.east(), Blocks.DIRT.defaultBlockState());
        assertEquals(first, HutRealm.ensureRealm(realm, "15040, 64, 15000", level.dimension().identifier(), new BlockPos(15040, 64, 15000)));
        assertTrue(realm.getBlockState(first).is(Blocks.LECTERN));
        assertTrue(realm.getBlockState(first.east()).isAir());
    }
}
