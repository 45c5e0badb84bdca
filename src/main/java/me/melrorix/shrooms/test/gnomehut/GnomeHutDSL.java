/*
 * Game-test helper for the gnome hut: dispatching tasks, capacity by time of day, where huts are
 * placed in the world, the hut-realm room and the rule for who may enter. Methods that touch a
 * real hut look up the hut block entity two blocks in and one block up from the test origin, so
 * placeHutAtOrdinaryHour must run before them. The capacity and placement checks call static
 * methods only and need no world setup. The room check calls HutRealm with the stored hut identity
 * and then inspects the blocks at the centre it returns.
 */
package me.melrorix.shrooms.test.gnomehut;

import java.util.HashSet;
import java.util.Set;

import me.melrorix.shrooms.common.block.GnomeHut;
import me.melrorix.shrooms.common.entity.GnomeEntity;
import me.melrorix.shrooms.common.entity.GnomeHutEntity;
import me.melrorix.shrooms.common.hut.HutRealm;
import me.melrorix.shrooms.common.item.DiminishroomItem;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.data.common.ExplorationWorldFeatures;
import me.melrorix.shrooms.data.common.GnomeHutFeature;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.clock.WorldClocks;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.level.levelgen.placement.CountPlacement;
import net.minecraft.world.level.levelgen.placement.RarityFilter;
import net.minecraft.world.phys.AABB;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public record GnomeHutDSL(Player player, ExtendedGameTestHelper helper) {

    public void placeHutAtOrdinaryHour() {
        // Sets the overworld clock to 6000 total ticks, a time assertDailyCapacitySchedule expects
        // to give capacity 2, so dispatch should send out two gnomes.
        level().getServer().clockManager().setTotalTicks(
                level().registryAccess().getOrThrow(WorldClocks.OVERWORLD), 6000L);
        level().setBlockAndUpdate(hutPosition(), BlockRegistry.GNOME_HUT.get().defaultBlockState());
    }

    public void dispatchTasks() {
        hut().dispatchAvailableTasks(level());
    }

    public void givenDiminishroomEffect() {
        DiminishroomItem.apply(player);
        helper.assertTrue(DiminishroomItem.isActive(player),
                "Expected Diminishroom effect to be active before hut use");
    }

    public void assertTwoGnomesWorking() {
        // A gnome counts only if it is assigned to this hut's position and also holds a task, so
        // gnomes that are merely nearby are not counted.
        long working = level().getEntitiesOfClass(GnomeEntity.class, new AABB(hutPosition()).inflate(4),
                gnome -> gnome.isAssignedTo(hutPosition()) && gnome.hasHutTask()).size();
        helper.assertValueEqual(2L, working, "working gnomes dispatched by the hut at an ordinary hour");
    }

    /**
     * Sample times and the capacity each must give: 1000 gives 3, 18000 gives 1, 6000 gives 2 and
     * 22000 gives 2.
     */
    public void assertDailyCapacitySchedule() {
        helper.assertValueEqual(3, GnomeHutEntity.taskCapacity(1_000L), "golden-hour capacity");
        helper.assertValueEqual(1, GnomeHutEntity.taskCapacity(18_000L), "midnight capacity");
        helper.assertValueEqual(2, GnomeHutEntity.taskCapacity(6_000L), "ordinary daytime capacity");
        helper.assertValueEqual(2, GnomeHutEntity.taskCapacity(22_000L), "ordinary nighttime capacity");
    }

    /**
     * First checks that the configured placement has exactly one CountPlacement and no
     * RarityFilter. Then it runs the hut selector with seed 7 on biome instances of one, two and
     * nine chunks.
     */
    public void assertBiomeInstanceHutDistribution() {
        var modifiers = ExplorationWorldFeatures.gnomeHutPlacementModifiers();
        var countPlacements = modifiers.stream().filter(CountPlacement.class::isInstance).count();
        var hasRarityGate = modifiers.stream().anyMatch(RarityFilter.class::isInstance);
        helper.assertValueEqual(1L, countPlacements,
                "one deterministic instance-aware hut selector invocation per eligible mycelial-forest chunk");
        helper.assertFalse(hasRarityGate,
                "Expected instance-aware placement without a rarity gate, but found: " + modifiers);

        helper.assertValueEqual(1,
                GnomeHutFeature.selectHutChunks(Set.of(new ChunkPos(0, 0)), 7L).size(),
                "hut count for a one-chunk biome instance");
        helper.assertValueEqual(2,
                GnomeHutFeature.selectHutChunks(Set.of(new ChunkPos(0, 0), new ChunkPos(1, 0)), 7L).size(),
                "hut count for a two-chunk biome instance");

        // Nine chunks in a row along x at z = 0, so the spacing between chosen chunks can be
        // measured on x alone.
        var largeInstance = new HashSet<ChunkPos>();
        for (int x = 0; x < 9; x++) {
            largeInstance.add(new ChunkPos(x, 0));
        }
        var selected = GnomeHutFeature.selectHutChunks(largeInstance, 7L);
        helper.assertValueEqual(3, selected.size(), "maximum hut count for a large biome instance");
        // Smallest x gap over every pair of the chosen chunks. Picks at x = 0, 3 and 6 give 3 and
        // pass, while 0, 1 and 8 give 1 and fail.
        long closestPair = Long.MAX_VALUE;
        for (int first = 0; first < selected.size(); first++) {
            for (int second = first + 1; second < selected.size(); second++) {
                closestPair = Math.min(closestPair, Math.abs(selected.get(first).x() - selected.get(second).x()));
            }
        }
        helper.assertTrue(closestPair >= 3,
                "Expected three huts to be spread across the nine-chunk instance, got " + selected);
    }

    /**
     * The hut id must match the formatted source position. Calling ensureRealm twice with the same
     * arguments must return the same centre, which shows the realm is stored rather than rebuilt
     * in a new place.
     */
    public void assertPersistentHutRealmRoom() {
        String hutId = hut().hutId();
        var sourcePosition = hut().sourcePosition();
        helper.assertValueEqual(HutRealm.format(sourcePosition), hutId, "stored hut id");

        var firstCenter = HutRealm.ensureRealm(level(), hutId, hut().sourceDimension(), sourcePosition);
        var secondCenter = HutRealm.ensureRealm(level(), hutId, hut().sourceDimension(), sourcePosition);
        helper.assertValueEqual(firstCenter, secondCenter, "persisted hut-realm center for the same hut identity");
        assertStoneBoxWithLecternBook(level(), firstCenter, sourcePosition);
    }

    public void assertOrdinarySizedPlayerCannotEnterHutRealm() {
        helper.assertFalse(GnomeHut.canEnterHutRealm(player),
                "Expected ordinary-sized player to be refused by the Gnome Hut access rule");
    }

    public void assertDiminishedPlayerCanEnterHutRealm() {
        helper.assertTrue(GnomeHut.canEnterHutRealm(player),
                "Expected Diminishroom effect to satisfy the Gnome Hut access rule");
    }

    /**
     * Checks a 5×5×5 cube around the centre. Any block with a coordinate offset of ±2 is shell and
     * must be stone, which is 98 blocks. Of the 27 inner blocks, the centre must be a lectern and
     * the other 26 air.
     */
    private void assertStoneBoxWithLecternBook(ServerLevel realm, BlockPos center, BlockPos sourcePosition) {
        for (int x = -2; x <= 2; x++) {
            for (int y = -2; y <= 2; y++) {
                for (int z = -2; z <= 2; z++) {
                    var pos = center.offset(x, y, z);
                    boolean boundary = Math.abs(x) == 2 || Math.abs(y) == 2 || Math.abs(z) == 2;
                    if (boundary) {
                        helper.assertTrue(realm.getBlockState(pos).is(Blocks.STONE),
                                "Expected hut-realm boundary stone at " + pos + ", got " + realm.getBlockState(pos));
                    } else if (pos.equals(center)) {
                        helper.assertTrue(realm.getBlockState(pos).is(Blocks.LECTERN),
                                "Expected hut-realm center lectern at " + pos + ", got " + realm.getBlockState(pos));
                    } else {
                        helper.assertTrue(realm.getBlockState(pos).isAir(),
                                "Expected hut-realm interior air at " + pos + ", got " + realm.getBlockState(pos));
                    }
                }
            }
        }
        helper.assertTrue(realm.getBlockState(center).getValue(LecternBlock.HAS_BOOK),
                "Expected hut-realm lectern to advertise its book");
        // The instanceof check comes before the cast, so a missing lectern fails as an assertion
        // with a message instead of a ClassCastException.
        helper.assertTrue(realm.getBlockEntity(center) instanceof LecternBlockEntity,
                "Expected hut-realm center to have a lectern block entity");
        var lectern = (LecternBlockEntity) realm.getBlockEntity(center);
        helper.assertTrue(lectern.getBook().is(Items.WRITTEN_BOOK),
                "Expected hut-realm lectern book to be a written book, got " + lectern.getBook());
        var content = lectern.getBook().get(DataComponents.WRITTEN_BOOK_CONTENT);
        helper.assertFalse(content == null, "Expected hut-realm written book content");
        String expectedPosition = HutRealm.format(sourcePosition);
        // Matches the formatted source position against the string form of the page list.
        String pages = content.getPages(false).toString();
        helper.assertTrue(pages.contains(expectedPosition),
                "Expected hut-realm book pages to contain hut position " + expectedPosition + ", got " + pages);
    }

    private GnomeHutEntity hut() {
        // Only succeeds once placeHutAtOrdinaryHour has placed the block, because orElseThrow
        // fails when no hut entity of this type is at hutPosition().
        return (GnomeHutEntity) level().getBlockEntity(hutPosition(), BlockRegistry.GNOME_HUT_ENTITY.get()).orElseThrow();
    }

    private ServerLevel level() {
        return helper.getLevel();
    }

    private BlockPos hutPosition() {
        // Based on the test origin rather than the player, so the hut sits at the same place in
        // every test structure.
        return helper.testInfo.getTestOrigin().offset(2, 1, 2);
    }
}
