/*
 * Completes a sporadic parchment on a research table when a player submits a solution. tryComplete
 * checks the slot, the distance, the table, the item, the parchment state, the codex entry method
 * and discoverability. It then regenerates the puzzle from the player's current data, validates
 * the solution, and only then drains the cost from nearby storages. On success it writes the
 * solved and completed state into the parchment, records the discovery and marks the table
 * changed. A failed check returns false with nothing changed.
 */
package me.melrorix.shrooms.research;

import me.melrorix.shrooms.codex.CodexEntry;
import me.melrorix.shrooms.codex.DiscoveryMethods;
import me.melrorix.shrooms.codex.DiscoveryProgress;
import me.melrorix.shrooms.common.entity.ResearchTableEntity;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.SporadicParchmentData;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.spore.SporeAmount;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class ParchmentResearchService {
    public static final int PARCHMENT_SLOT = 0;

    private ParchmentResearchService() {}

    public static boolean tryComplete(Player player, BlockPos tablePos, int slotIndex, ParchmentPuzzlePrototype prototype, int[] solution) {
        // The player must be within 8 blocks of the table; closerThan is a strict comparison.
        if (slotIndex != PARCHMENT_SLOT || !player.blockPosition().closerThan(tablePos, 8.0)) {
            return false;
        }
        Level level = player.level();
        if (!(level.getBlockEntity(tablePos) instanceof ResearchTableEntity table)) {
            return false;
        }
        var parchment = table.inventory.getStackInSlot(PARCHMENT_SLOT);
        if (!parchment.is(ItemsRegistry.SPORADIC_PARCHMENT.get())) {
            return false;
        }
        var data = SporadicParchmentData.from(parchment);
        // A parchment already solved or complete cannot be completed again.
        if (data.isEmpty() || data.get().complete() || data.get().solved()) {
            return false;
        }
        var entry = CodexEntry.fromId(data.get().id(), level);
        if (entry.isEmpty() || !entry.get().discoveryMethod().equals(DiscoveryMethods.CAULDRON)) {
            return false;
        }
        DiscoveryProgress progress = DiscoveryProgress.forPlayer(player);
        if (!progress.isDiscoverable(data.get().id())) {
            return false;
        }
        SporeAmount cost = data.get().cost(level);
        // The puzzle is rebuilt here from server-side player data and the given prototype, so the
        // solution is checked against that layout.
        ParchmentPuzzle puzzle = ParchmentPuzzleGenerator.generate(
                data.get().id(),
                (SporeAmount) player.getData(StorageRegistry.discoveredSporeTypes),
                progress.completedResearch(),
                cost,
                prototype
        );
        if (!puzzle.validate(solution)) {
            return false;
        }
        // Validation comes before draining, so a wrong solution costs no essence.
        if (!ParchmentEssenceSuction.drainNearbyEssence(level, tablePos, cost)) {
            return false;
        }
        // Stores a copy of the cost's record as the parchment's stock, alongside the solved and
        // completed flags.
        parchment.set(StorageRegistry.SPORADIC_PARCHMENT_DATA, data.get().markSolvedWithCost(cost).withStock(cost.record().copy()).completed());
        table.inventory.setStackInSlot(PARCHMENT_SLOT, parchment);
        progress.discover(parchment, player);
        table.setChanged();
        return true;
    }
}
