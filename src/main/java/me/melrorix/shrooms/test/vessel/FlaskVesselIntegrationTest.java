/*
 * Game tests for moving spores between a held flask and a spore vessel block, each built on the
 * shared vessel fixture. Each test passes a list of steps: set the main-hand stack, optionally
 * preload or remove the vessel, click the vessel position once with useFlask, then check the
 * player inventory and the vessel's amount. Steps run in the order given, so every preload happens
 * before the click and every check after it. Taken together, the expected numbers treat a filled
 * flask as holding 8 CORRUPTION spores and a vessel as topping out at 64.
 */
package me.melrorix.shrooms.test.vessel;

import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;
import me.melrorix.shrooms.spore.sporecontainer.HomogeneousSporeContainer;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.flask_vessel")
public class FlaskVesselIntegrationTest {

    @GameTest
    @TestHolder(description = "GIVEN and empty jar AND a filled flask is equipped WHEN the flask is used THEN it should transfer all spores", enabledByDefault = true)
    public static void test_givenAnEmptyJar_andSporeIsEquipped_whenSporeIsUsed_thenItShouldTransferAllSpores(DynamicTest test, RegistrationHelper reg) {
        // The vessel starts empty and a filled flask is emptied into it, so the player must get an
        // empty flask back and the vessel must read 8.
        VesselIntegrationTest.setup(test).run(
                ctx -> ctx.setItemInHand(HomogeneousSporeContainer.filledFlaskOfType(SporeType.CORRUPTION)),
                ctx -> ctx.useFlask(),
                ctx -> ctx.helper().assertTrue(ctx.player().getInventory().contains(new ItemStack(ItemsRegistry.EMPTY_SPORE_FLASK.get())),
                        "Expected player to receive an empty flask, but inventory contains none"),
                ctx -> ctx.helper().assertValueEqual(8, ctx.currentAmount().amount, "Spore vessel content ")
        );

    }

    @GameTest
    @TestHolder(description = "GIVEN a flask AND a normal block WHEN flask clicks block THEN it should do nothing", enabledByDefault = true)
    public static void test_flask_ignores_normal_blocks(DynamicTest test, RegistrationHelper reg) {
        // The vessel is swapped for stone before the click, so useFlask hits an ordinary block. A
        // stack of 4 is held so that any consumption would show as a count below 4.
        VesselIntegrationTest.setup(test).run(
                ctx -> ctx.setItemInHand(HomogeneousSporeContainer.filledFlaskOfType(SporeType.CORRUPTION).copyWithCount(4)),
                ctx -> ctx.removeVessel(),
                ctx -> ctx.useFlask(),
                ctx -> ctx.helper().assertValueEqual(4, ctx.player().getItemInHand(InteractionHand.MAIN_HAND).getCount(), "Spore flask was consumed, but it should not. Expected ")
        );

    }

    @GameTest
    @TestHolder(description = "GIVEN an empty flask AND a normal block WHEN flask clicks block THEN it should do nothing", enabledByDefault = true)
    public static void test_empty_flask_ignores_normal_blocks(DynamicTest test, RegistrationHelper reg) {
        // Same check with an empty flask: clicking plain stone must leave the held count at 4.
        VesselIntegrationTest.setup(test).run(
                ctx -> ctx.setItemInHand(HomogeneousSporeContainer.emptyFlask().copyWithCount(4)),
                ctx -> ctx.removeVessel(),
                ctx -> ctx.useFlask(),
                ctx -> ctx.helper().assertValueEqual(4, ctx.player().getItemInHand(InteractionHand.MAIN_HAND).getCount(), "Spore flask was consumed, but it should not. Expected ")
        );

    }

    @GameTest
    @TestHolder(description = "GIVEN a nearly full jar AND a filled flask is equipped WHEN the flask is used THEN it should transfer as much as it can", enabledByDefault = true)
    public static void test_givenAlmostFullJar_andSporeIsEquipped_andSporeHasSameType_whenSporeIsUsed_thenItShouldTransferAsMuchAsItCan(DynamicTest test, RegistrationHelper reg) {
        // Worked case: the vessel is preloaded to 62 and a flask of 8 is used. Only 2 fit before
        // 64, so the vessel ends at 64 and a flask still holding 8 - 2 = 6 must be in the
        // inventory.
        VesselIntegrationTest.setup(test).run(
                ctx -> ctx.setItemInHand(HomogeneousSporeContainer.filledFlaskOfType(SporeType.CORRUPTION)),
                ctx -> ctx.sporeVessel().ifPresent(v -> {
                    // Runs only if a vessel block entity is found at the jar position. The spores
                    // go straight into its container, bypassing the item path under test.
                    HomogeneousSporeContainer.from(v).add(new SporeUnit(62, SporeType.CORRUPTION));
                }),
                ctx -> ctx.useFlask(),
                ctx -> {
                    // The expected leftover is built as a flask stack with 6 spores added, so the
                    // inventory check compares against a stack carrying the same content.
                    var expectedLeftoverVial = new ItemStack(ItemsRegistry.SPORE_FLASK.get());
                    HomogeneousSporeContainer.from(expectedLeftoverVial).add(new SporeUnit(6, SporeType.CORRUPTION));
                    ctx.helper().assertTrue(ctx.player().getInventory().contains(expectedLeftoverVial), "Expected to find a leftover flask");
                },
                ctx -> ctx.helper().assertValueEqual(64, ctx.currentAmount().amount, "[Spore vessel content]")
        );

    }

