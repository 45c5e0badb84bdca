/*
 * Tests hyphae runes through placed blocks and ticks of the test host's level. Chalk used on a
 * block's top face draws a rune above it at the cost of one durability point, with no rune and no
 * wear over air. A placed rune absorbs a dropped spore flask whole in one tick and consumes other
 * items one per tick, keeping their spores only sometimes. It lowers added entropy back to the
 * baseline within 40 ticks, and it accepts a ritual catalyst into slot 14 only when the player has
 * researched that ritual. Each rune is placed on stone at its own coordinates.
 */
package me.melrorix.shrooms.ritual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.melrorix.shrooms.codex.CodexEntry;
import me.melrorix.shrooms.common.entity.HyphaeRuneEntity;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.entropy.EntropyService;
import me.melrorix.shrooms.host.ExampleHost;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;
import me.melrorix.shrooms.spore.sporecontainer.HomogeneousSporeContainer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/**
 * Hyphae runes: drawn with chalk, absorbing what is dropped on them, dissipating entropy and taking
 * a ritual catalyst.
 */
class HyphaeRuneTest {
    private final ExampleHost host = ExampleHost.start();

    private HyphaeRuneEntity rune(BlockPos pos) {
        // The rune is put on solid stone, like the ground chalk is drawn on.
        host.level.setBlockAndUpdate(pos.below(), Blocks.STONE.defaultBlockState());
        host.level.setBlockAndUpdate(pos, BlockRegistry.HYPHAE_RUNE.get().defaultBlockState());
        // The typed lookup fails the test with orElseThrow if the rune block created no rune
        // entity.
        return host.level.getBlockEntity(pos, BlockRegistry.Hyphae_RUNE_ENTITY.get()).orElseThrow();
    }

    private ItemEntity drop(BlockPos pos, ItemStack stack) {
        // The item is dropped at the centre of the rune's block space so the rune picks it up.
        ItemEntity item = new ItemEntity(host.level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, stack);
        host.level.addFreshEntity(item);
        return item;
    }

    @Test
    void chalkDrawsARuneOnSolidGroundAndLosesOneUse() {
        BlockPos ground = new BlockPos(9200, 63, 9200);
        host.level.setBlockAndUpdate(ground, Blocks.STONE.defaultBlockState());
        ItemStack chalk = new ItemStack(ItemsRegistry.HYPAE_CHALK.get());
        host.player.setItemInHand(InteractionHand.MAIN_HAND, chalk);

        // The click hits the stone's top face, so the rune is drawn in the space above it.
        chalk.getItem().useOn(new UseOnContext(host.level, host.player, InteractionHand.MAIN_HAND, chalk,
                new BlockHitResult(Vec3.atCenterOf(ground), Direction.UP, ground, false)));

        assertSame(BlockRegistry.HYPHAE_RUNE.get(), host.level.getBlockState(ground.above()).getBlock());
        assertTrue(host.level.getBlockEntity(ground.above()) instanceof HyphaeRuneEntity);
        // The chalk is damaged rather than used up: the count stays at 1 and the damage becomes 1.
        assertEquals(1, chalk.getCount(), "the chalk is kept");
        assertEquals(1, chalk.getDamageValue());

        // Over air there is nothing to draw on.
        BlockPos air = new BlockPos(9204, 70, 9200);
        // At y 70 nothing solid is clicked, so no block is placed and the damage stays at 1.
        chalk.getItem().useOn(new UseOnContext(host.level, host.player, InteractionHand.MAIN_HAND, chalk,
                new BlockHitResult(Vec3.atCenterOf(air), Direction.UP, air, false)));
        assertTrue(host.level.getBlockState(air).isAir());
        assertEquals(1, chalk.getDamageValue());
        // The hand is emptied so the chalk does not carry into later tests.
        host.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
    }

    @Test
    void runeAbsorbsAllOfADroppedFlaskAndEatsOtherItemsOneATick() {
        BlockPos pos = new BlockPos(9210, 64, 9200);
        HyphaeRuneEntity rune = rune(pos);
        // Five ENERGY in a single flask item should all be taken on the first tick.
        ItemEntity flask = drop(pos, HomogeneousSporeContainer.of(new SporeUnit(5, SporeType.ENERGY)));

        host.level.tick();

        assertEquals(5, rune.storage.forSpore(SporeType.ENERGY));
        assertTrue(flask.isRemoved());

        ItemEntity clay = drop(pos, new ItemStack(Items.CLAY, 4));
        // Four ticks for four clay, one item per tick.
        for (int tick = 0; tick < 4; tick++) host.level.tick();
        assertTrue(clay.isRemoved(), "each tick consumes one item, whether or not its spores are kept");
        int earth = rune.storage.forSpore(SporeType.EARTH);
        assertEquals(earth, rune.storage.forSpore(SporeType.WATER), "a kept clay adds its whole composition");
        // The assertions allow any number of the four clays to be kept. They only require EARTH
        // and WATER to match and to stay at most 4.
        assertTrue(earth <= 4);

        // A stick has no composition: each is used up and adds nothing.
        ItemEntity sticks = drop(pos, new ItemStack(Items.STICK, 64));
        // Sixty-four ticks for sixty-four sticks. The unchanged EARTH shows that sticks add no
        // spores.
        for (int tick = 0; tick < 64; tick++) host.level.tick();
        assertTrue(sticks.isRemoved());
        assertEquals(earth, rune.storage.forSpore(SporeType.EARTH));
    }

