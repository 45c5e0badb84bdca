/*
 * Declares two game tests in the group "integration.aureatic_channel". Each builds an
 * IntegrationTest from AureaticChannelDSL::new, sets up channels and runs the DSL steps: one
 * checks that an isolated channel shows no arms, the other that a channel's east arm connects and
 * then retracts.
 */
package me.melrorix.shrooms.test.aureaticchannel;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.aureatic_channel")
public class AureaticChannelTest {

    @GameTest
    @TestHolder(
        description = "GIVEN one isolated aureatic channel WHEN inspected THEN none of its six connection arms are active"
    )
    public static void isolatedChannelHasNoConnections(final DynamicTest test, final RegistrationHelper reg) {
        IntegrationTest.of(test, AureaticChannelDSL::new)
            .setup(AureaticChannelDSL::placeIsolatedChannel)
            .run(AureaticChannelDSL::assertNoConnectionArms);
    }

    @GameTest
    @TestHolder(
        description = "GIVEN two neighboring aureatic channels WHEN one is removed THEN the surviving channel retracts its arm"
    )
    public static void retractsWhenNeighborIsRemoved(final DynamicTest test, final RegistrationHelper reg) {
        // Asserting the connection first means the later retraction check shows a real change, not
        // an arm that was never extended.
        IntegrationTest.of(test, AureaticChannelDSL::new)
            .setup(AureaticChannelDSL::placeConnectedChannels)
            .run(
                AureaticChannelDSL::assertEastArmConnected,
                AureaticChannelDSL::removeEastChannel,
                AureaticChannelDSL::assertEastArmRetracted
            );
    }
}
