/*
 * Two game tests in the integration.enlightenment_stone group. Each test holds one or two stones,
 * activates once and then checks the main hand.
 */
package me.melrorix.shrooms.test.enlightenmentstone;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.enlightenment_stone")
public class EnlightenmentStoneTest {
    @GameTest
    @TestHolder(description = "GIVEN one enlightenment stone WHEN activated THEN it is consumed exactly once")
    public static void consumesSingleUseStone(DynamicTest test, RegistrationHelper reg) {
        // Starting from a count of 1, one activation must leave the hand empty, which is what
        // assertNoStoneRemains checks through isEmpty.
        IntegrationTest.of(test, EnlightenmentStoneDSL::new)
                .setup(context -> context.givenStones(1))
                .run(EnlightenmentStoneDSL::activateStone, EnlightenmentStoneDSL::assertNoStoneRemains);
    }

    @GameTest
    @TestHolder(description = "GIVEN two enlightenment stones WHEN one is activated THEN exactly one remains")
    public static void consumesOnlyOneFromStack(DynamicTest test, RegistrationHelper reg) {
        // Starting from 2, one activation must leave a count of exactly 1. A use that emptied the
        // whole stack would fail here even though it passes the single-stone test.
        IntegrationTest.of(test, EnlightenmentStoneDSL::new)
                .setup(context -> context.givenStones(2))
                .run(EnlightenmentStoneDSL::activateStone, EnlightenmentStoneDSL::assertOneStoneRemains);
    }
}
