/*
 * Three game tests for the mycelial tree. Each builds the tree DSL, runs one setup step, then runs
 * its steps in the listed order, so placement always comes before the checks that read the world.
 */
package me.melrorix.shrooms.test.mycelialtree;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.mycelial_tree")
public class MycelialTreeTest {
    @GameTest
    @TestHolder(description = "GIVEN a clear Mycelial Forest grass surface WHEN a mycelial tree grows THEN it has a three-block trunk and a hollow half-block umbonate cap")
    public static void growsCompactHollowTree(final DynamicTest test, final RegistrationHelper reg) {
        // Placement is asserted first, so a refused tree fails before the trunk and canopy are
        // checked.
        IntegrationTest.of(test, MycelialTreeDSL::new)
                .setup(MycelialTreeDSL::givenClearMycelialForestSurface)
                .run(
                        MycelialTreeDSL::placeTree,
                        MycelialTreeDSL::assertThreeBlockTrunk,
                        MycelialTreeDSL::assertHollowHalfBlockUmbonateCanopy);
    }

    @GameTest
    @TestHolder(description = "GIVEN an obstructed canopy site WHEN a mycelial tree attempts to grow THEN it leaves no partial tree")
    public static void blockedSiteLeavesNoPartialTree(final DynamicTest test, final RegistrationHelper reg) {
        // The stone at the canopy rim has to make placement fail and leave no logs or cap slabs
        // anywhere in the layout.
        IntegrationTest.of(test, MycelialTreeDSL::new)
                .setup(MycelialTreeDSL::givenBlockedCanopySite)
                .run(
                        MycelialTreeDSL::attemptTreePlacement,
                        MycelialTreeDSL::assertBlockedSiteRemainsUnchanged);
    }

    @GameTest
    @TestHolder(description = "GIVEN Mycelial Forest tree placement WHEN its frequency is inspected THEN it uses dense tree attempts")
    public static void usesDenseMycelialForestTreeFrequency(final DynamicTest test, final RegistrationHelper reg) {
        // The setup is empty because this check only reads the placement modifiers and never uses
        // the world.
        IntegrationTest.of(test, MycelialTreeDSL::new)
                .setup(context -> {
                })
                .run(MycelialTreeDSL::assertDenseMycelialForestTreeFrequencyPlacement);
    }
}
