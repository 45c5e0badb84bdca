/*
 * Tests the Mind Hive rituals: each test builds a pair of runes on stone, ticks the level, and
 * checks the world change. mindHive fills the first rune with 32 COGNITION and a catalyst in slot
 * 14, and fills the rune two blocks east with the ritual's spores. Each ritual is expected on the
 * sixth tick, once the spores are drawn across. The catalyst is used up on success and kept when
 * the spores are wrong or the ritual fails. Weather is set by setRain and reset after every test.
 */
package me.melrorix.shrooms.ritual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.melrorix.shrooms.common.entity.GeorgeGhoulEntity;
import me.melrorix.shrooms.common.entity.HyphaeRuneEntity;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.host.ExampleHost;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;

import net.minecraft.core.BlockPos;
import net.minecraft.world.clock.WorldClocks;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The Mind Hive rune: a rune holding COGNITION with a catalyst in slot 14 draws the spores of a
 * rune beside it and performs the ritual the catalyst names.
 */
class RitualTest {
    private final ExampleHost host = ExampleHost.start();

    /** A Mind Hive rune at x with the catalyst, and a rune two blocks east holding the spores. */
    private HyphaeRuneEntity mindHive(int x, Item catalyst, SporeUnit spores) {
        BlockPos pos = new BlockPos(x, 64, 9300);
        // Both runes sit on stone and are one block apart along x.
        for (BlockPos rune : List.of(pos, pos.offset(2, 0, 0))) {
            host.level.setBlockAndUpdate(rune.below(), Blocks.STONE.defaultBlockState());
            host.level.setBlockAndUpdate(rune, BlockRegistry.HYPHAE_RUNE.get().defaultBlockState());
        }
        HyphaeRuneEntity mindHive = host.level.getBlockEntity(pos, BlockRegistry.Hyphae_RUNE_ENTITY.get()).orElseThrow();
        // 32 COGNITION is what makes this rune a Mind Hive.
        mindHive.storage.add(new SporeUnit(32, SporeType.COGNITION));
        host.level.getBlockEntity(pos.offset(2, 0, 0), BlockRegistry.Hyphae_RUNE_ENTITY.get()).orElseThrow().storage.add(spores);
        // Slot 14 holds the catalyst that picks the ritual.
        mindHive.inventory.setStackInSlot(14, new ItemStack(catalyst));
        return mindHive;
    }

    private void tick(int times) {
        for (int tick = 0; tick < times; tick++) host.level.tick();
    }

    private void setRain(boolean raining) {
        // Both the flags and the levels are set, because Level.isRaining reads the rain level
        // rather than the flag. Thunder is always cleared.
        host.level.getWeatherData().setRaining(raining);
        host.level.getWeatherData().setThundering(false);
        host.level.setRainLevel(raining ? 1.0F : 0.0F);
        host.level.setThunderLevel(0.0F);
    }

    @AfterEach
    void clearSkies() {
        // Weather belongs to the level, so it is cleared after every test.
        setRain(false);
    }

    @Test
    void mindHiveDrawsTheSporesAndPerformsTheDayRitualOnItsSixthTick() {
        // The clock is set to 20000 ticks. The check after five ticks shows that ticking alone
        // leaves it there.
        host.server.clockManager().setTotalTicks(host.level.registryAccess().getOrThrow(WorldClocks.OVERWORLD), 20000);
        HyphaeRuneEntity rune = mindHive(9300, Items.DIAMOND, new SporeUnit(1, SporeType.FIRE));

        // After five ticks the FIRE has moved into the Mind Hive but the ritual has not run.
        tick(5);
        assertEquals(20000, host.level.getOverworldClockTime(), "not yet performed");
        assertEquals(1, rune.storage.forSpore(SporeType.FIRE), "the spores were drawn from the rune beside it");
        tick(1);

        // 32000 is 24000 + 8000: the day ritual moves forward to tick 8000 of the next day, not
        // back to 8000 of this one.
        assertEquals(32000, host.level.getOverworldClockTime(), "moved on to 8000 of the next day");
        assertTrue(rune.inventory.getStackInSlot(14).isEmpty(), "the catalyst is used up");
    }

