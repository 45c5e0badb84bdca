/*
 * Builds a ParchmentPuzzle from the player's learned spores, their completed research count and
 * the spore cost. Units with no amount or the NONE spore are dropped and the rest are sorted by
 * spore id. The palette is the learned spores followed by cost spores not yet in it, and it always
 * contains AIR. Grid size grows with the learned and completed counts within 5 to 7. Each
 * generated puzzle has no blocked cells and two AIR fixed nodes in opposite corners; the prototype
 * is stored but does not shape the layout.
 */
package me.melrorix.shrooms.research;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import me.melrorix.shrooms.spore.SporeAmount;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;

import net.minecraft.resources.Identifier;

public final class ParchmentPuzzleGenerator {
    private ParchmentPuzzleGenerator() {}

    public static ParchmentPuzzle generate(Identifier parchmentId, SporeAmount learnedSpores, Collection<Identifier> completedResearch, SporeAmount cost, ParchmentPuzzlePrototype prototype) {
        return generate(parchmentId, sortedUnits(learnedSpores), completedResearch, sortedUnits(cost), prototype);
    }

    static ParchmentPuzzle generate(Identifier parchmentId, List<SporeUnit> learnedSpores, Collection<Identifier> completedResearch, List<SporeUnit> cost, ParchmentPuzzlePrototype prototype) {
        List<SporeUnit> requiredUnits = sortedUnits(cost);
        List<SporeType> palette = paletteFor(learnedSpores, requiredUnits);
        int learnedCount = sortedUnits(learnedSpores).size();
        // Clamped to 5..7 with integer division. For example, 10 learned units and 8 completed
        // research give 5+2+1 = 8, capped to 7, while 4 learned and 7 completed give 5.
        int gridSize = Math.max(5, Math.min(7, 5 + learnedCount / 5 + completedResearch.size() / 8));
        List<ParchmentPuzzle.FixedNode> fixedNodes = fixedNodes(gridSize);
        return new ParchmentPuzzle(prototype, List.copyOf(palette), List.copyOf(requiredUnits), gridSize, List.of(), List.copyOf(fixedNodes));
    }

    private static List<ParchmentPuzzle.FixedNode> fixedNodes(int gridSize) {
        // Top-left cell 0 and bottom-right cell gridSize²-1, which is 24 on a 5×5 grid.
        return List.of(
                new ParchmentPuzzle.FixedNode(0, SporeType.AIR, ParchmentPuzzle.NodeKind.ESSENCE),
                new ParchmentPuzzle.FixedNode(gridSize * gridSize - 1, SporeType.AIR, ParchmentPuzzle.NodeKind.ESSENCE)
        );
    }

    private static List<SporeUnit> sortedUnits(List<SporeUnit> units) {
        if (units == null) {
            return List.of();
        }
        return units.stream()
                .filter(unit -> unit.amount > 0 && unit.spore != SporeType.NONE)
                .sorted(Comparator.comparing(unit -> unit.spore.id()))
                .toList();
    }

    private static List<SporeUnit> sortedUnits(SporeAmount amount) {
        if (amount == null) {
            return List.of();
        }
        return amount.getUnits().stream()
                .filter(unit -> unit.amount > 0 && unit.spore != SporeType.NONE)
                .sorted(Comparator.comparing(unit -> unit.spore.id()))
                .toList();
    }

    private static List<SporeType> paletteFor(List<SporeUnit> learnedSpores, List<SporeUnit> requiredUnits) {
        // Re-filters and re-sorts the learned units so the palette starts in spore id order with
        // no duplicates.
        List<SporeType> palette = new ArrayList<>(sortedUnits(learnedSpores).stream()
                .map(unit -> unit.spore)
                .distinct()
                .sorted(Comparator.comparing(SporeType::id))
                .toList());
        // Cost spores the player has not learned are appended after the learned ones, in the
        // cost's sorted order.
        for (SporeUnit unit : requiredUnits) {
            if (!palette.contains(unit.spore)) {
                palette.add(unit.spore);
            }
        }
        // AIR is added because both fixed nodes use it.
        if (!palette.contains(SporeType.AIR)) {
            palette.add(SporeType.AIR);
        }
        return palette;
    }
}
