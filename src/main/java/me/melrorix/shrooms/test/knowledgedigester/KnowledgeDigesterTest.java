/*
 * Contains six game tests of digester formation and dismantling. Each test starts from a cleared
 * workspace and runs its steps one tick apart, each in a new DSL instance. Three tests complete
 * cubes of size 2, 3 and 4 and expect one controller plus parts. Two tests spoil a size-3 cube
 * before completing it and expect nothing to form. One test breaks a block of a formed size-3
 * digester and counts the drops.
 */
package me.melrorix.shrooms.test.knowledgedigester;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.knowledge_digester")
public class KnowledgeDigesterTest {

    /**
     * The build size and the asserted size must match: whenLastSlimeIsPlaced works out the size
     * from the world, while the assertion is given it directly.
     */
    @GameTest
    @TestHolder(description = "GIVEN a 2x2x2 brain cube with a slime top WHEN the last slime is placed THEN one scaled Knowledge Digester forms")
    public static void twoByTwoFormsImmediately(DynamicTest test, RegistrationHelper reg) {
        IntegrationTest.of(test, KnowledgeDigesterDSL::new)
                .setup(KnowledgeDigesterDSL::clearWorkspace)
                .run(context -> context.givenBrainCubeMissingLastSlime(2),
                        KnowledgeDigesterDSL::whenLastSlimeIsPlaced,
                        context -> context.assertOneControllerAndParts(2));
    }

    @GameTest
    @TestHolder(description = "GIVEN a 3x3x3 brain cube with a slime top WHEN the last slime is placed THEN one scaled Knowledge Digester forms")
    public static void threeByThreeFormsImmediately(DynamicTest test, RegistrationHelper reg) {
        IntegrationTest.of(test, KnowledgeDigesterDSL::new)
                .setup(KnowledgeDigesterDSL::clearWorkspace)
                .run(context -> context.givenBrainCubeMissingLastSlime(3),
                        KnowledgeDigesterDSL::whenLastSlimeIsPlaced,
                        context -> context.assertOneControllerAndParts(3));
    }

    @GameTest
    @TestHolder(description = "GIVEN a 4x4x4 brain cube with a slime top WHEN the last slime is placed THEN one scaled Knowledge Digester forms")
    public static void fourByFourFormsImmediately(DynamicTest test, RegistrationHelper reg) {
        IntegrationTest.of(test, KnowledgeDigesterDSL::new)
                .setup(KnowledgeDigesterDSL::clearWorkspace)
                .run(context -> context.givenBrainCubeMissingLastSlime(4),
                        KnowledgeDigesterDSL::whenLastSlimeIsPlaced,
                        context -> context.assertOneControllerAndParts(4));
    }

    /**
     * The honey block goes in after the build and before completion. Its offset lies in the top
     * layer only for size 3, so changing the build size here would move it out of that layer.
     */
    @GameTest
    @TestHolder(description = "GIVEN a cube with mixed slime on top WHEN the last slime is placed THEN no Knowledge Digester forms")
    public static void mixedSlimeTopDoesNotForm(DynamicTest test, RegistrationHelper reg) {
        IntegrationTest.of(test, KnowledgeDigesterDSL::new)
                .setup(KnowledgeDigesterDSL::clearWorkspace)
                .run(context -> context.givenBrainCubeMissingLastSlime(3),
                        KnowledgeDigesterDSL::givenDifferentSlimeAlreadyOnTop,
                        KnowledgeDigesterDSL::whenLastSlimeIsPlaced,
                        KnowledgeDigesterDSL::assertNoDigesterFormed);
    }

    /**
     * The removed brain is not at the corner the size probe reads, so the last slime still lands
     * in the size-3 top layer.
     */
    @GameTest
    @TestHolder(description = "GIVEN a cube missing a brain block WHEN the last slime is placed THEN no Knowledge Digester forms")
    public static void missingBrainDoesNotForm(DynamicTest test, RegistrationHelper reg) {
        IntegrationTest.of(test, KnowledgeDigesterDSL::new)
                .setup(KnowledgeDigesterDSL::clearWorkspace)
                .run(context -> context.givenBrainCubeMissingLastSlime(3),
                        KnowledgeDigesterDSL::givenBrainBlockMissing,
                        KnowledgeDigesterDSL::whenLastSlimeIsPlaced,
                        KnowledgeDigesterDSL::assertNoDigesterFormed);
    }

    /**
     * givenFormedDigester checks formation itself, so a formation failure shows in the first step
     * rather than as wrong drop counts.
     */
    @GameTest
    @TestHolder(description = "GIVEN a formed Knowledge Digester WHEN a part is broken THEN the ingredients to rebuild its brain and slime layer drop once")
    public static void breakingPartDismantlesOnce(DynamicTest test, RegistrationHelper reg) {
        IntegrationTest.of(test, KnowledgeDigesterDSL::new)
                .setup(KnowledgeDigesterDSL::clearWorkspace)
                .run(context -> context.givenFormedDigester(3),
                        KnowledgeDigesterDSL::whenPartIsBroken,
                        context -> context.assertIngredientDropsFor(3));
    }
}
