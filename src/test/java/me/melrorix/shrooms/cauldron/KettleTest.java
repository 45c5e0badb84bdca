/*
 * Sets a condenser one block above a magic cauldron holding chosen spores, then works it with
 * click and level ticks. click mimics the host's right-click. The condenser's catalyst, bottle and
 * output slots are read from its block entity, while the spores it brews from are read from the
 * cauldron below. Brewing and venting both depend on the cauldron sitting directly under the
 * condenser; one placed beside it is ignored. Venting raises local entropy, so the test that vents
 * dissipates the same amount afterwards.
 */
package me.melrorix.shrooms.cauldron;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.melrorix.shrooms.common.entity.CondenserEntity;
import me.melrorix.shrooms.common.entity.MagicCauldronEntity;
import me.melrorix.shrooms.common.item.broth.Broth;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.entropy.EntropyService;
import me.melrorix.shrooms.host.ExampleHost;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/**
 * The kettle (Condenser) over a magic cauldron: catalysts go in by hand, broth is brewed on the
 * level's tick and collected with an empty hand; without a recipe it vents spores as entropy.
 */
class KettleTest {
    private final ExampleHost host = ExampleHost.start();

    /** The host's click: the block's useItemOn, then useWithoutItem when that passes. */
    private void click(BlockPos pos, ItemStack held) {
        host.player.setItemInHand(InteractionHand.MAIN_HAND, held);
        BlockState state = host.level.getBlockState(pos);
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        // An empty hand skips useItemOn and goes straight to useWithoutItem. With an item held,
        // useWithoutItem runs only when useItemOn returns PASS, so any other result ends the click
        // there.
        if (held.isEmpty() || state.useItemOn(held, host.level, host.player, InteractionHand.MAIN_HAND, hit) == InteractionResult.PASS) {
            state.useWithoutItem(host.level, host.player, hit);
        }
    }

    private BlockPos kettleOverCauldron(int x, SporeUnit... essence) {
        // The condenser sits at y 65, so its cauldron is at y 64, at the same x and z 8100.
        BlockPos kettle = new BlockPos(x, 65, 8100);
        host.level.setBlockAndUpdate(kettle.below(), BlockRegistry.MAGIC_CAULDRON.get().defaultBlockState());
        host.level.setBlockAndUpdate(kettle, BlockRegistry.CONDENSER.get().defaultBlockState());
        // Each given spore unit is added to the cauldron below, in the order passed.
        for (SporeUnit unit : essence) {
            cauldron(kettle.below()).storage.add(unit);
        }
        return kettle;
    }

    private CondenserEntity kettle(BlockPos pos) {
        return host.level.getBlockEntity(pos, BlockRegistry.CONDENSER_ENTITY.get()).orElseThrow();
    }

    private MagicCauldronEntity cauldron(BlockPos pos) {
        return host.level.getBlockEntity(pos, BlockRegistry.MAGIC_CAULDRON_ENTITY.get()).orElseThrow();
    }

    @Test
    void clickingWithCatalystInsertsOneAndBottlesOrASecondCatalystStayInHand() {
        BlockPos pos = kettleOverCauldron(8104);

        // Glass bottles are refused by both slots, and the hand keeps both of them.
        click(pos, new ItemStack(Items.GLASS_BOTTLE, 2));
        assertTrue(kettle(pos).catalyst().isEmpty());
        assertTrue(kettle(pos).bottle().isEmpty());
        assertEquals(2, host.player.getMainHandItem().getCount());

        // Only one of the two slime balls goes in; the other stays in the hand.
        click(pos, new ItemStack(Items.SLIME_BALL, 2));
        assertTrue(kettle(pos).catalyst().is(Items.SLIME_BALL));
        assertEquals(1, kettle(pos).catalyst().getCount());
        assertEquals(1, host.player.getMainHandItem().getCount());

        // The single sapling is refused because the catalyst slot is taken, and it stays in the
        // hand.
        click(pos, new ItemStack(Items.OAK_SAPLING));
        assertTrue(kettle(pos).catalyst().is(Items.SLIME_BALL), "an occupied slot refuses another catalyst");
        assertEquals(1, host.player.getMainHandItem().getCount());

        // With no output ready, an empty hand takes the catalyst back.
        click(pos, ItemStack.EMPTY);
        // Taking the catalyst back returns it to the hand, which this test has just emptied.
        assertTrue(host.player.getMainHandItem().is(Items.SLIME_BALL));
        assertTrue(kettle(pos).catalyst().isEmpty());
        host.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
    }

