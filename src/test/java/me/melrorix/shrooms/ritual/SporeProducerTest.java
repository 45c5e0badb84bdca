/*
 * Tests three spore producers placed on the level. The photophago takes a fuel block from below,
 * with glowstone giving 800, only when its slot 0 holds an input. It then burns one fuel per tick
 * while digesting, turns one input item into spores every 100 ticks, and stops short when the
 * output would pass its cap of 8. The Aurealis Veil makes one AURA every 100 ticks up to 64. The
 * love sprinkler refills up to 8 LIFE per tick from a vessel near it and spends 2 to put an adult
 * animal in love. Items reach the photophago through click, which behaves like a player's use with
 * or without a held item.
 */
package me.melrorix.shrooms.ritual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.melrorix.shrooms.common.entity.AurealisVeilEntity;
import me.melrorix.shrooms.common.entity.LoveSprinklerEntity;
import me.melrorix.shrooms.common.entity.PhotophagoEntity;
import me.melrorix.shrooms.common.entity.SporeVesselEntity;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.host.ExampleHost;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/**
 * The spore producers: the photophago, the Aurealis Veil and the love sprinkler, each placed on
 * the level and driven by its tick or by a player's click.
 */
class SporeProducerTest {
    private final ExampleHost host = ExampleHost.start();

    private <T> T place(BlockPos pos, Block block, Class<T> type) {
        host.level.setBlockAndUpdate(pos, block.defaultBlockState());
        // The cast throws if the block entity at this position is of another class.
        return type.cast(host.level.getBlockEntity(pos));
    }

    /** The host's click: useItemOn with a held item, useWithoutItem with an empty hand. */
    private void click(BlockPos pos) {
        BlockState state = host.level.getBlockState(pos);
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        host.player.swing(InteractionHand.MAIN_HAND);
        // An empty hand goes through useWithoutItem because useItemOn is only meant for held
        // items.
        if (host.player.getMainHandItem().isEmpty()) {
            state.useWithoutItem(host.level, host.player, hit);
        } else {
            state.useItemOn(host.player.getMainHandItem(), host.level, host.player, InteractionHand.MAIN_HAND, hit);
        }
    }

