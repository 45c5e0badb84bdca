/*
 * Checks the research table's slot rules: each slot holds one item, and clearing the contents
 * empties only slot 0. Both tests place the table in setup and then run the insert or clear step
 * followed by its assertions.
 */
package me.melrorix.shrooms.test.researchtable;

import me.melrorix.shrooms.test.infra.IntegrationTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.research_table")
public class ResearchTableTest {

	@GameTest
	@TestHolder(description = "GIVEN an empty research table WHEN two books are inserted into one slot THEN one is accepted and one is returned")
	public static void eachResearchSlotAcceptsOnlyOneItem(DynamicTest test, RegistrationHelper reg) {
		// Two books go into one slot; the assertions expect 1 stored in slot 0 and 1 left in the
		// off hand.
		IntegrationTest.of(test, ResearchTableDSL::new)
				.setup(ResearchTableDSL::placeResearchTable)
				.run(ResearchTableDSL::insertTwoResearchItems, ResearchTableDSL::assertOneResearchItemStored, ResearchTableDSL::assertOneResearchItemRejected);
	}

	@GameTest
	@TestHolder(description = "GIVEN both research slots contain items WHEN contents are cleared THEN the primary slot clears but the secondary slot remains")
	public static void clearContentsOnlyClearsPrimarySlot(DynamicTest test, RegistrationHelper reg) {
		// Slot 0 gets a book and slot 1 gets paper before clearing, so the paper check shows that
		// clearContents left slot 1 untouched.
		IntegrationTest.of(test, ResearchTableDSL::new)
				.setup(ResearchTableDSL::placeResearchTable)
				.run(ResearchTableDSL::fillBothResearchSlots, ResearchTableDSL::clearResearchContents, ResearchTableDSL::assertPrimarySlotEmpty, ResearchTableDSL::assertSecondarySlotPreserved);
	}
}