    @Test
    void kettleBrewsStickyBrothOnTickAndAnEmptyHandCollectsIt() {
        // Stocks 3 STICKYNESS, 2 LIFE, 1 WATER and 4 ICE. One tick with a slime catalyst brews
        // sticky broth and uses up the catalyst. The STICKYNESS, LIFE and WATER sum to 0
        // afterwards, while ICE stays at 4.
        BlockPos pos = kettleOverCauldron(8108,
                new SporeUnit(3, SporeType.STICKYNESS), new SporeUnit(2, SporeType.LIFE), new SporeUnit(1, SporeType.WATER), new SporeUnit(4, SporeType.ICE));
        click(pos, new ItemStack(Items.SLIME_BALL));

        host.level.tick();

        assertTrue(kettle(pos).output().is(ItemsRegistry.BROTH.get()));
        assertEquals(Broth.STICKYNESS.index(), kettle(pos).output().get(StorageRegistry.brothIndex));
        assertTrue(kettle(pos).catalyst().isEmpty());
        MagicCauldronEntity cauldron = cauldron(pos.below());
        assertEquals(0, cauldron.storage.forSpore(SporeType.STICKYNESS) + cauldron.storage.forSpore(SporeType.LIFE) + cauldron.storage.forSpore(SporeType.WATER));
        assertEquals(4, cauldron.storage.forSpore(SporeType.ICE), "only the recipe's essence is drained");

        // A ready output blocks a new catalyst, and an empty hand takes the broth.
        click(pos, new ItemStack(Items.SLIME_BALL));
        // With broth waiting in the output slot, the slime ball is refused and the catalyst slot
        // stays empty.
        assertTrue(kettle(pos).catalyst().isEmpty());
        click(pos, ItemStack.EMPTY);
        // The empty hand receives the broth with its brothIndex still STICKYNESS, and the output
        // slot empties.
        assertTrue(host.player.getMainHandItem().is(ItemsRegistry.BROTH.get()));
        assertEquals(Broth.STICKYNESS.index(), host.player.getMainHandItem().get(StorageRegistry.brothIndex));
        assertTrue(kettle(pos).output().isEmpty());
        host.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
    }

    @Test
    void withoutMatchingEssenceTheKettleVentsSporesAsEntropyEveryTwentyTicks() {
        // Stocks 2 STICKYNESS, 2 LIFE and 1 WATER, five spores in all, with one STICKYNESS fewer
        // than the brewing test. With this stock no broth is made.
        BlockPos pos = kettleOverCauldron(8116, new SporeUnit(2, SporeType.STICKYNESS), new SporeUnit(2, SporeType.LIFE), new SporeUnit(1, SporeType.WATER));
        click(pos, new ItemStack(Items.SLIME_BALL));
        int entropyBefore = EntropyService.local(host.level, pos);

        // For 19 ticks nothing happens: all five spores are still in the cauldron.
        for (int tick = 0; tick < 19; tick++) host.level.tick();
        assertEquals(5, cauldron(pos.below()).storage.units().stream().mapToInt(unit -> unit.amount).sum());

        // The twentieth tick vents between one and three spores. For example, if 3 are left, 2
        // were vented and local entropy rises by 2. The catalyst stays in its slot.
        host.level.tick();
        int left = cauldron(pos.below()).storage.units().stream().mapToInt(unit -> unit.amount).sum();
        assertTrue(left >= 2 && left <= 4, "one to three spores vented, " + left + " left");
        assertEquals(entropyBefore + 5 - left, EntropyService.local(host.level, pos));
        assertTrue(kettle(pos).output().isEmpty());
        assertTrue(kettle(pos).catalyst().is(Items.SLIME_BALL));
        // Removes exactly the entropy this vent added.
        EntropyService.dissipate(host.level, pos, 5 - left);
    }

    @Test
    void kettleBesideACauldronNeitherBrewsNorDrains() {
        // The cauldron is placed at the same height but to the west of the condenser, not below
        // it, and given the same stock that brews in the test above.
        BlockPos pos = new BlockPos(8120, 65, 8100);
        host.level.setBlockAndUpdate(pos.west(), BlockRegistry.MAGIC_CAULDRON.get().defaultBlockState());
        host.level.setBlockAndUpdate(pos, BlockRegistry.CONDENSER.get().defaultBlockState());
        cauldron(pos.west()).storage.add(new SporeUnit(3, SporeType.STICKYNESS));
        cauldron(pos.west()).storage.add(new SporeUnit(2, SporeType.LIFE));
        cauldron(pos.west()).storage.add(new SporeUnit(1, SporeType.WATER));
        click(pos, new ItemStack(Items.SLIME_BALL));

        // Twenty ticks, enough for a vent in the previous test, pass with no effect: no output is
        // made and STICKYNESS stays at 3.
        for (int tick = 0; tick < 20; tick++) host.level.tick();

        assertTrue(kettle(pos).output().isEmpty());
        assertEquals(3, cauldron(pos.west()).storage.forSpore(SporeType.STICKYNESS));
    }
}
