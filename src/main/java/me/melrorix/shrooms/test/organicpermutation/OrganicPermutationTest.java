/*
 * Five game tests for cauldron reactions, run in the organic permutation group. Each places the
 * cauldron, stores three spore types at amounts 3, 2 and 1, reacts one item and expects a single
 * item of another kind. Taken together, the inputs and outputs form a closed loop: slimeball,
 * snowball, clay ball, honeycomb, spider eye and back to slimeball.
 */
package me.melrorix.shrooms.test.organicpermutation;

import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.minecraft.world.item.Items;
import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.organic_permutation")
public class OrganicPermutationTest {
    @GameTest
    @TestHolder(description = "GIVEN ice, water, and order spores in a cauldron WHEN a slimeball reacts in the condenser above it THEN it becomes a snowball")
    public static void slimeballBecomesSnowball(final DynamicTest test, final RegistrationHelper reg) {
        // Ice 3, water 2 and order 1 must turn a slimeball into one snowball and use up all six
        // spores.
        IntegrationTest.of(test, OrganicPermutationDSL::new)
                .setup(OrganicPermutationDSL::placeCondenserOverCauldron)
                .run(
                        context -> context.givenRecipeSpores(SporeType.ICE, 3, SporeType.WATER, 2, SporeType.ORDER, 1),
                        context -> context.reactInCondenser(Items.SLIME_BALL),
                        context -> context.assertPermutation(Items.SLIME_BALL, Items.SNOWBALL));
    }

    @GameTest
    @TestHolder(description = "GIVEN earth, water, and energy spores in a cauldron WHEN a snowball reacts in the condenser above it THEN it becomes clay")
    public static void snowballBecomesClay(final DynamicTest test, final RegistrationHelper reg) {
        // Earth 3, water 2 and energy 1 must turn a snowball into one clay ball, with nothing left
        // in storage.
        IntegrationTest.of(test, OrganicPermutationDSL::new)
                .setup(OrganicPermutationDSL::placeCondenserOverCauldron)
                .run(
                        context -> context.givenRecipeSpores(SporeType.EARTH, 3, SporeType.WATER, 2, SporeType.ENERGY, 1),
                        context -> context.reactInCondenser(Items.SNOWBALL),
                        context -> context.assertPermutation(Items.SNOWBALL, Items.CLAY_BALL));
    }

    @GameTest
    @TestHolder(description = "GIVEN food, life, and order spores in a cauldron WHEN clay reacts in the condenser above it THEN it becomes honeycomb")
    public static void clayBecomesHoneycomb(final DynamicTest test, final RegistrationHelper reg) {
        // Food 3, life 2 and order 1 must turn a clay ball into honeycomb. Order appears here too,
        // with the same amount it has in the slimeball recipe.
        IntegrationTest.of(test, OrganicPermutationDSL::new)
                .setup(OrganicPermutationDSL::placeCondenserOverCauldron)
                .run(
                        context -> context.givenRecipeSpores(SporeType.FOOD, 3, SporeType.LIFE, 2, SporeType.ORDER, 1),
                        context -> context.reactInCondenser(Items.CLAY_BALL),
                        context -> context.assertPermutation(Items.CLAY_BALL, Items.HONEYCOMB));
    }

    @GameTest
    @TestHolder(description = "GIVEN poison, beast, and decay spores in a cauldron WHEN honeycomb reacts in the condenser above it THEN it becomes a spider eye")
    public static void honeycombBecomesSpiderEye(final DynamicTest test, final RegistrationHelper reg) {
        // Poison 3, beast 2 and decay 1 must turn honeycomb into a spider eye, and the storage has
        // to end empty.
        IntegrationTest.of(test, OrganicPermutationDSL::new)
                .setup(OrganicPermutationDSL::placeCondenserOverCauldron)
                .run(
                        context -> context.givenRecipeSpores(SporeType.POISON, 3, SporeType.BEAST, 2, SporeType.DECAY, 1),
                        context -> context.reactInCondenser(Items.HONEYCOMB),
                        context -> context.assertPermutation(Items.HONEYCOMB, Items.SPIDER_EYE));
    }

    @GameTest
    @TestHolder(description = "GIVEN stickiness, life, and water spores in a cauldron WHEN a spider eye reacts in the condenser above it THEN it becomes a slimeball")
    public static void spiderEyeBecomesSlimeball(final DynamicTest test, final RegistrationHelper reg) {
        // Stickyness 3, life 2 and water 1 must turn a spider eye back into a slimeball, which
        // closes the loop that starts with the first test. The enum constant is used with the
        // spelling it has.
        IntegrationTest.of(test, OrganicPermutationDSL::new)
                .setup(OrganicPermutationDSL::placeCondenserOverCauldron)
                .run(
                        context -> context.givenRecipeSpores(SporeType.STICKYNESS, 3, SporeType.LIFE, 2, SporeType.WATER, 1),
                        context -> context.reactInCondenser(Items.SPIDER_EYE),
                        context -> context.assertPermutation(Items.SPIDER_EYE, Items.SLIME_BALL));
    }
}
