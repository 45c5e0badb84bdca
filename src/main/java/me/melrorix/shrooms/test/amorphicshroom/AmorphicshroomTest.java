/*
 * Two game tests of the amorphicshroom chain, each written as one setup step plus a list of DSL
 * steps handed to IntegrationTest. The first awakens a composter with a spore flask, then checks
 * that mycelium mass was produced and one spore was spent. The second grafts that mass onto a
 * brown mushroom, then checks for the harvested amorphicshroom and the consumed host.
 */
package me.melrorix.shrooms.test.amorphicshroom;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.amorphicshroom")
public class AmorphicshroomTest {

    @GameTest
    @TestHolder(description = "GIVEN a spore flask and composter WHEN compost is awakened THEN Sporadic Mycelium Mass is produced and one spore is spent")
    public static void composterAwakensSporadicMyceliumMass(final DynamicTest test, final RegistrationHelper reg) {

        // The record's canonical constructor is the factory, so IntegrationTest has to supply a
        // Player and an ExtendedGameTestHelper to build each DSL.
        IntegrationTest.of(test, AmorphicshroomDSL::new)
                .setup(AmorphicshroomDSL::placeComposter)
                .run(
                        AmorphicshroomDSL::givenFilledSporeFlask,
                        AmorphicshroomDSL::awakenCompost,
                        AmorphicshroomDSL::assertSporadicMyceliumMassProduced,
                        AmorphicshroomDSL::assertOneSporeWasSpent);
    }

    @GameTest
    @TestHolder(description = "GIVEN Sporadic Mycelium Mass and a brown mushroom WHEN the mass is grafted THEN an Amorphicshroom is harvested and the host is consumed")
    public static void massGraftsOntoBrownMushroom(final DynamicTest test, final RegistrationHelper reg) {

        // The brown mushroom is placed at the subject position that graftMass later clicks.
        IntegrationTest.of(test, AmorphicshroomDSL::new)
                .setup(AmorphicshroomDSL::placeBrownMushroom)
                .run(
                        AmorphicshroomDSL::givenSporadicMyceliumMass,
                        AmorphicshroomDSL::graftMass,
                        AmorphicshroomDSL::assertAmorphicshroomProduced,
                        AmorphicshroomDSL::assertMushroomHostConsumed);
    }
}
