/*
 * Detects a completed cube of brain blocks capped by one layer of a single slime-type block around
 * a changed position, and converts it into a controller block at its lowest corner plus part
 * blocks everywhere else. tryFormAt searches candidate cubes from largest to smallest. form places
 * the blocks, then initializes the controller's block entity and binds each part to the origin and
 * size. dismantleIfIncomplete rescans a formed cube from the controller's stored origin and size,
 * and calls dismantle when any block is missing; dismantle clears the cube to air and may drop raw
 * materials. Two static flags, shared by every level, block re-entry while forming or dismantling.
 */
package me.melrorix.shrooms.common.multiblock;

import me.melrorix.shrooms.common.entity.KnowledgeDigesterBlockEntity;
import me.melrorix.shrooms.common.entity.KnowledgeDigesterPartBlockEntity;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class KnowledgeDigesterMultiblock {
    /**
     * Bounds on the cube's edge length in blocks; the search tries every size from MAX_SIZE down
     * to MIN_SIZE.
     */
    public static final int MIN_SIZE = 2;
    public static final int MAX_SIZE = 4;

    /**
     * Each flag is set only while form or dismantle runs. While either is true, tryFormAt returns
     * false and dismantleIfIncomplete does nothing, so any call made while those methods are
     * placing or removing blocks is ignored.
     */
    private static boolean forming;
    private static boolean dismantling;

    private KnowledgeDigesterMultiblock() {
    }

    /**
     * Returns false without searching during forming or dismantling, or when no complete cube
     * contains changedPos; otherwise forms the cube and plays a sound at its origin corner.
     */
    public static boolean tryFormAt(ServerLevel level, BlockPos changedPos) {
        if (forming || dismantling) {
            return false;
        }

        Candidate candidate = findCandidateAround(level, changedPos);
        if (candidate == null) {
            return false;
        }

        form(level, candidate);
        level.playSound(null, candidate.origin(), SoundEvents.MOSS_PLACE, SoundSource.BLOCKS, 1.0F, 0.8F);
        return true;
    }

    private static Candidate findCandidateAround(ServerLevel level, BlockPos changedPos) {
        // Larger sizes go first, so the biggest complete cube containing changedPos is found
        // first. Each origin is picked so that changedPos lies inside the cube: size 4 gives 4×4×4
        // = 64 origins, and sizes 4, 3 and 2 give 64 + 27 + 8 = 99 in total.
        for (int size = MAX_SIZE; size >= MIN_SIZE; size--) {
            for (int xOffset = 0; xOffset < size; xOffset++) {
                for (int yOffset = 0; yOffset < size; yOffset++) {
                    for (int zOffset = 0; zOffset < size; zOffset++) {
                        BlockPos origin = changedPos.offset(-xOffset, -yOffset, -zOffset);
                        Candidate candidate = findCandidate(level, origin, size);
                        if (candidate != null) {
                            return candidate;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * origin is the cube's minimum corner. Layers y = 0 to size-2 must all be brain blocks. The
     * top layer y = size-1 must hold valid slime blocks, all of the block type seen first. Any
     * controller or part block in the cube rejects it, so blocks of an already formed structure
     * cannot join a new one. Returns null on the first mismatch.
     */
    private static Candidate findCandidate(ServerLevel level, BlockPos origin, int size) {
        Block slimeBlock = null;

        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                for (int z = 0; z < size; z++) {
                    BlockPos pos = origin.offset(x, y, z);
                    BlockState state = level.getBlockState(pos);

                    if (isFormed(state)) {
                        return null;
                    }

                    if (y == size - 1) {
                        if (!isValidSlime(state)) {
                            return null;
                        }

                        if (slimeBlock == null) {
                            slimeBlock = state.getBlock();
                        } else if (!state.is(slimeBlock)) {
                            return null;
                        }
                    } else if (!state.is(BlockRegistry.BLOCK_OF_BRAIN.get())) {
                        return null;
                    }
                }
            }
        }

        // Even after the pattern matches, a cube whose surroundings continue the pattern is
        // rejected, so it does not form as a piece of a bigger arrangement.
        if (slimeBlock == null || appearsEmbeddedInLargerCube(level, origin, size, slimeBlock)) {
            return null;
        }

        return new Candidate(origin.immutable(), size, slimeBlock);
    }

    /**
     * Scans the one-block shell beside and above the cube: x and z from -1 to size, y from 0 to
     * size, with the layer below unchecked. Returns true for a brain block beside a brain layer,
     * the same slime block beside the top layer, or either block in the layer above. Example: a
     * 2×2×2 match with a brain block at x = -1, y = 0 returns true. At MAX_SIZE no larger cube can
     * form, so it returns false at once.
     */
    private static boolean appearsEmbeddedInLargerCube(ServerLevel level, BlockPos origin, int size, Block slimeBlock) {
        if (size >= MAX_SIZE) {
            return false;
        }

        for (int y = 0; y <= size; y++) {
            for (int x = -1; x <= size; x++) {
                for (int z = -1; z <= size; z++) {
                    boolean inside = x >= 0 && x < size && y >= 0 && y < size && z >= 0 && z < size;
                    if (inside) {
                        continue;
                    }

                    BlockState state = level.getBlockState(origin.offset(x, y, z));
                    if (y < size - 1 && state.is(BlockRegistry.BLOCK_OF_BRAIN.get())) {
                        return true;
                    }
                    if (y == size - 1 && state.is(slimeBlock)) {
                        return true;
                    }
                    if (y == size && (state.is(BlockRegistry.BLOCK_OF_BRAIN.get()) || state.is(slimeBlock))) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Sets every block first, then initializes the controller's entity with origin, size and the
     * top-layer slime block, then binds each part entity. The flag is cleared in finally, so an
     * exception cannot leave formation blocked.
     */
    private static void form(ServerLevel level, Candidate candidate) {
        forming = true;
        try {
            BlockPos origin = candidate.origin();
            BlockState controller = BlockRegistry.KNOWLEDGE_DIGESTER_CONTROLLER.get().defaultBlockState();
            BlockState part = BlockRegistry.KNOWLEDGE_DIGESTER_PART.get().defaultBlockState();

            for (int y = 0; y < candidate.size(); y++) {
                for (int x = 0; x < candidate.size(); x++) {
                    for (int z = 0; z < candidate.size(); z++) {
                        BlockPos pos = origin.offset(x, y, z);
                        level.setBlock(pos, pos.equals(origin) ? controller : part, Block.UPDATE_ALL);
                    }
                }
            }

            if (level.getBlockEntity(origin) instanceof KnowledgeDigesterBlockEntity digester) {
                digester.initialize(origin, candidate.size(), candidate.slimeBlock());
            }

            forEachPart(level, origin, candidate.size(), (pos, entity) -> entity.bind(origin, candidate.size()));
        } finally {
            forming = false;
        }
    }

    /**
     * Walks the cube recorded in the controller's entity. At the first position that no longer
     * holds the controller (at the origin) or a part (elsewhere), it dismantles with drops.
     */
    public static void dismantleIfIncomplete(ServerLevel level, KnowledgeDigesterBlockEntity digester) {
        if (forming || dismantling) {
            return;
        }

        BlockPos origin = digester.origin();
        int size = digester.size();

        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                for (int z = 0; z < size; z++) {
                    BlockPos pos = origin.offset(x, y, z);
                    BlockState state = level.getBlockState(pos);
                    if (pos.equals(origin)) {
                        if (!state.is(BlockRegistry.KNOWLEDGE_DIGESTER_CONTROLLER.get())) {
                            dismantle(level, digester, true);
                            return;
                        }
                    } else if (!state.is(BlockRegistry.KNOWLEDGE_DIGESTER_PART.get())) {
                        dismantle(level, digester, true);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Turns every position of the cube into air, and a nested call returns at once. The parchment
     * stack is read from the entity before the blocks are cleared. With dropOriginals false
     * nothing is dropped, the parchment included.
     */
    public static void dismantle(ServerLevel level, KnowledgeDigesterBlockEntity digester, boolean dropOriginals) {
        if (dismantling) {
            return;
        }

        dismantling = true;
        try {
            BlockPos origin = digester.origin();
            int size = digester.size();
            ItemStack parchment = digester.insertedParchment();

            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    for (int z = 0; z < size; z++) {
                        level.setBlock(origin.offset(x, y, z), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                    }
                }
            }

            if (dropOriginals) {
                // Four zombie brains per brain-layer block and nine slime balls per top-layer
                // block. Example: size 3 gives 9·2·4 = 72 brains and 81 slime balls, needing 2 + 2
                // slots plus one for the parchment, so 5 slots.
                int brainCount = size * size * (size - 1) * 4;
                int slimeBallCount = size * size * 9;
                SimpleContainer drops = new SimpleContainer(
                        stackSlots(brainCount) + stackSlots(slimeBallCount) + 1
                );

                int slot = 0;
                slot = addDropStacks(drops, slot, new ItemStack(ItemsRegistry.ZOMBIE_BRAIN.get()), brainCount);
                slot = addDropStacks(drops, slot, new ItemStack(Items.SLIME_BALL), slimeBallCount);
                // The parchment takes the slot after the brain and slime stacks; the size check
                // keeps it inside the container.
                if (!parchment.isEmpty() && slot < drops.getContainerSize()) {
                    drops.setItem(slot, parchment.copy());
                }
                Containers.dropContents(level, origin, drops);
            }
        } finally {
            dismantling = false;
        }
    }

    public static boolean isValidSlime(BlockState state) {
        return state.is(BlockRegistry.KNOWLEDGE_DIGESTER_SLIMES);
    }

    private static boolean isFormed(BlockState state) {
        return state.is(BlockRegistry.KNOWLEDGE_DIGESTER_CONTROLLER.get())
                || state.is(BlockRegistry.KNOWLEDGE_DIGESTER_PART.get());
    }

    /**
     * Slots needed at 64 items per stack, rounded up: 72 gives 2, 64 gives 1, 0 gives 0.
     */
    private static int stackSlots(int count) {
        return (count + 63) / 64;
    }

    /**
     * Fills consecutive slots with copies of template, each up to the template's max stack size,
     * and returns the next free slot. If slots run out, the remainder is dropped from the count.
     * Example: 72 items from slot 0 with a max stack of 64 put 64 in slot 0 and 8 in slot 1,
     * returning 2.
     */
    private static int addDropStacks(SimpleContainer drops, int slot, ItemStack template, int count) {
        int stackSize;
        for (int remaining = count; remaining > 0 && slot < drops.getContainerSize(); remaining -= stackSize) {
            stackSize = Math.min(template.getMaxStackSize(), remaining);
            ItemStack stack = template.copy();
            stack.setCount(stackSize);
            drops.setItem(slot++, stack);
        }
        return slot;
    }

    /**
     * Visits every cube position except the origin, passing only those whose block entity is a
     * part entity; other positions are skipped silently.
     */
    private static void forEachPart(ServerLevel level, BlockPos origin, int size, PartConsumer consumer) {
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                for (int z = 0; z < size; z++) {
                    BlockPos pos = origin.offset(x, y, z);
                    if (pos.equals(origin)) {
                        continue;
                    }

                    if (level.getBlockEntity(pos) instanceof KnowledgeDigesterPartBlockEntity entity) {
                        consumer.accept(pos, entity);
                    }
                }
            }
        }
    }

    private interface PartConsumer {
        void accept(BlockPos pos, KnowledgeDigesterPartBlockEntity entity);
    }

    /**
     * A matched cube: its minimum corner, edge length and the one block type used in its top
     * layer.
     */
    private record Candidate(BlockPos origin, int size, Block slimeBlock) {
    }
}
