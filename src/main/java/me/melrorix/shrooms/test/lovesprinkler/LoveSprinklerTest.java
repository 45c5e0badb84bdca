/*
 * Game tests for the love sprinkler. Each builds a LoveSprinklerDSL through IntegrationTest,
 * places the sprinkler in setup, then runs its steps in order. Two tests check how many LIFE
 * spores the sprinkler draws from the vessel beside it: with 8 the vessel ends empty, with 18 some
 * remain. The other two fill the vessel with 10 LIFE spores, tick 200 times, add a cow and tick
 * 200 more. They expect an adult cow to fall in love and a baby not to.
 */
package me.melrorix.shrooms.test.lovesprinkler;

import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;
import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.love_sprinkler")
public class LoveSprinklerTest {

    @GameTest
    @TestHolder(description = "love sprinkler takes spores when it has space")
    public static void test_draws(final DynamicTest test, final RegistrationHelper reg) {
        // The first 200 ticks run with the sprinkler alone, before any vessel exists.
        IntegrationTest.of(test, LoveSprinklerDSL::new)
                .setup(LoveSprinklerTest::setup)
                .run(
                        x -> x.tickRepeatedly(200),
                        x -> x.placeJar(new SporeUnit(8, SporeType.LIFE)),
                        x -> x.tickRepeatedly(200),
                        x -> x.assertLoveSprinklerNotEmpty(),
                        x -> x.assertJarEmpty()
                );
    }

    @GameTest
    @TestHolder(description = "love sprinkler takes at most 8 spores")
    public static void test_maxAmount(final DynamicTest test, final RegistrationHelper reg) {
        IntegrationTest.of(test, LoveSprinklerDSL::new)
                .setup(LoveSprinklerTest::setup)
                .run(
                        x -> x.tickRepeatedly(200),
                        x -> x.placeJar(new SporeUnit(18, SporeType.LIFE)),
                       x ->  x.tickRepeatedly(200),
                       x ->  x.assertLoveSprinklerNotEmpty(),
                       x ->  x.assertJarNotEmpty()
                );
    }

    @GameTest
    @TestHolder(description = "love sprinkler starts breeding when it has spores")
    public static void test_givenHasLifeSpores_thenStartsBreed(final DynamicTest test, final RegistrationHelper reg) {
        IntegrationTest.of(test, LoveSprinklerDSL::new)
                .setup(context -> {
                    setup(context);
                })
                .run(
                        x -> x.placeJar(new SporeUnit(10, SporeType.LIFE)),
                        x -> x.tickRepeatedly(200),
                        x -> x.placeAnimal(),
                        x -> x.tickRepeatedly(200),
                        x ->  x.assertAnimalIsBreeding()
                );
    }

    @GameTest
    @TestHolder(description = "love sprinkler ignores babies")
    public static void test_ignoresBabies(final DynamicTest test, final RegistrationHelper reg) {
        IntegrationTest.of(test, LoveSprinklerDSL::new)
                .setup(context -> {
                    setup(context);
                })
                .run(
                        x -> x.placeJar(new SporeUnit(10, SporeType.LIFE)),
                        x -> x.tickRepeatedly(200),
                        x -> x.placeAnimal(true),
                        x -> x.tickRepeatedly(200),
                        x ->  x.assertAnimalIsNotBreeding()
                );
    }

    /**
     * Shared setup. It must run before any step, because every sprinkler lookup in the DSL throws
     * if the block is absent.
     */
    private static void setup(LoveSprinklerDSL context) {
        context.placeLoveSpinkler();
    }
}
