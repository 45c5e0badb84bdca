/*
 * Drives condenser game tests by placing a condenser (called the kettle in messages) and a magic
 * cauldron in the test level. It loads them with items and spores, ticks the condenser directly,
 * and checks the results through the helper's assertions. Every block is located relative to the
 * player. The condenser sits at the offset from position(), and the cauldron is found either west
 * of it or below it. The condenser() and cauldron() lookups throw when no matching block entity is
 * there, so a placement step must run before any step that touches them.
 */
package me.melrorix.shrooms.test.condenser;

import me.melrorix.shrooms.common.entity.CondenserEntity;
import me.melrorix.shrooms.common.entity.MagicCauldronEntity;
import me.melrorix.shrooms.common.item.broth.Broth;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.entropy.EntropyService;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

/**
 * Keeps no state beyond the player and helper; each call recomputes positions and fetches block
 * entities from the level again, so every step sees what earlier steps left behind.
 */
public record CondenserDSL(Player player, ExtendedGameTestHelper helper) {
    public void placeKettle() {
        helper.getLevel().setBlockAndUpdate(position(), BlockRegistry.CONDENSER.get().defaultBlockState());
    }

    public void placeKettleAboveCauldron() {
        helper.getLevel().setBlockAndUpdate(position().below(), BlockRegistry.MAGIC_CAULDRON.get().defaultBlockState());

        placeKettle();
    }

    public void placeKettleBesideCauldron() {
        placeKettle();
        // The cauldron goes west of the kettle, which is the position cauldronPosition() checks
        // first, so the assertions read this cauldron rather than the block below.
        helper.getLevel().setBlockAndUpdate(position().west(), BlockRegistry.MAGIC_CAULDRON.get().defaultBlockState());
    }

    public void removeKettle() {
        helper.getLevel().setBlockAndUpdate(position(), Blocks.AIR.defaultBlockState());
    }

    public void putSlimeballCatalystOnKettle() {
        // Writes the catalyst straight into inventory slot 1, without the player insertion path
        // that insertHeldCatalyst uses.
        condenser().inventory.setStackInSlot(1, new ItemStack(Items.SLIME_BALL));
    }

    public void putUnknownCatalystOnKettle() {
        // An amethyst shard serves as a catalyst that the venting test pairs with ICE-only spores,
        // a case its description calls unmatched.
        condenser().inventory.setStackInSlot(1, new ItemStack(Items.AMETHYST_SHARD));
    }

    public void givePlayerTwoSlimeballs() {
        // Two items let the assertions tell a single accepted item from a whole stack: 2 held
        // minus 1 accepted leaves 1.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.SLIME_BALL, 2));
    }