    @Test
    void runeDissipatesEntropyAfterItsRandomWindowButNotBelowBaseline() {
        BlockPos pos = new BlockPos(9232, 64, 9232);
        rune(pos);
        // The baseline is read before adding, so the expected values are relative to whatever this
        // position starts with.
        int baseline = EntropyService.baseline(host.level, pos);
        EntropyService.add(host.level, pos, 1);

        // The first tick leaves the added point in place.
        host.level.tick();
        assertEquals(baseline + 1, EntropyService.local(host.level, pos), "not on the first tick");

        // After 40 ticks in total the extra point is gone, so the random window ends within them.
        for (int tick = 1; tick < 40; tick++) host.level.tick();
        assertEquals(baseline, EntropyService.local(host.level, pos));

        // Eighty more ticks show that the rune stops at the baseline.
        for (int tick = 0; tick < 80; tick++) host.level.tick();
        assertEquals(baseline, EntropyService.local(host.level, pos), "never below the baseline");
    }

    @Test
    void aDiscoveredRitualCatalystGoesIntoTheRuneAndAnythingElseIsRefused() {
        BlockPos pos = new BlockPos(9250, 64, 9200);
        HyphaeRuneEntity rune = rune(pos);
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        // The research list is saved here and restored at the end, because the test replaces it
        // twice.
        List<Identifier> research = host.player.getData(StorageRegistry.completedResearchAttachment);

        host.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DIAMOND));
        // Slot 14 is the catalyst slot. DIAMOND is refused while SET_DAY_RITUAL_KEY is not
        // researched.
        host.level.getBlockState(pos).useItemOn(host.player.getMainHandItem(), host.level, host.player, InteractionHand.MAIN_HAND, hit);
        assertTrue(rune.inventory.getStackInSlot(14).isEmpty(), "an undiscovered ritual's catalyst is refused");
        assertTrue(host.player.getMainHandItem().is(Items.DIAMOND));

        // With the day ritual researched, the same click moves the diamond in and empties the
        // hand.
        host.player.setData(StorageRegistry.completedResearchAttachment, List.of(CodexEntry.SET_DAY_RITUAL_KEY));
        host.level.getBlockState(pos).useItemOn(host.player.getMainHandItem(), host.level, host.player, InteractionHand.MAIN_HAND, hit);
        assertTrue(rune.inventory.getStackInSlot(14).is(Items.DIAMOND));
        assertTrue(host.player.getMainHandItem().isEmpty());

        // Another catalyst swaps with the one held: nothing lost or doubled.
        host.player.setData(StorageRegistry.completedResearchAttachment, List.of(CodexEntry.SET_DAY_RITUAL_KEY, CodexEntry.SET_MIDNIGHT_RITUAL_KEY));
        // Both obsidian go into slot 14 and the diamond comes back to the hand, so the swap keeps
        // every item.
        host.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.OBSIDIAN, 2));
        host.level.getBlockState(pos).useItemOn(host.player.getMainHandItem(), host.level, host.player, InteractionHand.MAIN_HAND, hit);
        assertEquals(2, rune.inventory.getStackInSlot(14).getCount());
        assertTrue(rune.inventory.getStackInSlot(14).is(Items.OBSIDIAN));
        assertTrue(host.player.getMainHandItem().is(Items.DIAMOND));
        assertEquals(1, host.player.getMainHandItem().getCount());

        host.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.STICK));
        // A stick is refused even with both rituals researched, and the held obsidian stays.
        host.level.getBlockState(pos).useItemOn(host.player.getMainHandItem(), host.level, host.player, InteractionHand.MAIN_HAND, hit);
        assertTrue(rune.inventory.getStackInSlot(14).is(Items.OBSIDIAN), "a non-catalyst is refused");
        assertTrue(host.player.getMainHandItem().is(Items.STICK));
        // Both the research and the hand are restored so later tests start as before.
        host.player.setData(StorageRegistry.completedResearchAttachment, research);
        host.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
    }
}
