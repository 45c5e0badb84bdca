/*
 * Drives spore vessels, flasks, compost, grafting and chalk through the same right-click path the
 * game uses, then checks block state, vessel contents and the player's inventory. One vessel
 * position is reused by every test. That position and the inventory are cleared after each test,
 * so anything found in the inventory comes only from the current test. Flask contents are read
 * back through HomogeneousSporeContainer.from, and amounts are compared as SporeUnit values.
 */
package me.melrorix.shrooms.spore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.melrorix.shrooms.common.entity.SporeVesselEntity;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.host.ExampleHost;
import me.melrorix.shrooms.spore.sporecontainer.HomogeneousSporeContainer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Spore vessels, flasks, compost awakening, grafting and chalk, driven as the game does: the
 * vessel is placed from its item, and items are used on blocks (the block's use, then the item's).
 */
class SporeVesselAndFlaskTest {
    private final ExampleHost host = ExampleHost.start();
    /**
     * Single shared position; each test places its own block here.
     */
    private final BlockPos jar = new BlockPos(6000, 64, 6000);

    @AfterEach
    void cleanUp() {
        // Clearing the block and the inventory keeps one test's vessel or output items out of the
        // next.
        host.level.setBlockAndUpdate(jar, Blocks.AIR.defaultBlockState());
        host.player.getInventory().clearContent();
    }

    /** Right-clicks the block at pos with the stack in the main hand: the block's use, then the item's. */
    private ItemStack use(ItemStack stack, BlockPos pos) {
        host.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        // The block handles the held item first. Only a PASS falls through to the empty-hand block
        // use, and only a second PASS reaches the item's own useOn, whose result is ignored.
        InteractionResult result = host.level.getBlockState(pos).useItemOn(stack, host.level, host.player, InteractionHand.MAIN_HAND, hit);
        if (result == InteractionResult.PASS) {
            result = host.level.getBlockState(pos).useWithoutItem(host.level, host.player, hit);
        }
        if (result == InteractionResult.PASS) {
            stack.useOn(new UseOnContext(host.level, host.player, InteractionHand.MAIN_HAND, stack, hit));
        }
        // Returns the same stack, now changed in place, so callers can check its count.
        return stack;
    }

    private SporeVesselEntity placeJar(int amount, SporeType type) {
        // The vessel is placed by using its block item on the position, which creates its block
        // entity; spores are added only for a positive amount.
        use(new ItemStack(BlockRegistry.SPORE_VESSEL.get()), jar);
        SporeVesselEntity vessel = (SporeVesselEntity) host.level.getBlockEntity(jar);
        if (amount > 0) vessel.add(new SporeUnit(amount, type));
        return vessel;
    }

    /**
     * Returns the first non-empty inventory stack of item, or EMPTY, so outputs given to the
     * player can be inspected.
     */
    private ItemStack given(Item item) {
        for (int slot = 0; slot < host.player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = host.player.getInventory().getItem(slot);
            if (stack.is(item) && !stack.isEmpty()) return stack;
        }
        return ItemStack.EMPTY;
    }

    @Test
    void placingAVesselCreatesItsEmptyStorageAndRemovingItRemovesIt() {
        SporeVesselEntity vessel = placeJar(0, SporeType.NONE);
        assertTrue(host.level.getBlockState(jar).is(BlockRegistry.SPORE_VESSEL.get()));
        // A fresh vessel holds SporeUnit.EMPTY.
        assertEquals(SporeUnit.EMPTY, vessel.amountToTransfer());

        // Replacing the vessel with stone removes its block entity.
        host.level.setBlockAndUpdate(jar, Blocks.STONE.defaultBlockState());
        assertNull(host.level.getBlockEntity(jar));
    }

    @Test
    void anEmptyFlaskTakesAtMostEightFromAJar() {
        SporeVesselEntity vessel = placeJar(20, SporeType.FIRE);
        // Two empty flasks are used on a jar of twenty FIRE. One flask is consumed, the filled one
        // holds eight, and 20 - 8 = 12 stay in the jar.
        ItemStack flasks = use(new ItemStack(ItemsRegistry.EMPTY_SPORE_FLASK.get(), 2), jar);

        assertEquals(1, flasks.getCount());
        assertEquals(new SporeUnit(8, SporeType.FIRE), HomogeneousSporeContainer.from(given(ItemsRegistry.SPORE_FLASK.get())).amountToTransfer());
        assertEquals(new SporeUnit(12, SporeType.FIRE), vessel.amountToTransfer());
    }

    @Test
    void anEmptyFlaskOnAnEmptyJarOrAPlainBlockChangesNothing() {
        placeJar(0, SporeType.NONE);
        // On an empty jar, and then on plain dirt, the single flask stays and no filled flask
        // appears in the inventory.
        assertEquals(1, use(new ItemStack(ItemsRegistry.EMPTY_SPORE_FLASK.get()), jar).getCount());
        host.level.setBlockAndUpdate(jar, Blocks.DIRT.defaultBlockState());
        assertEquals(1, use(new ItemStack(ItemsRegistry.EMPTY_SPORE_FLASK.get()), jar).getCount());
        assertTrue(given(ItemsRegistry.SPORE_FLASK.get()).isEmpty());
    }