    @Test
    void photophagoSwapsItsInputWithTheHand() {
        BlockPos pos = new BlockPos(9000, 64, 9000);
        PhotophagoEntity photophago = place(pos, BlockRegistry.PHOTOPHAGO.get(), PhotophagoEntity.class);

        host.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DIRT, 3));
        // Three dirt go in together and the hand is emptied.
        click(pos);
        assertTrue(photophago.inventory.getStackInSlot(0).is(Items.DIRT));
        assertEquals(3, photophago.inventory.getStackInSlot(0).getCount());
        assertTrue(host.player.getMainHandItem().isEmpty());

        host.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.CLAY));
        // A different item swaps with the slot, so the dirt comes back to the hand.
        click(pos);
        assertTrue(photophago.inventory.getStackInSlot(0).is(Items.CLAY));
        assertTrue(host.player.getMainHandItem().is(Items.DIRT));

        host.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // With an empty hand the click takes the clay out.
        click(pos);
        assertTrue(host.player.getMainHandItem().is(Items.CLAY));
        assertTrue(photophago.inventory.getStackInSlot(0).isEmpty(), "the taken item leaves the slot");
        // Shrinking the held clay leaves the slot empty, showing the hand got the stack rather
        // than a view of the slot.
        host.player.getMainHandItem().shrink(1);
        assertTrue(photophago.inventory.getStackInSlot(0).isEmpty());
    }

    @Test
    void photophagoEatsABrightBlockBelowAndDigestsItsInputIntoSpores() {
        BlockPos pos = new BlockPos(9004, 64, 9000);
        host.level.setBlockAndUpdate(pos.below(), Blocks.GLOWSTONE.defaultBlockState());
        PhotophagoEntity photophago = place(pos, BlockRegistry.PHOTOPHAGO.get(), PhotophagoEntity.class);
        photophago.inventory.setStackInSlot(0, new ItemStack(Items.DIRT, 2));

        // On the first tick the glowstone below is eaten and the fuel reads 800.
        host.level.tick();
        assertTrue(host.level.getBlockState(pos.below()).isAir(), "the glowstone is eaten as fuel");
        assertEquals(800, photophago.fuel());

        // Ticks 2 to 99 produce nothing, because digestion needs 100 ticks.
        for (int tick = 1; tick < 99; tick++) host.level.tick();
        assertEquals(0, photophago.sporeStorage.forSpore(SporeType.EARTH));
        host.level.tick();

        // On tick 100 one dirt becomes 2 EARTH and progress resets. Fuel is 800 − 99 = 701, since
        // each tick after the first burned one.
        assertEquals(2, photophago.sporeStorage.forSpore(SporeType.EARTH));
        assertEquals(1, photophago.inventory.getStackInSlot(0).getCount());
        assertEquals(0, photophago.progress());
        assertEquals(701, photophago.fuel());
    }

    @Test
    void photophagoWaitsWhenItsOutputDoesNotFitAndBurnsNoFuelWithoutInput() {
        BlockPos pos = new BlockPos(9008, 64, 9000);
        host.level.setBlockAndUpdate(pos.below(), Blocks.GLOWSTONE.defaultBlockState());
        PhotophagoEntity photophago = place(pos, BlockRegistry.PHOTOPHAGO.get(), PhotophagoEntity.class);

        // With slot 0 empty the glowstone is left in place.
        host.level.tick();
        assertSame(Blocks.GLOWSTONE, host.level.getBlockState(pos.below()).getBlock(), "no input, no fuel taken");

        // Seven EARTH plus the 2 a dirt would make is 9, over the cap of 8.
        photophago.add(new SporeUnit(7, SporeType.EARTH));
        photophago.inventory.setStackInSlot(0, new ItemStack(Items.DIRT));
        // Over 120 ticks progress stops at 100, waiting, and the dirt is not consumed.
        for (int tick = 0; tick < 120; tick++) host.level.tick();

        assertEquals(7, photophago.sporeStorage.forSpore(SporeType.EARTH), "2 more EARTH would pass the cap of 8");
        assertEquals(1, photophago.inventory.getStackInSlot(0).getCount());
        assertEquals(100, photophago.progress());
    }

    @Test
    void aurealisVeilMakesOneAuraEveryHundredTicksUpToItsCap() {
        BlockPos pos = new BlockPos(9020, 64, 9000);
        AurealisVeilEntity veil = place(pos, BlockRegistry.AUREALIS_VEIL.get(), AurealisVeilEntity.class);

        // The first AURA arrives on tick 100, not before.
        for (int tick = 0; tick < 99; tick++) host.level.tick();
        assertEquals(0, veil.storage.forSpore(SporeType.AURA));
        host.level.tick();
        assertEquals(1, veil.storage.forSpore(SporeType.AURA));

        // 1 + 63 fills the veil to 64. A further 100 ticks add nothing.
        veil.add(new SporeUnit(63, SporeType.AURA));
        for (int tick = 0; tick < 100; tick++) host.level.tick();
        assertEquals(64, veil.storage.forSpore(SporeType.AURA));
        // A full veil offers 4 AURA per transfer and takes in nothing, even of another type.
        assertEquals(new SporeUnit(4, SporeType.AURA), veil.amountToTransfer());
        assertEquals(SporeUnit.EMPTY, veil.availableSpaceForUnit(new SporeUnit(1, SporeType.LIFE)));
    }

    @Test
    void loveSprinklerDrawsLifeFromANearbyVesselAndPutsAnAdultAnimalInLove() {
        BlockPos pos = new BlockPos(9030, 64, 9000);
        // The vessel is two blocks east and one block south of the sprinkler, close enough for the
        // refill.
        SporeVesselEntity vessel = place(pos.offset(2, 0, 1), BlockRegistry.SPORE_VESSEL.get(), SporeVesselEntity.class);
        vessel.add(new SporeUnit(20, SporeType.LIFE));
        LoveSprinklerEntity sprinkler = place(pos, BlockRegistry.LOVE_SPRINKLER.get(), LoveSprinklerEntity.class);
        // A baby cow to the east is used to show that babies are skipped.
        Animal baby = EntityTypes.COW.create(host.level, EntitySpawnReason.EVENT);
        baby.setPos(Vec3.atCenterOf(pos.east()));
        baby.setBaby(true);
        host.level.addFreshEntity(baby);

        // One tick moves 8 of the vessel's 20 LIFE.
        host.level.tick();
        assertEquals(8, sprinkler.storage.forSpore(SporeType.LIFE), "one refill moves at most 8");
        assertEquals(12, vessel.storage.forSpore(SporeType.LIFE));

        // With only the baby nearby no LIFE is spent.
        host.level.tick();
        assertFalse(baby.isInLove(), "babies are ignored");
        assertEquals(8, sprinkler.storage.forSpore(SporeType.LIFE));

        Animal cow = EntityTypes.COW.create(host.level, EntitySpawnReason.EVENT);
        cow.setPos(Vec3.atCenterOf(pos.west()));
        host.level.addFreshEntity(cow);
        // The adult cow on the west side falls in love and 8 − 2 leaves 6.
        host.level.tick();
        assertTrue(cow.isInLove());
        assertEquals(6, sprinkler.storage.forSpore(SporeType.LIFE), "love costs 2 LIFE");
        // Both cows are discarded so they cannot affect later tests.
        baby.discard();
        cow.discard();
    }
}
