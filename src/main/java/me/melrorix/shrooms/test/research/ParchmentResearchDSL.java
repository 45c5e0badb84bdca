/*
 * Drives parchment research in a game test. It places a research table and puts a parchment tagged
 * with the jars research in slot 0. It seeds the player's discovered spore types, and puts
 * matching essence in a jar and a cauldron beside the table. It then submits a correct or a
 * corrupted puzzle solution through ParchmentResearchService. All block positions are offsets from
 * the player's current block position and are recomputed on every call. The table must be placed
 * before any method that calls table(), and the parchment must be in slot 0 before a puzzle is
 * submitted, because solvedSolution reads its data.
 */
package me.melrorix.shrooms.test.research;

import me.melrorix.shrooms.codex.DiscoveryProgress;
import me.melrorix.shrooms.common.entity.MagicCauldronEntity;
import me.melrorix.shrooms.common.entity.ResearchTableEntity;
import me.melrorix.shrooms.common.entity.SporeVesselEntity;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.SporadicParchmentData;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.research.ParchmentPuzzleGenerator;
import me.melrorix.shrooms.research.ParchmentPuzzlePrototype;
import me.melrorix.shrooms.research.ParchmentResearchService;
import me.melrorix.shrooms.spore.SporeAmount;
import me.melrorix.shrooms.spore.SporeRecord;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public record ParchmentResearchDSL(Player player, ExtendedGameTestHelper helper) {

	/**
	 * Research id written into the parchment data and later checked in the player's discovery
	 * progress, so both sides refer to the same research.
	 */
	private static final Identifier JARS = Identifier.fromNamespaceAndPath("shrooms", "jars");

	public void placeResearchTable() {
		// UPDATE_ALL makes the block update reach neighbours and clients, the same as a normal
		// placement; the block entity that table() looks up comes from this block.
		helper.getLevel().setBlock(tablePos(), BlockRegistry.RESEARCH_TABLE.get().defaultBlockState(), Block.UPDATE_ALL);
	}

	public void givenDiscoverableParchment() {
		var parchment = new ItemStack(ItemsRegistry.SPORADIC_PARCHMENT.get());
		parchment.set(StorageRegistry.SPORADIC_PARCHMENT_DATA, new SporadicParchmentData(JARS));
		table().inventory.setStackInSlot(0, parchment);
		// The discovered amounts, 1 AIR and 2 VACUUM, match the essence seeded in the jar and
		// cauldron. They also feed the puzzle generator in solvedSolution, so changing them
		// changes the expected solution.
		player.setData(StorageRegistry.discoveredSporeTypes, new SporeAmount(
				SporeRecord.empty().add(SporeType.AIR, 1).add(SporeType.VACUUM, 2)));
	}

	public void givenNearbyJarAndCauldronEssence() {
		// The jar sits one block along x from the table and the cauldron one block along z, so
		// both are next to it.
		helper.getLevel().setBlock(jarPos(), BlockRegistry.SPORE_VESSEL.get().defaultBlockState(), Block.UPDATE_ALL);
		helper.getLevel().setBlock(cauldronPos(), BlockRegistry.MAGIC_CAULDRON.get().defaultBlockState(), Block.UPDATE_ALL);
		jar().storage.add(new SporeUnit(1, SporeType.AIR));
		cauldron().storage.add(new SporeUnit(2, SporeType.VACUUM));
	}

	public void whenSolvedTracePuzzleIsSubmitted() {
		// Slot 0 and MYCELIAL_NETWORK must match the slot and prototype that solvedSolution used
		// to build the answer.
		var completed = ParchmentResearchService.tryComplete(player, tablePos(), 0,
				ParchmentPuzzlePrototype.MYCELIAL_NETWORK, solvedSolution());
		helper.assertTrue(completed, "Expected solved mycelial network to awaken the parchment");
	}

	public void whenWrongTracePuzzleIsSubmitted() {
		var solution = solvedSolution();
		// An empty solution has no first cell to overwrite and is submitted as generated.
		if (solution.length > 0) {
			// Overwrites the first cell with the FIRE ordinal; the player has only AIR and VACUUM
			// discovered.
			solution[0] = SporeType.FIRE.ordinal();
		}
		var completed = ParchmentResearchService.tryComplete(player, tablePos(), 0,
				ParchmentPuzzlePrototype.MYCELIAL_NETWORK, solution);
		helper.assertFalse(completed, "Expected broken mycelial network to be rejected");
	}

	public void assertJarsResearchDiscovered() {
		helper.assertTrue(DiscoveryProgress.forPlayer(player).isDiscovered(JARS),
				"Expected jars research to be discovered");
	}

	public void assertJarsResearchNotDiscovered() {
		helper.assertFalse(DiscoveryProgress.forPlayer(player).isDiscovered(JARS),
				"Expected jars research to remain undiscovered");
	}

	public void assertParchmentConsumed() {
		helper.assertTrue(table().inventory.getStackInSlot(0).isEmpty(),
				"Expected solved research to consume the parchment");
	}

	public void assertParchmentCompleteInResearchTable() {
		var parchment = table().inventory.getStackInSlot(0);
		helper.assertFalse(parchment.isEmpty(), "Expected completed parchment to remain in the table");
		var data = parchment.get(StorageRegistry.SPORADIC_PARCHMENT_DATA);
		// The null check keeps a parchment with no data from passing; data.complete() is only
		// evaluated when data exists.
		helper.assertTrue(data != null && data.complete(), "Expected solved parchment to become a knowledge parchment");
		// Passes only when the stored charge equals the requirement; the message shows both as
		// "charged/required".
		helper.assertTrue(data.chargedUnits() == data.requiredUnits(), "Expected knowledge parchment stock to be full, got "
				+ data.chargedUnits() + "/" + data.requiredUnits());
	}

	public void assertParchmentRemains() {
		helper.assertFalse(table().inventory.getStackInSlot(0).isEmpty(),
				"Expected failed research to keep the parchment");
	}

	public void assertEssenceDrainedOnce() {
		// Passes only when both storages hold no units at all, which is where the 1 AIR and 2
		// VACUUM seeded earlier should end up after a successful research.
		helper.assertTrue(jar().storage.units().isEmpty(),
				"Expected jar AIR essence to be drained, but got " + jar().storage.units());
		helper.assertTrue(cauldron().storage.units().isEmpty(),
				"Expected cauldron VACUUM essence to be drained, but got " + cauldron().storage.units());
	}

	public void assertEssenceUnchanged() {
		// Expects exactly the amounts seeded by givenNearbyJarAndCauldronEssence: 1 AIR in the jar
		// and 2 VACUUM in the cauldron.
		helper.assertTrue(jar().storage.forSpore(SporeType.AIR) == 1,
				"Expected jar AIR essence to remain 1, but got " + jar().storage.forSpore(SporeType.AIR));
		helper.assertTrue(cauldron().storage.forSpore(SporeType.VACUUM) == 2,
				"Expected cauldron VACUUM essence to remain 2, but got " + cauldron().storage.forSpore(SporeType.VACUUM));
	}

	/**
	 * Generates the puzzle from the parchment's id and level-dependent cost, the player's
	 * discovered spore types and completed research, and the MYCELIAL_NETWORK prototype, then
	 * returns the generated solved answer. If slot 0 holds no parchment data, data is null and the
	 * call fails.
	 */
	private int[] solvedSolution() {
		var progress = DiscoveryProgress.forPlayer(player);
		var data = table().inventory.getStackInSlot(0).get(StorageRegistry.SPORADIC_PARCHMENT_DATA);
		return ParchmentPuzzleGenerator.generate(
				data.id(),
				player.getData(StorageRegistry.discoveredSporeTypes),
				progress.completedResearch(),
				data.cost(helper.getLevel()),
				ParchmentPuzzlePrototype.MYCELIAL_NETWORK).solvedSolution();
	}

	private ResearchTableEntity table() {
		// orElseThrow fails the step when no research table entity exists at the position, for
		// example if placeResearchTable was not run.
		return helper.getLevel().getBlockEntity(tablePos(), BlockRegistry.RESEARCH_TABLE_ENTITY.get()).orElseThrow();
	}

	private SporeVesselEntity jar() {
		return helper.getLevel().getBlockEntity(jarPos(), BlockRegistry.SPORE_VESSEL_ENTITY.get()).orElseThrow();
	}

	private MagicCauldronEntity cauldron() {
		return helper.getLevel().getBlockEntity(cauldronPos(), BlockRegistry.MAGIC_CAULDRON_ENTITY.get()).orElseThrow();
	}

	private BlockPos tablePos() {
		// The table sits one block up and diagonally beside the player.
		return player.blockPosition().offset(1, 1, 1);
	}

	private BlockPos jarPos() {
		return player.blockPosition().offset(2, 1, 1);
	}

	private BlockPos cauldronPos() {
		return player.blockPosition().offset(1, 1, 2);
	}
}
