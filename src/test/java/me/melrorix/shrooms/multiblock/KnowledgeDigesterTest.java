/*
 * Tests the knowledge digester multiblock: a cube of brain blocks under a top layer of slime,
 * honey or magma block turns into one controller plus parts when its last top block is placed,
 * while mixed tops, gaps, other top blocks or extra brains stop it. Breaking a part or a neighbour
 * update that finds the cube incomplete dismantles it and drops its ingredients, and parchments
 * used on it are digested into codex research. One host and level are shared by all tests, so each
 * builds at its own origin 100 apart along x and clears that spot at the end. buildAllButLastTop()
 * leaves out the top centre so that placing it is the triggering step; count() and dropped() read
 * the result back.
 */
package me.melrorix.shrooms.multiblock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.melrorix.shrooms.codex.CodexEntry;
import me.melrorix.shrooms.codex.DiscoveryProgress;
import me.melrorix.shrooms.common.entity.KnowledgeDigesterBlockEntity;
import me.melrorix.shrooms.common.entity.KnowledgeDigesterPartBlockEntity;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.SporadicParchmentData;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.host.ExampleHost;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The knowledge digester multiblock, built around x = 11000, one spot per test. */
class KnowledgeDigesterTest {
    /**
     * Static, so every test shares one host and level; tests keep apart by building at separate
     * origins and clearing up.
     */
    private static final ExampleHost host = ExampleHost.start();
    private static final ServerLevel level = host.level;