    public void givePlayerTwoBottles() {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.GLASS_BOTTLE, 2));
    }

    public void insertHeldCatalyst() {
        // Passes the held stack itself, so whatever takeReactantFrom removes shows up in the
        // player's hand count.
        condenser().takeReactantFrom(player, InteractionHand.MAIN_HAND, player.getItemInHand(InteractionHand.MAIN_HAND));
    }

    public void giveCauldronStickyBrothEssentia() {
        // Loads 3 STICKYNESS, 2 LIFE and 1 WATER, the exact amounts that
        // assertStickyBrothEssentiaStillPresent expects unchanged and that
        // assertStickyBrothEssentiaConsumed expects to drop to 0; setChanged follows because the
        // storage was changed directly.
        cauldron().storage.add(new SporeUnit(3, SporeType.STICKYNESS));
        cauldron().storage.add(new SporeUnit(2, SporeType.LIFE));
        cauldron().storage.add(new SporeUnit(1, SporeType.WATER));
        cauldron().setChanged();
    }

    public void giveCauldronUnmatchedEssentia() {
        // Six ICE units; assertCauldronSporesVented passes once any of them are gone, that is,
        // fewer than 6 remain.
        cauldron().storage.add(new SporeUnit(6, SporeType.ICE));
        cauldron().setChanged();
    }

    public void tickKettleOnce() {
        condenser().tick();
    }

    public void tickUntilEntropyVent() {
        // Twenty direct tick() calls, each on a freshly fetched entity; the venting and below-only
        // tests rely on the interval elapsing within this count.
        for (var tick = 0; tick < 20; tick++) condenser().tick();
    }

    public void emptyPlayerHand() {
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
    }

    public void collectBrothFromKettle() {
        condenser().giveChamberItemTo(player, InteractionHand.MAIN_HAND);
    }

    public void assertCondenserEntityExists() {
        // The typed lookup is present only when the entity at the position is a condenser entity.
        helper.assertTrue(helper.getLevel().getBlockEntity(position(), BlockRegistry.CONDENSER_ENTITY.get()).isPresent(), "Expected placed condenser block entity");
    }

    public void assertCondenserEntityAbsent() {
        // The untyped lookup fails on any block entity left at the position, not only a condenser.
        helper.assertTrue(helper.getLevel().getBlockEntity(position()) == null, "Expected removed condenser block entity to be absent");
    }

    public void assertStickyBrothOutputReady() {
        helper.assertTrue(condenser().output().is(ItemsRegistry.BROTH.get()), "Expected kettle to produce Broth");
        // Compares the brothIndex component on the output stack with the STICKYNESS index.
        helper.assertValueEqual(Broth.STICKYNESS.index(), condenser().output().get(StorageRegistry.brothIndex), "kettle Broth type");
    }

    public void assertOneCatalystAccepted() {
        helper.assertTrue(condenser().catalyst().is(Items.SLIME_BALL), "Expected kettle to hold one slimeball catalyst");
        helper.assertValueEqual(1, condenser().catalyst().getCount(), "kettle catalyst count");
        helper.assertValueEqual(1, player.getItemInHand(InteractionHand.MAIN_HAND).getCount(), "remaining held items after insertion");
    }

    public void assertBottleNotAccepted() {
        helper.assertTrue(condenser().bottle().isEmpty(), "Expected kettle not to hold a glass bottle");
        helper.assertTrue(condenser().catalyst().isEmpty(), "Expected kettle not to treat a glass bottle as a catalyst");
        helper.assertValueEqual(2, player.getItemInHand(InteractionHand.MAIN_HAND).getCount(), "remaining held bottles after rejected insertion");
    }

    public void assertCatalystConsumed() {
        helper.assertTrue(condenser().catalyst().isEmpty(), "Expected kettle to consume one catalyst");
    }

    public void assertPlayerHoldsStickyBroth() {
        var held = player.getItemInHand(InteractionHand.MAIN_HAND);

        helper.assertTrue(held.is(ItemsRegistry.BROTH.get()), "Expected player to collect Broth from the kettle, but got " + held);
        helper.assertValueEqual(Broth.STICKYNESS.index(), held.get(StorageRegistry.brothIndex), "collected Broth type");
    }

    public void assertStickyBrothEssentiaConsumed() {
        helper.assertValueEqual(0, cauldron().storage.forSpore(SporeType.STICKYNESS), "remaining STICKYNESS essentia");
        helper.assertValueEqual(0, cauldron().storage.forSpore(SporeType.LIFE), "remaining LIFE essentia");
        helper.assertValueEqual(0, cauldron().storage.forSpore(SporeType.WATER), "remaining WATER essentia");
    }

    public void assertStickyBrothEssentiaStillPresent() {
        helper.assertValueEqual(3, cauldron().storage.forSpore(SporeType.STICKYNESS), "remaining STICKYNESS essentia");
        helper.assertValueEqual(2, cauldron().storage.forSpore(SporeType.LIFE), "remaining LIFE essentia");
        helper.assertValueEqual(1, cauldron().storage.forSpore(SporeType.WATER), "remaining WATER essentia");
    }

    public void assertCauldronSporesVented() {
        var remaining = cauldron().storage.forSpore(SporeType.ICE);

        // Checks only that some ICE left the cauldron, not how much.
        helper.assertTrue(remaining < 6, "Expected kettle to vent some unmatched cauldron spores, but ICE remained at " + remaining);
    }

    public void assertLocalEntropyIncreased() {
        // Both readings are taken at the kettle's position, not the cauldron's.
        var baseline = EntropyService.baseline(helper.getLevel(), position());
        var local = EntropyService.local(helper.getLevel(), position());

        helper.assertTrue(
                local > baseline,
                "Expected kettle venting to raise local entropy above baseline " + baseline + ", but got " + local
        );
        // Runs only if the assertion passed, because assertTrue throws on failure. It removes the
        // measured excess at this position, so local 5 against baseline 2 dissipates 3.
        EntropyService.dissipate(helper.getLevel(), position(), local - baseline);
    }

    public void assertNoBrothOutput() {
        helper.assertTrue(condenser().output().isEmpty(), "Expected kettle not to produce Broth");
    }

    private CondenserEntity condenser() {
        // orElseThrow makes any step fail fast when no condenser entity exists, for example after
        // removeKettle.
        return helper.getLevel().getBlockEntity(position(), BlockRegistry.CONDENSER_ENTITY.get()).orElseThrow();
    }

    private MagicCauldronEntity cauldron() {
        return helper.getLevel().getBlockEntity(cauldronPosition(), BlockRegistry.MAGIC_CAULDRON_ENTITY.get()).orElseThrow();
    }

    // A cauldron west of the kettle takes precedence; otherwise it is assumed to sit below the kettle.
    private BlockPos cauldronPosition() {
        if (helper.getLevel().getBlockEntity(position().west(), BlockRegistry.MAGIC_CAULDRON_ENTITY.get()).isPresent()) return position().west();

        return position().below();
    }

    private BlockPos position() {
        // A player at (0, 1, 0) puts the kettle at (2, 4, 2), with the cauldron below at (2, 3, 2)
        // or west at (1, 4, 2).
        return player.blockPosition().offset(2, 3, 2);
    }
}