    @GameTest
    @TestHolder(description = "GIVEN a full jar AND an empty flask is equipped WHEN the flask is used THEN it should fill the flask", enabledByDefault = true)
    public static void test_givenFullJar_andEmptySporeIsEquipped_whenSporeIsUsed_thenItShouldFillFlask(DynamicTest test, RegistrationHelper reg) {
        // Worked case: the vessel is full at 64 and an empty flask is used. The flask takes 8,
        // leaving 64 - 8 = 56 in the vessel, and no empty flask may remain in the inventory.
        VesselIntegrationTest.setup(test).run(
                ctx -> ctx.setItemInHand(new ItemStack(ItemsRegistry.EMPTY_SPORE_FLASK.get())),
                ctx -> ctx.sporeVessel().ifPresent(v -> {
                    // Fills the vessel to 64 directly, so the flask is the only thing that can
                    // lower it.
                    HomogeneousSporeContainer.from(v).add(new SporeUnit(64, SporeType.CORRUPTION));
                }),
                ctx -> ctx.useFlask(),
                ctx -> {
                    // Built like the leftover flask in the partial-fill test, but with the 8
                    // spores a filled flask is expected to carry.
                    var expectedFilledVial = new ItemStack(ItemsRegistry.SPORE_FLASK.get());
                    HomogeneousSporeContainer.from(expectedFilledVial).add(new SporeUnit(8, SporeType.CORRUPTION));
                    ctx.helper().assertTrue(ctx.player().getInventory().contains(expectedFilledVial), "Expected to find filled flask, but none one");
                },
                ctx -> ctx.helper().assertFalse(ctx.player().getInventory().hasAnyMatching(s -> s.getItem().equals(ItemsRegistry.EMPTY_SPORE_FLASK.get())), "Expected to find no empty flask, but found one"),
                ctx -> ctx.sporeVessel().ifPresent(v -> ctx.helper().assertValueEqual(56, v.amountToTransfer().amount, "{Spore vessel content}"))
        );

    }

    @GameTest
    @TestHolder(description = "GIVEN an almost empty jar AND an empty flask is equipped WHEN the flask is used THEN it should empty the vessel", enabledByDefault = true)
    public static void test_givenAlmostEmptyJar_andEmptySporeIsEquipped_whenSporeIsUsed_thenItShouldEmptyVessel(DynamicTest test, RegistrationHelper reg) {
        // Worked case: the vessel holds only 2. The empty flask takes both even though it could
        // hold 8, so the flask holds 2 and the vessel drops to 0.
        VesselIntegrationTest.setup(test).run(
                ctx -> ctx.setItemInHand(new ItemStack(ItemsRegistry.EMPTY_SPORE_FLASK.get())),
                ctx -> ctx.sporeVessel().ifPresent(v -> {
                    HomogeneousSporeContainer.from(v).add(new SporeUnit(2, SporeType.CORRUPTION));
                }),
                ctx -> ctx.useFlask(),
                ctx -> {
                    var expectedFilledVial = new ItemStack(ItemsRegistry.SPORE_FLASK.get());
                    HomogeneousSporeContainer.from(expectedFilledVial).add(new SporeUnit(2, SporeType.CORRUPTION));
                    ctx.helper().assertTrue(ctx.player().getInventory().contains(expectedFilledVial), "Expected to find filled flask, but none one");
                },
                ctx -> ctx.helper().assertFalse(ctx.player().getInventory().hasAnyMatching(s -> s.getItem().equals(ItemsRegistry.EMPTY_SPORE_FLASK.get())), "Expected to find no empty flask, but found one"),
                ctx -> ctx.sporeVessel().ifPresent(v -> ctx.helper().assertValueEqual(0, v.amountToTransfer().amount, "(Spore vessel content)"))
        );

    }

    @GameTest
    @TestHolder(description = "GIVEN an empty jar AND an empty flask is equipped WHEN the flask is used THEN it should do nothing", enabledByDefault = true)
    public static void test_givenEmptyJar_andEmptySporeIsEquipped_whenSporeIsUsed_thenItShouldDoNothing(DynamicTest test, RegistrationHelper reg) {
        // Nothing to move: with an empty vessel and an empty flask, the click must leave an empty
        // flask in the inventory and the vessel at 0.
        VesselIntegrationTest.setup(test).run(
                ctx -> ctx.setItemInHand(new ItemStack(ItemsRegistry.EMPTY_SPORE_FLASK.get())),
                ctx -> ctx.useFlask(),
                ctx -> ctx.helper().assertTrue(ctx.player().getInventory().contains(new ItemStack(ItemsRegistry.EMPTY_SPORE_FLASK.get())),
                        "Expected player to receive an empty flask, but inventory contains none"),
                ctx -> ctx.helper().assertValueEqual(ctx.currentAmount().amount, 0, "Expected spore vessel to remain empty, but it has something")
        );

    }

}
