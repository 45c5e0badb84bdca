/*
 * Three game tests for dampf kokedama growth. Each places a kokedama during setup, then runs an
 * environment step, a ticking step and an assertion in that order. The first two tests differ only
 * in the block beneath, water or stone. The third starts from a two-item stack to check that
 * maturing keeps the count.
 */
package me.melrorix.shrooms.test.dampfkokedama;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.dampf_kokedama")
public class DampfKokedamaTest {
    @GameTest
    @TestHolder(description = "GIVEN dampf kokedama on water beneath a spore blossom WHEN time passes THEN its growth advances")
    public static void growsInEligibleEnvironment(DynamicTest test, RegistrationHelper reg) {
        // Water below and blossom above, then 30 ticks; progress must end above zero.
        IntegrationTest.of(test, DampfKokedamaDSL::new)
                .setup(DampfKokedamaDSL::placeKokedama)
                .run(
                        DampfKokedamaDSL::givenWaterAndSporeBlossom,
                        DampfKokedamaDSL::tickUntilGrowthAdvances,
                        DampfKokedamaDSL::assertGrowthAdvanced
                );
    }

    @GameTest
    @TestHolder(description = "GIVEN dampf kokedama without water WHEN time passes THEN growth remains at zero")
    public static void requiresWater(DynamicTest test, RegistrationHelper reg) {
        // Stone replaces the water; after the same 30 ticks progress must still be exactly 0.
        IntegrationTest.of(test, DampfKokedamaDSL::new)
                .setup(DampfKokedamaDSL::placeKokedama)
                .run(
                        DampfKokedamaDSL::givenSporeBlossomButNoWater,
                        DampfKokedamaDSL::tickUntilGrowthWouldAdvance,
                        DampfKokedamaDSL::assertGrowthDidNotAdvance
                );
    }

    @GameTest
    @TestHolder(description = "GIVEN fully grown dampf kokedama WHEN it ticks THEN it becomes sporebounded moss and preserves stack size")
    public static void maturesWithoutLosingStackSize(DynamicTest test, RegistrationHelper reg) {
        // A two-item stack in the eligible layout, ticked 2700 times, must end as two sporebounded
        // moss.
        IntegrationTest.of(test, DampfKokedamaDSL::new)
                .setup(DampfKokedamaDSL::placeTwoKokedama)
                .run(
                        DampfKokedamaDSL::givenWaterAndSporeBlossom,
                        DampfKokedamaDSL::tickUntilMature,
                        DampfKokedamaDSL::assertBecameTwoSporeboundedMoss
                );
    }
}