    @Test
    void aFilledFlaskPoursWholeIntoAnEmptyJarAndGivesBackAnEmptyFlask() {
        SporeVesselEntity vessel = placeJar(0, SporeType.NONE);
        // A full WATER flask of eight units empties into the empty jar; the used stack ends empty
        // and an empty flask is given back.
        ItemStack flask = use(HomogeneousSporeContainer.filledFlaskOfType(SporeType.WATER), jar);

        assertTrue(flask.isEmpty());
        assertEquals(new SporeUnit(8, SporeType.WATER), vessel.amountToTransfer());
        assertEquals(1, given(ItemsRegistry.EMPTY_SPORE_FLASK.get()).getCount());
    }

    @Test
    void aFilledFlaskTopsANearlyFullJarUpAndKeepsTheRemainder() {
        // Sixty plus eight would pass the jar's 64, so the jar takes four and the flask keeps the
        // other four.
        SporeVesselEntity vessel = placeJar(60, SporeType.WATER);
        use(HomogeneousSporeContainer.filledFlaskOfType(SporeType.WATER), jar);

        assertEquals(new SporeUnit(64, SporeType.WATER), vessel.amountToTransfer());
        assertEquals(new SporeUnit(4, SporeType.WATER), HomogeneousSporeContainer.from(given(ItemsRegistry.SPORE_FLASK.get())).amountToTransfer());
    }

    @Test
    void aFlaskOfAnotherTypeLeavesTheJarAsItWas() {
        SporeVesselEntity vessel = placeJar(10, SporeType.WATER);
        // A FIRE flask used on a WATER jar: both keep their contents.
        use(HomogeneousSporeContainer.filledFlaskOfType(SporeType.FIRE), jar);

        assertEquals(new SporeUnit(10, SporeType.WATER), vessel.amountToTransfer());
        assertEquals(new SporeUnit(8, SporeType.FIRE), HomogeneousSporeContainer.from(given(ItemsRegistry.SPORE_FLASK.get())).amountToTransfer());
    }

    @Test
    void aFlaskAwakensACompostIntoMyceliumMassOneSporeAtATime() {
        host.level.setBlockAndUpdate(jar, Blocks.COMPOSTER.defaultBlockState());
        // A flask with two LIFE on a composter spends one spore per mycelium mass: after the first
        // use one LIFE remains and one mass is given.
        use(HomogeneousSporeContainer.of(new SporeUnit(2, SporeType.LIFE)), jar);
        ItemStack flask = given(ItemsRegistry.SPORE_FLASK.get());
        assertEquals(new SporeUnit(1, SporeType.LIFE), HomogeneousSporeContainer.from(flask).amountToTransfer());
        assertEquals(1, given(ItemsRegistry.SPORADIC_MYCELIUM_MASS.get()).getCount());

        // The last spore is used from a copy while the inventory stack is set to zero, so the
        // inventory does not also keep a one-spore flask. The second use returns an empty flask
        // and a second mass.
        ItemStack lastSpore = flask.copy();
        flask.setCount(0);
        use(lastSpore, jar);
        assertEquals(1, given(ItemsRegistry.EMPTY_SPORE_FLASK.get()).getCount());
        assertEquals(2, given(ItemsRegistry.SPORADIC_MYCELIUM_MASS.get()).getCount());
    }

    @Test
    void myceliumMassGraftedOntoABrownMushroomGivesAnAmorphicshroom() {
        host.level.setBlockAndUpdate(jar, Blocks.DIRT.defaultBlockState());
        // On dirt the mass is not consumed; on a brown mushroom it is, the mushroom is removed and
        // one amorphicshroom is given.
        assertEquals(1, use(new ItemStack(ItemsRegistry.SPORADIC_MYCELIUM_MASS.get()), jar).getCount());

        host.level.setBlockAndUpdate(jar, Blocks.BROWN_MUSHROOM.defaultBlockState());
        assertTrue(use(new ItemStack(ItemsRegistry.SPORADIC_MYCELIUM_MASS.get()), jar).isEmpty());
        assertTrue(host.level.getBlockState(jar).isAir());
        assertEquals(1, given(ItemsRegistry.AMORPHICSHROOM.get()).getCount());
    }

    @Test
    void fossilizedMyceliumCrystallisesAJarsSporesIntoChalk() {
        placeJar(0, SporeType.NONE);
        // An empty jar leaves the fossilized mycelium unused. Once eight FIRE are added, using it
        // empties the jar and gives hypae chalk holding those eight.
        assertEquals(1, use(new ItemStack(ItemsRegistry.FOSSILIZED_MYCELIUM.get()), jar).getCount());

        SporeVesselEntity vessel = (SporeVesselEntity) host.level.getBlockEntity(jar);
        vessel.add(new SporeUnit(8, SporeType.FIRE));
        assertTrue(use(new ItemStack(ItemsRegistry.FOSSILIZED_MYCELIUM.get()), jar).isEmpty());
        assertEquals(SporeUnit.EMPTY, vessel.amountToTransfer());
        assertEquals(new SporeUnit(8, SporeType.FIRE), HomogeneousSporeContainer.from(given(ItemsRegistry.HYPAE_CHALK.get())).amountToTransfer());
    }
}
