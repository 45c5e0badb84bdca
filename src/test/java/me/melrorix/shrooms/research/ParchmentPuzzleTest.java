/*
 * Checks ParchmentPuzzleGenerator output for one fixed set of inputs: the puzzle accepts its own
 * solved solution and refuses both the empty one and one of the wrong length, and generating twice
 * from the same inputs gives equal puzzles.
 */
package me.melrorix.shrooms.research;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.melrorix.shrooms.Constants;
import me.melrorix.shrooms.spore.SporeAmount;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;

import org.junit.jupiter.api.Test;

class ParchmentPuzzleTest {
    private static ParchmentPuzzle puzzle() {
        // Inputs are an id, two spore amounts (3 air with 2 fire, and 2 fire), an empty list and
        // the mycelial network prototype.
        return ParchmentPuzzleGenerator.generate(Constants.prefix("craft_infunthink_cauldron"),
                SporeAmount.heterogeneous(new SporeUnit(3, SporeType.AIR), new SporeUnit(2, SporeType.FIRE)),
                List.of(), SporeAmount.fromUnit(new SporeUnit(2, SporeType.FIRE)),
                ParchmentPuzzlePrototype.fromId(ParchmentPuzzlePrototype.MYCELIAL_NETWORK.id()));
    }

    @Test
    void generatedPuzzleAcceptsItsSolutionAndRefusesOthers() {
        ParchmentPuzzle puzzle = puzzle();
        assertTrue(puzzle.validate(puzzle.solvedSolution()));
        // The fixed essence nodes are unconnected in the empty solution.
        assertFalse(puzzle.validate(puzzle.emptySolution()));
        // An all-zero array one shorter than expected must be refused.
        assertFalse(puzzle.validate(new int[puzzle.expectedSolutionLength() - 1]));
    }

    @Test
    void puzzleIsRebuiltTheSameFromTheSameInputs() {
        // Equality of two separate generations shows the output depends only on these inputs.
        assertEquals(puzzle(), puzzle());
    }
}