    /** Brain layers under a top layer of the given block, leaving out the top block at (1, 1). */
    private static void buildAllButLastTop(BlockPos origin, int size, Block top) {
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                for (int z = 0; z < size; z++) {
                    // All layers but the top are brain: for size 3 that is 18 brain blocks and 8
                    // top blocks, for size 2 four brains and three top blocks.
                    if (y < size - 1) {
                        place(origin.offset(x, y, z), BlockRegistry.BLOCK_OF_BRAIN.get().defaultBlockState());
                    } else if (x != 1 || z != 1) {
                        place(origin.offset(x, y, z), top.defaultBlockState());
                    }
                }
            }
        }
    }

    private static void place(BlockPos pos, BlockState state) {
        // UPDATE_ALL notifies neighbours, which the tests rely on for forming and for dismantling
        // after a change.
        level.setBlock(pos, state, Block.UPDATE_ALL);
    }

    private static int count(BlockPos origin, int size, Block block) {
        // Counts matching blocks over the closed cube from origin to origin + size - 1 on each
        // axis.
        return (int) BlockPos.betweenClosedStream(origin.getX(), origin.getY(), origin.getZ(), origin.getX() + size - 1, origin.getY() + size - 1, origin.getZ() + size - 1)
                .filter(pos -> level.getBlockState(pos).is(block)).count();
    }

    private static int dropped(BlockPos origin, Item item) {
        // Sums stack counts, not entities, of the given item within 8 blocks of origin.
        return level.getEntitiesOfClass(ItemEntity.class, new AABB(origin).inflate(8)).stream()
                .filter(entity -> entity.getItem().is(item)).mapToInt(entity -> entity.getItem().getCount()).sum();
    }

    private static void clear(BlockPos origin) {
        // Air from one below origin to five above on each axis covers any cube up to five wide
        // plus a margin; nearby item entities are then discarded.
        BlockPos.betweenClosedStream(origin.getX() - 1, origin.getY() - 1, origin.getZ() - 1, origin.getX() + 5, origin.getY() + 5, origin.getZ() + 5).forEach(pos -> place(pos, Blocks.AIR.defaultBlockState()));
        level.getEntitiesOfClass(ItemEntity.class, new AABB(origin).inflate(8)).forEach(ItemEntity::discard);
    }

    @Test
    void placingTheLastSlimeOnABrainCubeFormsOneDigesterBoundToItsController() {
        BlockPos origin = new BlockPos(11000, 64, 10000);
        buildAllButLastTop(origin, 3, Blocks.HONEY_BLOCK);
        // With the top centre still missing, nothing may have formed.
        assertEquals(0, count(origin, 3, BlockRegistry.KNOWLEDGE_DIGESTER_CONTROLLER.get()));

        place(origin.offset(1, 2, 1), Blocks.HONEY_BLOCK.defaultBlockState());
        assertEquals(1, count(origin, 3, BlockRegistry.KNOWLEDGE_DIGESTER_CONTROLLER.get()));
        // The 27 blocks become 1 controller at origin and 26 parts.
        assertEquals(26, count(origin, 3, BlockRegistry.KNOWLEDGE_DIGESTER_PART.get()));
        KnowledgeDigesterBlockEntity controller = (KnowledgeDigesterBlockEntity) level.getBlockEntity(origin);
        assertEquals(3, controller.size());
        assertEquals(Blocks.HONEY_BLOCK, controller.slimeBlock());
        KnowledgeDigesterPartBlockEntity part = (KnowledgeDigesterPartBlockEntity) level.getBlockEntity(origin.offset(2, 2, 2));
        // A part at the far corner points back to origin as its controller.
        assertEquals(origin, part.controllerPos());
        clear(origin);
    }

    @Test
    void aMixedTopAMissingBrainOrAnotherTopBlockFormsNothing() {
        BlockPos origin = new BlockPos(11100, 64, 10000);
        buildAllButLastTop(origin, 3, Blocks.SLIME_BLOCK);
        // Honey in one corner of a slime top makes the layer mixed.
        place(origin.offset(0, 2, 0), Blocks.HONEY_BLOCK.defaultBlockState());
        place(origin.offset(1, 2, 1), Blocks.SLIME_BLOCK.defaultBlockState());
        assertEquals(0, count(origin, 3, BlockRegistry.KNOWLEDGE_DIGESTER_PART.get()));

        // The top centre is removed first so that placing it is again the last step, this time
        // with the brain at origin missing.
        place(origin.offset(1, 2, 1), Blocks.AIR.defaultBlockState());
        place(origin.offset(0, 2, 0), Blocks.SLIME_BLOCK.defaultBlockState());
        place(origin.offset(0, 0, 0), Blocks.AIR.defaultBlockState());
        place(origin.offset(1, 2, 1), Blocks.SLIME_BLOCK.defaultBlockState());
        assertEquals(0, count(origin, 3, BlockRegistry.KNOWLEDGE_DIGESTER_PART.get()));
        clear(origin);

        // A 2-cube under stone, which is not accepted as a top block.
        buildAllButLastTop(origin, 2, Blocks.STONE);
        place(origin.offset(1, 1, 1), Blocks.STONE.defaultBlockState());
        assertEquals(0, count(origin, 2, BlockRegistry.KNOWLEDGE_DIGESTER_PART.get()));
        clear(origin);
    }

    @Test
    void aSmallerCubeInsideAPartlyBuiltLargerOneDoesNotForm() {
        BlockPos origin = new BlockPos(11200, 64, 10000);
        // A 2-cube whose brain layer has a brain beside it, as a 3-cube under construction would.
        buildAllButLastTop(origin, 2, Blocks.SLIME_BLOCK);
        // The extra brain sits beside the 2-cube's brain layer, as in a 3-cube being built.
        place(origin.offset(2, 0, 0), BlockRegistry.BLOCK_OF_BRAIN.get().defaultBlockState());
        place(origin.offset(1, 1, 1), Blocks.SLIME_BLOCK.defaultBlockState());
        assertEquals(0, count(origin, 2, BlockRegistry.KNOWLEDGE_DIGESTER_PART.get()));

        place(origin.offset(1, 1, 1), Blocks.AIR.defaultBlockState());
        place(origin.offset(2, 0, 0), Blocks.AIR.defaultBlockState());
        place(origin.offset(1, 1, 1), Blocks.SLIME_BLOCK.defaultBlockState());
        // Once the extra brain is gone the same 2-cube forms: 7 parts plus the controller at
        // origin.
        assertEquals(7, count(origin, 2, BlockRegistry.KNOWLEDGE_DIGESTER_PART.get()));
        clear(origin);
    }

    @Test
    void breakingAPartDismantlesTheDigesterAndDropsItsIngredientsOnce() {
        BlockPos origin = new BlockPos(11300, 64, 10000);
        buildAllButLastTop(origin, 3, Blocks.SLIME_BLOCK);
        place(origin.offset(1, 2, 1), Blocks.SLIME_BLOCK.defaultBlockState());
        BlockPos centre = origin.offset(1, 1, 1);
        BlockState part = level.getBlockState(centre);
        assertTrue(part.is(BlockRegistry.KNOWLEDGE_DIGESTER_PART.get()));

        // Breaking a formed part returns false and turns all 27 blocks to air; the drops are 72 =
        // 18 brain blocks × 4 and 81 = 9 slime blocks × 9.
        assertFalse(part.getBlock().onDestroyedByPlayer(part, level, centre, host.player, ItemStack.EMPTY, true, part.getFluidState()));
        assertEquals(27, count(origin, 3, Blocks.AIR));
        assertEquals(72, dropped(origin, ItemsRegistry.ZOMBIE_BRAIN.get()));
        assertEquals(81, dropped(origin, Items.SLIME_BALL));

        // A lone part with no formed cube behind it breaks normally, returning true and leaving
        // air.
        place(centre, BlockRegistry.KNOWLEDGE_DIGESTER_PART.get().defaultBlockState());
        assertTrue(part.getBlock().onDestroyedByPlayer(part, level, centre, host.player, ItemStack.EMPTY, true, part.getFluidState()));
        assertTrue(level.getBlockState(centre).isAir());
        clear(origin);
    }

    @Test
    void aNeighbourUpdateThatFindsTheCubeIncompleteDismantlesIt() {
        BlockPos origin = new BlockPos(11400, 64, 10000);
        buildAllButLastTop(origin, 2, Blocks.MAGMA_BLOCK);
        place(origin.offset(1, 1, 1), Blocks.MAGMA_BLOCK.defaultBlockState());
        assertEquals(7, count(origin, 2, BlockRegistry.KNOWLEDGE_DIGESTER_PART.get()));

        // Replacing the top centre with stone makes the neighbour update find the cube incomplete.
        place(origin.offset(1, 1, 1), Blocks.STONE.defaultBlockState());
        assertEquals(0, count(origin, 2, BlockRegistry.KNOWLEDGE_DIGESTER_PART.get()));
        assertEquals(0, count(origin, 2, BlockRegistry.KNOWLEDGE_DIGESTER_CONTROLLER.get()));
        // 16 = 4 brain blocks × 4 and 36 = 4 top blocks × 9, the same rates as in the breaking
        // test.
        assertEquals(16, dropped(origin, ItemsRegistry.ZOMBIE_BRAIN.get()));
        assertEquals(36, dropped(origin, Items.SLIME_BALL));
        clear(origin);
    }

    private static ItemStack parchmentFor(net.minecraft.resources.Identifier entry) {
        // Two parchments, so a test can tell whether one was taken.
        ItemStack parchment = new ItemStack(ItemsRegistry.SPORADIC_PARCHMENT.get(), 2);
        parchment.set(StorageRegistry.SPORADIC_PARCHMENT_DATA, new SporadicParchmentData(entry));
        return parchment;
    }

    private static InteractionResult use(ItemStack stack, ServerPlayer player, BlockPos pos) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // Calls the block state's useItemOn directly with a hit on the block's centre from above,
        // as a click would.
        return level.getBlockState(pos).useItemOn(stack, level, player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    @Test
    void aParchmentUsedOnAnyPartIsDigestedIntoResearchForThePlayerAfterFourHundredTicks() {
        BlockPos origin = new BlockPos(11500, 64, 10000);
        buildAllButLastTop(origin, 2, Blocks.SLIME_BLOCK);
        place(origin.offset(1, 1, 1), Blocks.SLIME_BLOCK.defaultBlockState());
        ServerPlayer player = new ServerPlayer(level, GameType.SURVIVAL);
        // The player stands just outside the 2-cube and is added to the shared level.
        player.setPos(origin.getX() + 0.5, origin.getY() + 2, origin.getZ() - 1.5);
        level.addFreshEntity(player);
        KnowledgeDigesterBlockEntity controller = (KnowledgeDigesterBlockEntity) level.getBlockEntity(origin);

        ItemStack parchments = parchmentFor(CodexEntry.JARS_KEY);
        // Any part passes the parchment to the controller: one is taken and the controller holds a
        // parchment for JARS_KEY.
        assertEquals(InteractionResult.CONSUME, use(parchments, player, origin.offset(1, 1, 0)));
        assertEquals(1, parchments.getCount());
        assertEquals(CodexEntry.JARS_KEY, SporadicParchmentData.from(controller.insertedParchment()).orElseThrow().id());
        // One parchment at a time: the second stays in the hand.
        use(parchments, player, origin.offset(0, 1, 1));
        assertEquals(1, parchments.getCount());

        // Ticks 1 to 399 are 399 ticks, one short of 400, so the entry is not yet discovered; the
        // next tick completes it and empties the controller.
        for (int tick = 1; tick < 400; tick++) level.tick();
        assertFalse(DiscoveryProgress.forPlayer(player).isDiscovered(CodexEntry.JARS_KEY));
        level.tick();
        assertTrue(DiscoveryProgress.forPlayer(player).isDiscovered(CodexEntry.JARS_KEY));
        assertTrue(controller.insertedParchment().isEmpty());
        // This player lives in the shared level, so it is removed before the next test.
        player.discard();
        clear(origin);
    }

    @Test
    void aParchmentThePlayerCannotDiscoverYetIsNotTakenButAnInsertedOneDropsOnDismantling() {
        BlockPos origin = new BlockPos(11600, 64, 10000);
        buildAllButLastTop(origin, 2, Blocks.SLIME_BLOCK);
        place(origin.offset(1, 1, 1), Blocks.SLIME_BLOCK.defaultBlockState());
        ServerPlayer player = new ServerPlayer(level, GameType.SURVIVAL);
        KnowledgeDigesterBlockEntity controller = (KnowledgeDigesterBlockEntity) level.getBlockEntity(origin);

        ItemStack locked = parchmentFor(CodexEntry.COVEN_KEY);
        use(locked, player, origin);
        // COVEN_KEY cannot be discovered yet, so both parchments stay and the controller stays
        // empty.
        assertEquals(2, locked.getCount());
        assertTrue(controller.insertedParchment().isEmpty());

        use(parchmentFor(CodexEntry.JARS_KEY), player, origin);
        // Removing the top centre dismantles the cube, and the inserted JARS parchment drops as
        // one item.
        place(origin.offset(1, 1, 1), Blocks.AIR.defaultBlockState());
        assertEquals(1, dropped(origin, ItemsRegistry.SPORADIC_PARCHMENT.get()));
        clear(origin);
    }
}
