/*
 * Game tests for using a fossil item on a spore vessel. In the success case, eight fire spores
 * become one chalk holding those same eight spores, the fossil is used up and the vessel is left
 * empty. In the failure case, an empty vessel produces no chalk and the fossil stays in the hand.
 */
package me.melrorix.shrooms.test.fossilizedmycelium;

import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.fossilized_mycelium")
public class FossilizedMyceliumTest {
    @GameTest
    @TestHolder(description = "GIVEN fossilized mycelium and eight fire spores WHEN used on a vessel THEN one filled chalk is produced and the fossil is consumed")
    public static void crystallizesVesselSporesIntoChalk(final DynamicTest test, final RegistrationHelper reg) {
        // The vessel is filled before the fossil is handed over and used. The three checks then
        // cover the chalk's contents, the fossil being used up and the vessel being drained.
        IntegrationTest.of(test, FossilizedMyceliumDSL::new)
                .setup(FossilizedMyceliumDSL::placeVessel)
                .run(
                        context -> context.fillVessel(SporeType.FIRE, 8),
                        FossilizedMyceliumDSL::givenOneFossil,
                        FossilizedMyceliumDSL::useFossilOnVessel,
                        context -> context.assertFilledChalkProduced(SporeType.FIRE, 8),
                        FossilizedMyceliumDSL::assertFossilConsumed,
                        FossilizedMyceliumDSL::assertVesselEmpty
                );
    }

    @GameTest
    @TestHolder(description = "GIVEN fossilized mycelium and an empty vessel WHEN used THEN no chalk is produced and the fossil is preserved")
    public static void emptyVesselDoesNotConsumeFossil(final DynamicTest test, final RegistrationHelper reg) {
        // Skips fillVessel, so the vessel is still empty when the fossil is used. The checks then
        // expect no chalk and an unchanged stack of one fossil.
        IntegrationTest.of(test, FossilizedMyceliumDSL::new)
                .setup(FossilizedMyceliumDSL::placeVessel)
                .run(
                        FossilizedMyceliumDSL::givenOneFossil,
                        FossilizedMyceliumDSL::useFossilOnVessel,
                        FossilizedMyceliumDSL::assertNoChalkProduced,
                        FossilizedMyceliumDSL::assertFossilPreserved
                );
    }
}