    @Test
    void withoutTheRitualsSporesTheCatalystWaitsInTheRune() {
        // Obsidian is the midnight catalyst, and VACUUM is not its spore, so nothing should
        // happen.
        HyphaeRuneEntity rune = mindHive(9320, Items.OBSIDIAN, new SporeUnit(3, SporeType.VACUUM));
        long before = host.level.getOverworldClockTime();

        // Twelve ticks is twice the six a ritual needs, so a delayed ritual would still show.
        tick(12);

        assertTrue(rune.inventory.getStackInSlot(14).is(Items.OBSIDIAN));
        assertEquals(before, host.level.getOverworldClockTime());
    }

    @Test
    void weatherRitualsBringRainThunderAndClearSkies() {
        // Lapis with WATER raises the rain flag but not thunder.
        mindHive(9330, Items.LAPIS_LAZULI, new SporeUnit(4, SporeType.WATER));
        tick(6);
        assertTrue(host.level.getWeatherData().isRaining());
        assertFalse(host.level.getWeatherData().isThundering());
        // The level's rain strength takes ticks to rise, so isRaining turns true only after the
        // wait.
        tick(20);
        assertTrue(host.level.isRaining(), "the rain sets in");

        // Wind charge with ENERGY sets thunder.
        mindHive(9340, Items.WIND_CHARGE, new SporeUnit(4, SporeType.ENERGY));
        tick(6);
        assertTrue(host.level.getWeatherData().isThundering());

        // Sugar cane with AIR clears the rain flag, and the rain level fades over the following
        // 100 ticks.
        mindHive(9350, Items.SUGAR_CANE, new SporeUnit(4, SporeType.AIR));
        tick(6);
        assertFalse(host.level.getWeatherData().isRaining());
        tick(100);
        assertFalse(host.level.isRaining());
    }

    @Test
    void lightningRitualInTheRainStrikesBetweenTheRunesAndTurnsSandIntoFulcrito() {
        setRain(true);
        // The sand at x 9361 lies under the gap between runes at 9360 and 9362, at the height of
        // their stone.
        BlockPos sand = new BlockPos(9361, 63, 9300);
        host.level.setBlockAndUpdate(sand, Blocks.SAND.defaultBlockState());
        HyphaeRuneEntity rune = mindHive(9360, Items.LIGHTNING_ROD, new SporeUnit(4, SporeType.ENERGY));

        tick(6);
        // Exactly one bolt within a block of the sand, and the catalyst is spent.
        List<LightningBolt> bolts = host.level.getEntitiesOfClass(LightningBolt.class, new AABB(sand).inflate(1));
        assertEquals(1, bolts.size());
        assertTrue(rune.inventory.getStackInSlot(14).isEmpty());
        // The sand turns into FULCRITO one tick after the strike.
        tick(1);

        assertSame(BlockRegistry.FULCRITO.get(), host.level.getBlockState(sand).getBlock());
        // The bolts are discarded so they cannot affect other tests.
        bolts.forEach(LightningBolt::discard);
    }

    @Test
    void lightningRitualUnderClearSkiesSummonsNothingAndKeepsTheCatalyst() {
        HyphaeRuneEntity rune = mindHive(9370, Items.LIGHTNING_ROD, new SporeUnit(4, SporeType.ENERGY));

        // Ten ticks of clear sky: the ritual fails, so the catalyst stays and no bolt appears near
        // the rune.
        tick(10);

        assertTrue(host.level.getEntitiesOfClass(LightningBolt.class, new AABB(rune.getBlockPos()).inflate(3)).isEmpty());
        assertTrue(rune.inventory.getStackInSlot(14).is(Items.LIGHTNING_ROD));

        // The failed ritual is tried again, and strikes once the rain comes.
        setRain(true);
        // Two ticks after rain starts are enough for the retried ritual to strike and use up the
        // catalyst.
        tick(2);
        List<LightningBolt> bolts = host.level.getEntitiesOfClass(LightningBolt.class, new AABB(rune.getBlockPos()).inflate(3));
        assertEquals(1, bolts.size());
        assertTrue(rune.inventory.getStackInSlot(14).isEmpty());
        bolts.forEach(LightningBolt::discard);
    }

    @Test
    void invocationSummonsGeorgeAtTheRune() {
        mindHive(9380, Items.BLAZE_POWDER, new SporeUnit(8, SporeType.MAGIC));
        tick(6);
        // George spawns in the block above the rune, at y 65.
        List<GeorgeGhoulEntity> georges = host.level.getEntitiesOfClass(GeorgeGhoulEntity.class, new AABB(new BlockPos(9380, 65, 9300)).inflate(1));
        assertEquals(1, georges.size());
        georges.get(0).discard();
    }
}
