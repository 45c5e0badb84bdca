/*
 * Describes a square grid puzzle whose solution is a flat row-major int array, with each cell
 * holding a spore ordinal or -1 for empty. validate checks the length, that blocked cells are
 * empty and that fixed nodes hold their spore. It then flood-fills from the first fixed node to
 * see whether every fixed node is reachable. emptySolution seeds the fixed nodes, and
 * solvedSolution builds on it by carving L-shaped paths from the first fixed node to each of the
 * others. Row and column pairs are turned into indices by cell(), which returns -1 outside the
 * grid.
 */
package me.melrorix.shrooms.research;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;
import me.melrorix.shrooms.spore.composition.SporeCompositionRegistry;

public record ParchmentPuzzle(
        ParchmentPuzzlePrototype prototype,
        List<SporeType> palette,
        List<SporeUnit> requiredUnits,
        int gridSize,
        List<Integer> blockedCells,
        List<ParchmentPuzzle.FixedNode> fixedNodes
) {
    public enum NodeKind { TARGET, ESSENCE, MEMORY }

    public record FixedNode(int cell, SporeType spore, NodeKind kind) {}

    /**
     * Returns false on null or a wrong length. Blocked cells outside the array are ignored, while
     * a fixed node outside the array fails.
     */
    public boolean validate(int[] solution) {
        if (solution == null || solution.length != expectedSolutionLength()) {
            return false;
        }
        for (int blockedCell : blockedCells) {
            if (blockedCell >= 0 && blockedCell < solution.length && solution[blockedCell] != -1) {
                return false;
            }
        }
        for (FixedNode node : fixedNodes) {
            if (node.cell < 0 || node.cell >= solution.length || solution[node.cell] != node.spore.ordinal()) {
                return false;
            }
        }
        // With no fixed nodes there is nothing to connect, so the checks above decide alone.
        return fixedNodes.isEmpty() || connectedFixedNodes(solution);
    }

    public int expectedSolutionLength() {
        return gridSize * gridSize;
    }

    public int[] emptySolution() {
        int[] solution = new int[expectedSolutionLength()];
        for (int i = 0; i < solution.length; i++) {
            solution[i] = -1;
        }
        for (FixedNode node : fixedNodes) {
            // Fixed cells are written after the -1 fill and assume each fixed cell lies within
            // 0..gridSize²-1.
            solution[node.cell] = node.spore.ordinal();
        }
        return solution;
    }

    public int[] solvedSolution() {
        int[] solution = emptySolution();
        if (fixedNodes.isEmpty()) {
            return solution;
        }
        // Every path starts at the first fixed node and is drawn in its spore, so all carved cells
        // share one spore.
        FixedNode root = fixedNodes.getFirst();
        for (FixedNode node : fixedNodes.subList(1, fixedNodes.size())) {
            carvePath(solution, root.cell, node.cell, root.spore);
        }
        return solution;
    }

    public boolean isFixedCell(int cell) {
        return fixedNodes.stream().anyMatch(node -> node.cell == cell);
    }

    public boolean isBlockedCell(int cell) {
        return blockedCells.contains(cell);
    }

    /**
     * Moves along the row first, then down or up the column. For example, on a 5-wide grid from 0
     * to 24 it fills 1, 2, 3, 4, then 9, 14, 19. The start cell is never filled, and the end cell
     * 24 is left alone because it is fixed.
     */
    private void carvePath(int[] solution, int from, int to, SporeType spore) {
        int currentRow = from / gridSize;
        int currentColumn = from % gridSize;
        int targetRow = to / gridSize;
        int targetColumn = to % gridSize;
        while (currentColumn != targetColumn) {
            currentColumn += Integer.compare(targetColumn, currentColumn);
            fillPathCell(solution, cell(currentRow, currentColumn), spore);
        }
        while (currentRow != targetRow) {
            currentRow += Integer.compare(targetRow, currentRow);
            fillPathCell(solution, cell(currentRow, currentColumn), spore);
        }
    }

    private void fillPathCell(int[] solution, int cell, SporeType spore) {
        // Blocked cells are skipped, leaving a gap in the path, and fixed cells keep their own
        // spore.
        if (cell < 0 || blockedCells.contains(cell)) {
            return;
        }
        if (!isFixedCell(cell)) {
            solution[cell] = spore.ordinal();
        }
    }

    /**
     * Breadth-first search over non-empty cells from the first fixed node. A step is allowed when
     * either end is a fixed cell or the two spores are compatible, so fixed nodes join paths of
     * different spores.
     */
    private boolean connectedFixedNodes(int[] solution) {
        Set<Integer> visited = new HashSet<>();
        ArrayDeque<Integer> open = new ArrayDeque<>();
        int start = fixedNodes.getFirst().cell;
        open.add(start);
        visited.add(start);
        while (!open.isEmpty()) {
            int current = open.removeFirst();
            for (int neighbor : adjacentCells(current)) {
                // -1 marks both off-grid neighbours and empty cells.
                if (neighbor < 0 || visited.contains(neighbor) || solution[neighbor] < 0) {
                    continue;
                }
                SporeType currentSpore = SporeType.fromIndex(solution[current]);
                SporeType neighborSpore = SporeType.fromIndex(solution[neighbor]);
                if (isFixedCell(current) || isFixedCell(neighbor) || compatible(currentSpore, neighborSpore)) {
                    visited.add(neighbor);
                    open.add(neighbor);
                }
            }
        }
        return fixedNodes.stream().allMatch(node -> visited.contains(node.cell));
    }

    private boolean compatible(SporeType first, SporeType second) {
        if (first == second) {
            return true;
        }
        // A registry is built on each call; two different spores connect when their predominant
        // fundamental spores match.
        SporeCompositionRegistry registry = SporeCompositionRegistry.shrooms(List.of());
        return registry.predominantFundamentalSpore(first) == registry.predominantFundamentalSpore(second);
    }

    /**
     * Up, down, left, right; an off-grid direction comes back as -1 rather than wrapping onto the
     * next row.
     */
    private List<Integer> adjacentCells(int source) {
        int row = source / gridSize;
        int column = source % gridSize;
        return List.of(
                cell(row - 1, column),
                cell(row + 1, column),
                cell(row, column - 1),
                cell(row, column + 1)
        );
    }

    private int cell(int row, int column) {
        if (row < 0 || column < 0 || row >= gridSize || column >= gridSize) {
            return -1;
        }
        return row * gridSize + column;
    }
}
