/*
 * Declares the game tests for the "integration.coven" group. Each one builds a CovenDSL from the
 * player and helper that IntegrationTest supplies and runs one setup step. It then runs a list of
 * act and assert steps written in order: give, invite, assert. So each scenario depends on that
 * order; an assertion placed before its invite would see the untouched state. The tests cover
 * candidate stability, refusal above the living coven size, living-only counting, research
 * discovery, missing or split or renamed ingredients, and owner-scoped membership.
 */
package me.melrorix.shrooms.test.coven;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.coven")
public class CovenTest {

    @GameTest
    @TestHolder(
        description = "GIVEN an uninitiated Witch WHEN inspected repeatedly THEN her identity, level, and ritual requirements remain stable"
    )
    public static void candidateIdentityIsStable(
        DynamicTest test, RegistrationHelper reg
    ) {
        // No invite happens, so this only checks that repeated reads of a freshly spawned
        // candidate give equal data.
        IntegrationTest.of(test, CovenDSL::new)
            .setup(CovenDSL::givenEligibleCandidate)
            .run(CovenDSL::assertCandidateIdentityIsStable);
    }

    @GameTest
    @TestHolder(
        description = "GIVEN a lone coven owner and a level-two Witch WHEN invited THEN she refuses and keeps the Initiation Scroll untouched"
    )
    public static void candidateAboveLivingCovenSizeRefuses(
        DynamicTest test, RegistrationHelper reg
    ) {
        // The candidate's second data value is 2 and no members are spawned. The invitation is
        // expected to leave her without a coven and to keep the scroll in hand.
        IntegrationTest.of(test, CovenDSL::new)
            .setup(CovenDSL::givenIneligibleCandidate)
            .run(
                CovenDSL::givenInitiationScroll,
                CovenDSL::inviteCandidate,
                CovenDSL::assertCandidateRefused,
                CovenDSL::assertScrollPreserved
            );
    }

    @GameTest
    @TestHolder(
        description = "GIVEN one living member and one dead former member WHEN a level-two Witch is invited THEN only the living coven size makes her eligible"
    )
    public static void eligibilityUsesLivingMembers(
        DynamicTest test, RegistrationHelper reg
    ) {
        // Spawning a living and a dead member comes before the count assertion, which comes before
        // the candidate is raised. So acceptance is checked against the count already asserted as
        // 2.
        IntegrationTest.of(test, CovenDSL::new)
            .setup(CovenDSL::givenEligibleCandidate)
            .run(
                CovenDSL::givenOneLivingAndOneDeadMember,
                CovenDSL::assertCovenHasTwoLivingMembers,
                CovenDSL::raiseCandidateToLevelTwo,
                CovenDSL::assertCandidateAcceptsInvitation
            );
    }

    @GameTest
    @TestHolder(
        description = "GIVEN an eligible Witch and an undiscovered Coven WHEN offered an Initiation Scroll THEN a Coven discovery stone appears and the Witch remains stable"
    )
    public static void invitationExposesCovenResearch(
        DynamicTest test, RegistrationHelper reg
    ) {
        // No research is given beforehand, so the invitation is expected to drop one Coven
        // discovery stone. The candidate's data stays equal across reads, and the scroll is not
        // consumed.
        IntegrationTest.of(test, CovenDSL::new)
            .setup(CovenDSL::givenEligibleCandidate)
            .run(
                CovenDSL::givenInitiationScroll,
                CovenDSL::inviteCandidate,
                CovenDSL::assertCovenDiscoveryStoneDropped,
                CovenDSL::assertCandidateIdentityIsStable,
                CovenDSL::assertScrollPreserved
            );
    }

    @GameTest
    @TestHolder(
        description = "GIVEN a discovered Coven and incomplete ritual ingredients WHEN initiation is attempted THEN the Witch, ingredients, and scroll remain unchanged"
    )
    public static void missingRequirementsPreventInitiation(
        DynamicTest test, RegistrationHelper reg
    ) {
        // Research and scroll are present, but the ingredients fall short by one redstone. A
        // refused initiation must leave the candidate uninitiated and keep both the partial
        // ingredients and the scroll.
        IntegrationTest.of(test, CovenDSL::new)
            .setup(CovenDSL::givenEligibleCandidate)
            .run(
                CovenDSL::givenCovenResearch,
                CovenDSL::givenInitiationScroll,
                CovenDSL::givenPartialRequirements,
                CovenDSL::inviteCandidate,
                CovenDSL::assertCandidateRefused,
                CovenDSL::assertPartialRequirementsPreserved,
                CovenDSL::assertScrollPreserved
            );
    }

    @GameTest
    @TestHolder(
        description = "GIVEN a discovered Coven, an eligible Witch, and exact ritual ingredients across stacks WHEN initiated THEN ingredients and scroll are consumed and membership persists"
    )
    public static void initiationConsumesResourcesAndPersistsMembership(
        DynamicTest test, RegistrationHelper reg
    ) {
        // Research is given before inviting, and the ingredients exactly meet the requirements but
        // are split across stacks. Membership, team sharing, no new stone, fully consumed
        // ingredients, an empty hand and stable data are all checked after the one invite.
        IntegrationTest.of(test, CovenDSL::new)
            .setup(CovenDSL::givenEligibleCandidate)
            .run(
                CovenDSL::givenCovenResearch,
                CovenDSL::givenInitiationScroll,
                CovenDSL::givenExactRequirementsAcrossStacks,
                CovenDSL::inviteCandidate,
                CovenDSL::assertCandidateJoinedCoven,
                CovenDSL::assertNoCovenDiscoveryStoneDropped,
                CovenDSL::assertRequirementsConsumed,
                CovenDSL::assertScrollConsumed,
                CovenDSL::assertCandidateIdentityIsStable
            );
    }

    @GameTest
    @TestHolder(
        description = "GIVEN a discovered Coven and sufficient ritual items with extra components WHEN initiated THEN item identity and quantity satisfy the ritual"
    )
    public static void initiationAcceptsComponentModifiedRequirements(
        DynamicTest test, RegistrationHelper reg
    ) {
        // Same flow as the exact-ingredients test, but the stacks carry custom names. It checks
        // that item type and amount alone satisfy the ritual.
        IntegrationTest.of(test, CovenDSL::new)
            .setup(CovenDSL::givenEligibleCandidate)
            .run(
                CovenDSL::givenCovenResearch,
                CovenDSL::givenInitiationScroll,
                CovenDSL::givenComponentModifiedRequirements,
                CovenDSL::inviteCandidate,
                CovenDSL::assertCandidateJoinedCoven,
                CovenDSL::assertRequirementsConsumed,
                CovenDSL::assertScrollConsumed
            );
    }

    @GameTest
    @TestHolder(
        description = "GIVEN a Coven Witch WHEN alliance is checked THEN she recognizes her owner but not an outsider"
    )
    public static void membershipBenefitIsOwnerScoped(
        DynamicTest test, RegistrationHelper reg
    ) {
        // Starts from a Witch that already shares the owner's coven id and team, then checks
        // membership from the owner and from a separate mock player.
        IntegrationTest.of(test, CovenDSL::new)
            .setup(CovenDSL::givenInitiatedMember)
            .run(CovenDSL::assertMemberIsAlliedOnlyToOwner);
    }
}
