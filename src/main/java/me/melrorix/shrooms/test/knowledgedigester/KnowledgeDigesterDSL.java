/*
 * Builds, changes and inspects brain-and-slime cubes so the digester tests read as given/when/then
 * steps. All cube positions go through relative(), which offsets from ORIGIN at (1,1,1). A size-4
 * cube therefore ends at 4, inside the area clearWorkspace empties. The record keeps no state, so
 * the world is the only thing shared between steps. That is why whenLastSlimeIsPlaced works out
 * the cube size from the placed brain blocks.
 */
package me.melrorix.shrooms.test.knowledgedigester;

import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public record KnowledgeDigesterDSL(Player player, ExtendedGameTestHelper helper) {

    private static final BlockPos ORIGIN = new BlockPos(1, 1, 1);
    /**
     * Only x and z are read. They pick the top-layer column that the builder leaves empty and
     * whenLastSlimeIsPlaced fills.
     */
    private static final BlockPos LAST_TOP = new BlockPos(1, 0, 1);

    /**
     * Sets x and z 0..4 and y 1..4 to air in test coordinates. This covers every position a cube
     * of size 2 to 4 can use, and the y = 0 floor is left alone.
     */
    public void clearWorkspace() {
        for (int x = 0; x < 5; x++) {
            for (int y = 1; y < 5; y++) {
                for (int z = 0; z < 5; z++) {
                    helper.setBlock(new BlockPos(x, y, z), Blocks.AIR.defaultBlockState());
                }
            }
        }
    }

    /**
     * Fills layers 0..size-2 with brain blocks and the top layer with slime, skipping column (1,
     * 1). For size 2 this places 4 brain blocks and 3 slime blocks, one short of a full cube.
     */
    public void givenBrainCubeMissingLastSlime(int size) {
        for (int y = 0; y < size - 1; y++) {
            for (int x = 0; x < size; x++) {
                for (int z = 0; z < size; z++) {
                    place(relative(x, y, z), BlockRegistry.BLOCK_OF_BRAIN.get().defaultBlockState());
                }
            }
        }

        for (int x = 0; x < size; x++) {
            for (int z = 0; z < size; z++) {
                if (x != LAST_TOP.getX() || z != LAST_TOP.getZ()) {
                    place(relative(x, size - 1, z), Blocks.SLIME_BLOCK.defaultBlockState());
                }
            }
        }
    }

    /**
     * Runs the build, the completion and the formation check in one step. Later steps then start
     * from a cube already confirmed as formed.
     */
    public void givenFormedDigester(int size) {
        givenBrainCubeMissingLastSlime(size);
        whenLastSlimeIsPlaced();
        assertOneControllerAndParts(size);
    }

    /**
     * Offset y 2 is the top layer only for a size-3 cube. The honey block replaces one slime
     * there, so the top layer is mixed.
     */
    public void givenDifferentSlimeAlreadyOnTop() {
        place(relative(0, 2, 0), Blocks.HONEY_BLOCK.defaultBlockState());
    }

    /**
     * Removes the bottom brain nearest ORIGIN. expectedSizeFromBrains probes the opposite corner,
     * so it still finds size 3.
     */
    public void givenBrainBlockMissing() {
        place(relative(0, 0, 0), Blocks.AIR.defaultBlockState());
    }

    /**
     * Example: after a size-3 build the probe returns 3, so the slime goes to offset (1, 2, 1).
     */
    public void whenLastSlimeIsPlaced() {
        int size = expectedSizeFromBrains();
        place(relative(LAST_TOP.getX(), size - 1, LAST_TOP.getZ()), Blocks.SLIME_BLOCK.defaultBlockState());
    }

    /**
     * Breaks offset (1, 1, 1) with an empty tool as the mock player. In a size-3 cube this is the
     * centre block.
     */
    public void whenPartIsBroken() {
        helper.breakBlock(relative(1, 1, 1), ItemStack.EMPTY, player);
    }

    /**
     * Counts only the size³ positions of the cube. For size 3 that is 27 positions, needing 1
     * controller and 26 parts.
     */
    public void assertOneControllerAndParts(int size) {
        int controllers = 0;
        int parts = 0;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                for (int z = 0; z < size; z++) {
                    var state = helper.getBlockState(relative(x, y, z));
                    if (state.is(BlockRegistry.KNOWLEDGE_DIGESTER_CONTROLLER.get())) {
                        controllers++;
                    }
                    if (state.is(BlockRegistry.KNOWLEDGE_DIGESTER_PART.get())) {
                        parts++;
                    }
                }
            }
        }

        helper.assertTrue(controllers == 1, "Expected exactly one controller, got " + controllers);
        helper.assertTrue(parts == size * size * size - 1,
                "Expected " + (size * size * size - 1) + " parts, got " + parts);
    }

    /**
     * Always scans the 4x4x4 region, the largest cube size, whatever size was built.
     */
    public void assertNoDigesterFormed() {
        int formedBlocks = 0;
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 4; y++) {
                for (int z = 0; z < 4; z++) {
                    var state = helper.getBlockState(relative(x, y, z));
                    if (state.is(BlockRegistry.KNOWLEDGE_DIGESTER_CONTROLLER.get())
                            || state.is(BlockRegistry.KNOWLEDGE_DIGESTER_PART.get())) {
                        formedBlocks++;
                    }
                }
            }
        }

        helper.assertTrue(formedBlocks == 0, "Expected no formed digester blocks, got " + formedBlocks);
    }

    /**
     * Sums the stack counts of item entities in an 8-block box around ORIGIN's centre, using
     * absoluteAABB to turn test coordinates into world coordinates. Exact equality means a second
     * set of drops fails the check.
     */
    public void assertIngredientDropsFor(int size) {
        int zombieBrains = 0;
        int slimeBalls = 0;
        for (var item : helper.getLevel().getEntitiesOfClass(ItemEntity.class,
                helper.absoluteAABB(AABB.ofSize(Vec3.atCenterOf(ORIGIN), 8, 8, 8)))) {
            var stack = item.getItem();
            if (stack.is(ItemsRegistry.ZOMBIE_BRAIN.get())) {
                zombieBrains += stack.getCount();
            }
            if (stack.is(Items.SLIME_BALL)) {
                slimeBalls += stack.getCount();
            }
        }

        // Four brains per brain block, over size²·(size-1) blocks. For size 3: 9·2·4 = 72.
        int expectedZombieBrains = size * size * (size - 1) * 4;
        // Nine slime balls per top-layer slime block. For size 3 this gives 81.
        int expectedSlimeBalls = size * size * 9;
        helper.assertTrue(zombieBrains == expectedZombieBrains,
                "Expected " + expectedZombieBrains + " zombie brain drops, got " + zombieBrains);
        helper.assertTrue(slimeBalls == expectedSlimeBalls,
                "Expected " + expectedSlimeBalls + " slime ball drops, got " + slimeBalls);
    }

    /**
     * Probes the corner (size-1, 0, size-1) for sizes 4 down to 2 and returns the first size whose
     * corner holds a brain, so the largest cube wins. If no probe finds a brain, it falls back to
     * 2.
     */
    private int expectedSizeFromBrains() {
        for (int size = 4; size >= 2; size--) {
            if (helper.getBlockState(relative(size - 1, 0, size - 1))
                    .is(BlockRegistry.BLOCK_OF_BRAIN.get())) {
                return size;
            }
        }

        return 2;
    }

    private void place(BlockPos pos, BlockState state) {
        helper.setBlock(pos, state);
    }

    private BlockPos relative(int x, int y, int z) {
        return ORIGIN.offset(x, y, z);
    }
}
