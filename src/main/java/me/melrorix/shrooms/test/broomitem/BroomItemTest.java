/*
 * Registers two game tests for sweeping with a broom item: one over a hyphae rune expects the rune
 * removed, the other over plain stone expects nothing to change. Both use the same downward sweep
 * and differ only in the block placed and the assertion they run.
 */
package me.melrorix.shrooms.test.broomitem;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.broom_item")
public class BroomItemTest {

    @GameTest
    @TestHolder(description = "GIVEN a broom aimed at a hyphae rune WHEN swept THEN the rune is removed")
    public static void broomSweepsRune(DynamicTest test, RegistrationHelper reg) {
        // Setup both places the blocks and equips the player, so run needs only the sweep and its
        // check.
        IntegrationTest.of(test, BroomItemDSL::new)
                .setup(BroomItemDSL::placeRuneUnderPlayer)
                .run(BroomItemDSL::sweepDownward, BroomItemDSL::assertRuneRemoved);
    }

    @GameTest
    @TestHolder(description = "GIVEN a broom aimed at an ordinary block WHEN swept THEN the block and broom remain")
    public static void broomIgnoresOrdinaryBlock(DynamicTest test, RegistrationHelper reg) {
        // The negative case for the rune test: the same sweep, but on a block that is expected to
        // stay, with the broom still held.
        IntegrationTest.of(test, BroomItemDSL::new)
                .setup(BroomItemDSL::placeStoneUnderPlayer)
                .run(BroomItemDSL::sweepDownward, BroomItemDSL::assertStoneAndBroomRemain);
    }
}
