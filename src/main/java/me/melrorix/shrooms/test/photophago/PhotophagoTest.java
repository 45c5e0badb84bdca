/*
 * Game tests for the photophago block. Each test places a fresh block through PhotophagoDSL and
 * gives it some mix of input item, glowstone fuel and pre-filled spore units. It then ticks the
 * entity a fixed number of times and checks progress, fuel, the input slot and the stored output.
 * The cases cover no input, an item that cannot be decomposed, a normal run that finishes one
 * item, and a run blocked by a full buffer. Ticks call the entity directly, so the counts passed
 * to tickRepeatedly are exact.
 */
package me.melrorix.shrooms.test.photophago;

import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;
import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.minecraft.world.item.Items;
import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.photophago")
public class PhotophagoTest {

    @GameTest
    @TestHolder(description = "GIVEN a photophago BUT it has no input WHEN tick THEN it does not produce spores")
    public static void test_noInput_doesNothing(final DynamicTest test, final RegistrationHelper reg) {
        // Only one tick is run and no fuel is placed, so the check is on progress alone.
        IntegrationTest.of(test, PhotophagoDSL::new)
                .setup(PhotophagoDSL::placeBlock)
                .run(PhotophagoDSL::tick,
                        context -> {
                    // One tick is run with an empty input slot, so progress must stay at 0.
                    context.helper().assertTrue(0f == context.photophago().progress(),
                            "Expected no progress without input, but got: " + context.photophago().progress());
                });
    }

    @GameTest
    @TestHolder(description = "GIVEN a photophago BUT the input is not decomposable WHEN tick THEN it does not produce spores")
    public static void test_invalidInput_butFuel_andSpace_onTick_shouldNotConsumeFuel(final DynamicTest test, final RegistrationHelper reg) {
        // Barrier is used as the input that cannot be decomposed; 200 ticks is double the 100 the
        // dirt case needs, so progress staying at 0 is not down to too few ticks.
        IntegrationTest.of(test, PhotophagoDSL::new)
                .setup(PhotophagoDSL::placeBlock)
                .run(context -> context.putItem(Items.BARRIER),
                        PhotophagoDSL::putFuel,
                        context -> context.tickRepeatedly(200),
                        context -> {
                            context.helper().assertTrue(0f == context.photophago().progress(),
                                    "Expected no progress with invalid input, but got: " + context.photophago().progress());
                        },
                        context -> {
                            // Requires fuel() to read exactly 0 after 200 ticks with glowstone in
                            // place, the same reading the no-input test expects after one tick.
                            context.helper().assertTrue(0f == context.photophago().fuel(),
                                    "Expected no progress with invalid input, but got: " + context.photophago().progress());
                        });
    }

    @GameTest
    @TestHolder(description = "GIVEN a photophago BUT it has no input AND it has fuel WHEN tick THEN it does not consume fuel")
    public static void test_noInput_butFuel_andSpace_onTick_shouldNotConsumeFuel(final DynamicTest test, final RegistrationHelper reg) {
        // Fuel is placed before the single tick, so that tick runs with glowstone below and an
        // empty input slot.
        IntegrationTest.of(test, PhotophagoDSL::new)
                .setup(PhotophagoDSL::placeBlock)
                .run(PhotophagoDSL::putFuel,
                        PhotophagoDSL::tick,
                        context -> {
                            context.helper().assertTrue(0 == context.photophago().fuel(),
                                    "Expected no fuel consumption, but got: " + context.photophago().fuel());
                        });
    }

    @GameTest
    @TestHolder(description = "GIVEN a photophago " +
            "AND its progress is 100 " +
            "AND it has a valid input " +
            "AND it has fuel " +
            "AND it has space in the buffer" +
            "WHEN tick " +
            "THEN it should consume the item" +
            "AND it should reset its progress" +
            "AND it should store the output")
    public static void test_progress100_validInput_fuel_hasSpace_onTick_shouldConsumeItem(final DynamicTest test, final RegistrationHelper reg) {
        // With dirt, glowstone and 100 ticks, one item is expected to finish, leaving progress
        // back at 0 once the output is stored.
        IntegrationTest.of(test, PhotophagoDSL::new)
                .setup(PhotophagoDSL::placeBlock)
                .run(context -> context.putItem(Items.DIRT),
                        PhotophagoDSL::putFuel,
                        context -> context.tickRepeatedly(100),
                        context -> {
                            context.helper().assertTrue(0 == context.photophago().progress(),
                                    "Expected no progress, but got: " + context.photophago().progress());
                        },
                        context -> {
                            // putItem left exactly one dirt in slot 0, so a count of 0 means that
                            // item was used up.
                            context.helper().assertTrue(0 == context.photophago().inventory().getStackInSlot(0).getCount(),
                                    "Expected one item to be consumed, but got: " + context.photophago().inventory().getStackInSlot(0).getCount());
                        },
                        context -> {
                            // Any non-empty amount passes; the exact spore mix produced from dirt
                            // is not checked.
                            context.helper().assertFalse(context.photophago().currentAmount().isEmpty(),
                                    "Expected some output to be produced, but got: " + context.photophago().currentAmount());
                        });
    }

    @GameTest
    @TestHolder(description = "GIVEN a photophago " +
            "AND its progress is 100 " +
            "AND it has a valid input " +
            "AND it has fuel " +
            "BUT it has no space in the buffer" +
            "WHEN tick " +
            "THEN it should not consume the item" +
            "AND it should keep its progress")
    public static void test_progress100_validInput_fuel_butNoSpace_onTick_shouldNotConsumeItem(final DynamicTest test, final RegistrationHelper reg) {
        // The ten units added first total 88 spores (nine of 8 plus 16 earth) and are expected to
        // leave no room for dirt's output; each addUnit calls didChange on its own.
        IntegrationTest.of(test, PhotophagoDSL::new)
                .setup(PhotophagoDSL::placeBlock)
                .run(context -> context.addUnit(new SporeUnit(8, SporeType.AIR)),
                        context -> context.addUnit(new SporeUnit(8, SporeType.AURA)),
                        context -> context.addUnit(new SporeUnit(8, SporeType.BEAST)),
                        context -> context.addUnit(new SporeUnit(8, SporeType.CHAOS)),
                        context -> context.addUnit(new SporeUnit(16, SporeType.EARTH)),
                        context -> context.addUnit(new SporeUnit(8, SporeType.CORRUPTION)),
                        context -> context.addUnit(new SporeUnit(8, SporeType.DEATH)),
                        context -> context.addUnit(new SporeUnit(8, SporeType.FIRE)),
                        context -> context.addUnit(new SporeUnit(8, SporeType.STICKYNESS)),
                        context -> context.addUnit(new SporeUnit(8, SporeType.TOOL)),
                        context -> context.putItem(Items.DIRT),
                        PhotophagoDSL::putFuel,
                        context -> context.tickRepeatedly(150),
                        context -> {
                            // Progress is compared exactly, so it must stop at 100 rather than
                            // reset or keep climbing.
                            context.helper().assertTrue(100 == context.photophago().progress(),
                                    "Expected locked progress, but got: " + context.photophago().progress());
                        },
                        context -> {
                            // The single dirt from putItem must still be in the slot.
                            context.helper().assertTrue(1 == context.photophago().inventory().getStackInSlot(0).getCount(),
                                    "Expected no items to be consumed, but got: " + context.photophago().inventory().getStackInSlot(0).getCount());
                        });
    }
}
