/*
 * Integration game tests for moving spores between spore vessels and, in one case, a photophago.
 * Most tests build a network by hand: they place vessels, install faucet or drainer modifiers on
 * the NORTH face, link the vessels by simulating sticky slimy stick clicks, call
 * ModifierNetwork.tick themselves, and then assert exact amounts. Other tests check only the
 * stick's item components. The pipe tests at the end instead put an aureatic channel between two
 * jars and wait on the level's own ticking. Each test follows the same order: place, fetch the
 * entity, install a modifier, fill, link, tick, then assert.
 */
package me.melrorix.shrooms.test;

import static me.melrorix.shrooms.spore.SporeType.AIR;
import static me.melrorix.shrooms.spore.SporeType.EARTH;
import static me.melrorix.shrooms.spore.SporeType.FIRE;
import static me.melrorix.shrooms.spore.SporeType.LIFE;
import static me.melrorix.shrooms.spore.SporeType.MAGIC;
import static me.melrorix.shrooms.spore.SporeType.NONE;
import static me.melrorix.shrooms.spore.SporeType.WATER;
import static me.melrorix.shrooms.spore.transfer.ITransferSpores.from;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import me.melrorix.shrooms.common.entity.PhotophagoEntity;
import me.melrorix.shrooms.common.entity.SporeVesselEntity;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;
import me.melrorix.shrooms.spore.sporecontainer.HomogeneousSporeContainer;
import me.melrorix.shrooms.spore.transfer.ITransferSpores;
import me.melrorix.shrooms.spore.transfer.ModifierConnection;
import me.melrorix.shrooms.spore.transfer.ModifierEndpoint;
import me.melrorix.shrooms.spore.transfer.ModifierFrequency;
import me.melrorix.shrooms.spore.transfer.ModifierNetwork;
import me.melrorix.shrooms.spore.transfer.SporeContainer;
import me.melrorix.shrooms.spore.transfer.SporeTransferModifier;
import me.melrorix.shrooms.spore.transfer.SporeTransferModifier.TransferFacade;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.gametest.StructureTemplateBuilder;
import net.neoforged.testframework.registration.RegistrationHelper;

/**
 * Every test method registers its own structure template and runs inside one game-test sequence,
 * which starts by creating a survival mock player; the group string is applied to each test so
 * they can be run together.
 */
@ForEachTest(groups = "integration.spore_transfer")
public class SporeTransferTest {

    /**
     * Maps a player to the cell one step west, one up and one north of the player's block. The
     * pipe tests centre the player on test origin +(2,1,2), which blockPosition floors back to
     * that cell, so origin yields +(1,2,1): the first jar goes there, the channel one block east
     * and the second jar two blocks east.
     */
    private final static Function<Player, BlockPos> origin = (player) -> {
        // The offsets are relative to the player's block, so every test that uses origin has to
        // move the player first; otherwise the jars would be placed around wherever the mock
        // player was created.
        var x = -1;
        var z = -1;
        var y = 1;
        return player.blockPosition().offset(x, y, z);
    };

    /**
     * Returns a stack of 64 of the block's item. placeBlock reads only the item type and places
     * from a fresh default instance, so this count is never used up and the call can be repeated
     * for every placement.
     */
    public static <T extends Block> ItemStack blockItem(DeferredBlock<T> aureaticChannel) {
        var itemStack = new ItemStack(aureaticChannel.get().asItem(), 64);
        return itemStack;
    }

    /**
     * Returns the block entity at the position only if it is of the spore vessel type; a missing
     * entity or one of another type gives an empty Optional, which callers turn into a failure
     * with orElseThrow or get.
     */
    private static Optional<SporeVesselEntity> sporeVessel(GameTestHelper helper, BlockPos jarPos) {
        return helper.getLevel().getBlockEntity(jarPos, BlockRegistry.SPORE_VESSEL_ENTITY.get());
    }

    /**
     * The same lookup for the photophago block entity type. An empty result makes the caller's get
     * throw and fail that step.
     */
    private static Optional<PhotophagoEntity> photophago(ExtendedGameTestHelper helper, BlockPos position) {
        return helper.getLevel().getBlockEntity(position, BlockRegistry.PHOTOPHAGO_ENTITY.get());
    }

    /**
     * Checks that a link made with a MAGIC stick carries whatever type the pushing jar holds. One
     * tick moves 8 MAGIC, both jars are then emptied with flasks, and 8 LIFE added to the same
     * push crosses the same link on the next tick.
     */
    @GameTest
    @TestHolder(
            description = "A MAGIC-bound push still pushes LIFE after every connected jar is emptied with spore flasks",
            enabledByDefault = true)
    public static void bound_push_transfers_new_spore_type_after_all_jars_are_emptied(DynamicTest test, RegistrationHelper reg) {
        // A 5x4x5 box with a stone floor at y=0 and air in y=1..3, so jars placed at height 1 sit
        // on stone with nothing else near them.
        test.registerGameTestTemplate(StructureTemplateBuilder.withSize(5, 4, 5)
                .fill(0, 0, 0, 4, 0, 4, Blocks.STONE)
                .fill(0, 1, 0, 4, 3, 4, Blocks.AIR));

        // All the work happens in one thenExecute body, so placement, linking, ticking and
        // assertions run back to back inside a single step, and the explicit ModifierNetwork.tick
        // calls drive the transfers.
        test.onGameTest((helper) ->
                helper.startSequence(() -> helper.makeMockPlayer(GameType.SURVIVAL))
                        .thenExecute(player -> {
                            // Push and pull share the row z=2 at x=1 and x=3, with one air block
                            // between them.
                            var pushPos = helper.testInfo.getTestOrigin().offset(1, 1, 2);
                            var pullPos = helper.testInfo.getTestOrigin().offset(3, 1, 2);
                            placeBlock(helper, player, blockItem(BlockRegistry.SPORE_VESSEL), pushPos.getX(),
                                    pushPos.getY(), pushPos.getZ());
                            placeBlock(helper, player, blockItem(BlockRegistry.SPORE_VESSEL), pullPos.getX(),
                                    pullPos.getY(), pullPos.getZ());

                            var push = sporeVessel(helper, pushPos).orElseThrow();
                            var pull = sporeVessel(helper, pullPos).orElseThrow();
                            // The push gets a faucet and the pull a drainer, both on NORTH, the
                            // face installNetworkModifier always uses.
                            installNetworkModifier(push, TransferFacade.faucet(Direction.NORTH));
                            installNetworkModifier(pull, TransferFacade.drainer(Direction.NORTH));
                            // 8 is the amount other tests here see move per operation, so one tick
                            // is expected to move all of it.
                            HomogeneousSporeContainer.from(push).add(new SporeUnit(8, MAGIC));

                            // The four-argument helper links with a MAGIC stick, so the link's
                            // frequency is MAGIC. The LIFE transfer later shows that this
                            // frequency does not limit which spore type travels.
                            connectWithStickyStick(helper, player, pushPos, pullPos);
                            // One network tick started from the push; the assertion right after
                            // expects the full 8 MAGIC at the pull.
                            ModifierNetwork.tick(push);

                            helper.assertValueEqual(pull.amountToTransfer(), new SporeUnit(8, MAGIC),
                                    "MAGIC pulled through the bound modifiers");
                            // Flasks bring both jars to zero without touching the link, so the
                            // second half tests the link itself and not MAGIC left in either
                            // container.
                            emptyJarWithSporeFlask(helper, player, pushPos);
                            emptyJarWithSporeFlask(helper, player, pullPos);
                            helper.assertValueEqual(push.amountToTransfer().amount, 0,
                                    "pushing jar amount after emptying");
                            helper.assertValueEqual(pull.amountToTransfer().amount, 0,
                                    "pulling jar amount after emptying");

                            // LIFE goes in only after both jars read zero, so neither container
                            // still holds the MAGIC type the link was made with.
                            HomogeneousSporeContainer.from(push).add(new SporeUnit(8, LIFE));
                            // A second tick on the same push. The expected result is push 0 and
                            // pull exactly 8 LIFE, so the whole amount must cross in one
                            // operation.
                            ModifierNetwork.tick(push);
                            helper.assertValueEqual(push.amountToTransfer().amount, 0,
                                    "pushing jar amount after pushing LIFE");
                            helper.assertValueEqual(pull.amountToTransfer(), new SporeUnit(8, LIFE),
                                    "LIFE pulled through the MAGIC-bound modifiers");
                        })
                        .thenSucceed());
    }

    /**
     * Star layout: one push in the centre and three pulls, each three blocks away (west, north and
     * east), each linked straight to the push. With 8 MAGIC and three receivers, 8/3 rounds down
     * to 2 per pull, so 6 arrive and the other 2 are lost. The push therefore ends at 0, not 2.
     */
    @GameTest
    @TestHolder(
            description = "A sticky web push splits its transfer rate equally between equidistant accepting pulls and wastes the rounded remainder",
            enabledByDefault = true)
    public static void sticky_web_push_splits_equally_and_wastes_remainder(DynamicTest test, RegistrationHelper reg) {
        // A 9x9 floor leaves room for pulls three blocks out from the centre cell (4,1,4) in three
        // directions.
        test.registerGameTestTemplate(StructureTemplateBuilder.withSize(9, 4, 9)
                .fill(0, 0, 0, 8, 0, 8, Blocks.STONE)
                .fill(0, 1, 0, 8, 3, 8, Blocks.AIR));

        test.onGameTest((helper) ->
                helper.startSequence(() -> helper.makeMockPlayer(GameType.SURVIVAL))
                        .thenExecute(player -> {
                            // The player is centred on the push's cell, so every placement and
                            // stick click is made from the middle of the star.
                            player.setPos(Vec3.atCenterOf(helper.testInfo.getTestOrigin().offset(4, 1, 4)));
                            var pushPos = helper.testInfo.getTestOrigin().offset(4, 1, 4);
                            // Each pull is at Manhattan distance 3 from the push at (4,1,4):
                            // (1,1,4), (4,1,1) and (7,1,4). Equal distances keep distance from
                            // favouring any one pull.
                            var pullPositions = new BlockPos[] {
                                    helper.testInfo.getTestOrigin().offset(1, 1, 4),
                                    helper.testInfo.getTestOrigin().offset(4, 1, 1),
                                    helper.testInfo.getTestOrigin().offset(7, 1, 4),
                            };
                            placeBlock(helper, player, blockItem(BlockRegistry.SPORE_VESSEL), pushPos.getX(),
                                    pushPos.getY(), pushPos.getZ());
                            var push = sporeVessel(helper, pushPos).orElseThrow();
                            installNetworkModifier(push, TransferFacade.faucet(Direction.NORTH));
                            // The push is filled with 8 before any pull exists; the split asserted
                            // below is computed from this 8.
                            HomogeneousSporeContainer.from(push).add(new SporeUnit(8, MAGIC));

                            // Each pass places one pull, gives it a drainer and links it to the
                            // push with a fresh MAGIC stick. The push ends up with three separate
                            // links rather than a chain.
                            for (var pullPos : pullPositions) {
                                placeBlock(helper, player, blockItem(BlockRegistry.SPORE_VESSEL), pullPos.getX(),
                                        pullPos.getY(), pullPos.getZ());
                                installNetworkModifier(sporeVessel(helper, pullPos).orElseThrow(),
                                        TransferFacade.drainer(Direction.NORTH));
                                connectWithStickyStick(helper, player, pushPos, pullPos);
                            }

                            // One tick: 8 over three accepting pulls gives floor(8/3) = 2 each,
                            // 3*2 = 6 delivered and 8-6 = 2 discarded, so the push drops to 0.
                            ModifierNetwork.tick(push);
                            helper.assertValueEqual(push.amountToTransfer().amount, 0,
                                    "push amount after splitting and wasting its remainder");
                            // Every pull must read exactly 2. A 3/3/2 split, or any way of passing
                            // on the remainder, would fail here.
                            for (var pullPos : pullPositions) {
                                helper.assertValueEqual(sporeVessel(helper, pullPos).orElseThrow()
                                                .amountToTransfer().amount,
                                        2,
                                        "equal share received by pull at " + pullPos);
                            }
                        })
                        .thenSucceed());
    }

    /**
     * Mirror of the push star: one pull in the centre draws from three pushes holding 8 MAGIC
     * each. The pull's 8 splits into three shares of 2, so it collects 6 and each push goes from 8
     * to 6; the leftover 2 is not drawn from any push.
     */
    @GameTest
    @TestHolder(
            description = "A sticky web pull splits its transfer rate equally between equidistant accepting pushes and wastes the rounded remainder",
            enabledByDefault = true)
    public static void sticky_web_pull_splits_equally_and_wastes_remainder(DynamicTest test, RegistrationHelper reg) {
        test.registerGameTestTemplate(StructureTemplateBuilder.withSize(9, 4, 9)
                .fill(0, 0, 0, 8, 0, 8, Blocks.STONE)
                .fill(0, 1, 0, 8, 3, 8, Blocks.AIR));

        test.onGameTest((helper) ->
                helper.startSequence(() -> helper.makeMockPlayer(GameType.SURVIVAL))
                        .thenExecute(player -> {
                            // The player is centred on the pull's cell, the middle of the star.
                            player.setPos(Vec3.atCenterOf(helper.testInfo.getTestOrigin().offset(4, 1, 4)));
                            var pullPos = helper.testInfo.getTestOrigin().offset(4, 1, 4);
                            // The same three positions as the push star, each three blocks from
                            // the centre.
                            var pushPositions = new BlockPos[] {
                                    helper.testInfo.getTestOrigin().offset(1, 1, 4),
                                    helper.testInfo.getTestOrigin().offset(4, 1, 1),
                                    helper.testInfo.getTestOrigin().offset(7, 1, 4),
                            };
                            placeBlock(helper, player, blockItem(BlockRegistry.SPORE_VESSEL), pullPos.getX(),
                                    pullPos.getY(), pullPos.getZ());
                            var pull = sporeVessel(helper, pullPos).orElseThrow();
                            installNetworkModifier(pull, TransferFacade.drainer(Direction.NORTH));

                            // Each push is placed, given a faucet, filled with 8 and linked. The
                            // pull is clicked first in each link, the reverse of the push-star
                            // test.
                            for (var pushPos : pushPositions) {
                                placeBlock(helper, player, blockItem(BlockRegistry.SPORE_VESSEL), pushPos.getX(),
                                        pushPos.getY(), pushPos.getZ());
                                var push = sporeVessel(helper, pushPos).orElseThrow();
                                installNetworkModifier(push, TransferFacade.faucet(Direction.NORTH));
                                HomogeneousSporeContainer.from(push).add(new SporeUnit(8, MAGIC));
                                connectWithStickyStick(helper, player, pullPos, pushPos);
                            }

                            // The tick is started from the pull this time, not from a push.
                            ModifierNetwork.tick(pull);

                            // Three shares of 2 give the pull 6.
                            helper.assertValueEqual(pull.amountToTransfer().amount, 6,
                                    "pull amount after three equal shares");
                            // Each push keeps 8-2 = 6. If the remainder were drawn from one push,
                            // that push would read 4 and this loop would fail.
                            for (var pushPos : pushPositions) {
                                helper.assertValueEqual(sporeVessel(helper, pushPos).orElseThrow()
                                                .amountToTransfer().amount,
                                        6,
                                        "source amount after equal pull at " + pushPos);
                            }
                        })
                        .thenSucceed());
    }

    /**
     * Chain pull → near push → far push, repeated for every way of assigning the three roles to
     * three fixed slots. Each tick the pull takes one operation of 8 from the near push and never
     * from the far push, whatever the physical arrangement or placement order.
     */
    @GameTest
    @TestHolder(
            description = "A pull in a sticky-stick network accepts only one operation per tick from the nearest push, independent of container placement order",
            enabledByDefault = true)
    public static void sticky_stick_pushes_to_nearest_available_container_for_all_permutations(
            DynamicTest test,
            RegistrationHelper reg) {
        // A 9x9 floor so that six rows of three slots fit side by side.
        test.registerGameTestTemplate(StructureTemplateBuilder.withSize(9, 4, 9)
                .fill(0, 0, 0, 8, 0, 8, Blocks.STONE)
                .fill(0, 1, 0, 8, 3, 8, Blocks.AIR));

        test.onGameTest((helper) ->
                helper.startSequence(() -> helper.makeMockPlayer(GameType.SURVIVAL))
                        .thenExecute(player -> {
                            // The player stands in the centre so that slots on every row are
                            // within reach of the clicks.
                            player.setPos(Vec3.atCenterOf(helper.testInfo.getTestOrigin().offset(4, 1, 4)));
                            // All 3! = 6 orderings of the roles (pull, near push, far push) over
                            // the three slots.
                            int[][] permutations = {
                                    { 0, 1, 2 },
                                    { 0, 2, 1 },
                                    { 1, 0, 2 },
                                    { 1, 2, 0 },
                                    { 2, 0, 1 },
                                    { 2, 1, 0 },
                            };

                            // Permutation row r uses z = r+1, so rows 0..5 occupy z 1..6. Vessels
                            // from earlier rows stay in place but are never linked to later rows,
                            // because each link is made with a fresh stick between two vessels of
                            // the current row.
                            for (int row = 0; row < permutations.length; row++) {
                                // The three slots at x = 1, 4 and 7 on the current row, three
                                // blocks apart.
                                var physical = new BlockPos[] {
                                        helper.testInfo.getTestOrigin().offset(1, 1, row + 1),
                                        helper.testInfo.getTestOrigin().offset(4, 1, row + 1),
                                        helper.testInfo.getTestOrigin().offset(7, 1, row + 1),
                                };
                                var role = new BlockPos[3];
                                for (int roleIndex = 0; roleIndex < role.length; roleIndex++) {
                                    // role[i] takes the slot that the permutation names. Row 1,
                                    // {0,2,1}, puts the pull at x=1, the near push at x=7 and the
                                    // far push at x=4, so in that row the far push is physically
                                    // closer to the pull than the near push.
                                    role[roleIndex] = physical[permutations[row][roleIndex]];
                                    placeBlock(helper, player, blockItem(BlockRegistry.SPORE_VESSEL),
                                            role[roleIndex].getX(),
                                            role[roleIndex].getY(),
                                            role[roleIndex].getZ());
                                }

                                // Role 0 is always the pull, role 1 the push linked straight to
                                // it, and role 2 the push reachable only through role 1.
                                var pull = sporeVessel(helper, role[0]).orElseThrow();
                                var nearPush = sporeVessel(helper, role[1]).orElseThrow();
                                var farPush = sporeVessel(helper, role[2]).orElseThrow();
                                installNetworkModifier(pull, TransferFacade.drainer(Direction.NORTH));
                                installNetworkModifier(nearPush, TransferFacade.faucet(Direction.NORTH));
                                installNetworkModifier(farPush, TransferFacade.faucet(Direction.NORTH));
                                // Different fill levels, 32 and 64, show which push was drawn
                                // from. The near push holds less, so a pass cannot come from
                                // preferring the fuller source.
                                HomogeneousSporeContainer.from(nearPush).add(new SporeUnit(32, MAGIC));
                                HomogeneousSporeContainer.from(farPush).add(new SporeUnit(64, MAGIC));
                                // Links run pull to near push and near push to far push; there is
                                // no direct link between pull and far push.
                                connectWithStickyStick(helper, player, role[0], role[1]);
                                connectWithStickyStick(helper, player, role[1], role[2]);

                                // First tick, one operation of 8 from the near push: pull 0→8,
                                // near 32→24, far stays 64.
                                ModifierNetwork.tick(pull);
                                helper.assertValueEqual(pull.amountToTransfer().amount, 8,
                                        "pull amount after first tick for permutation " + row);
                                helper.assertValueEqual(nearPush.amountToTransfer().amount, 24,
                                        "near push amount after first tick for permutation " + row);
                                helper.assertValueEqual(farPush.amountToTransfer().amount, 64,
                                        "far push amount after first tick for permutation " + row);

                                // The second tick makes the same choice: pull 8→16, near 24→16.
                                // The far push is still untouched, so the pushes are not taken in
                                // turn.
                                ModifierNetwork.tick(pull);
                                helper.assertValueEqual(pull.amountToTransfer().amount, 16,
                                        "pull amount after second tick for permutation " + row);
                                helper.assertValueEqual(nearPush.amountToTransfer().amount, 16,
                                        "near push amount after second tick for permutation " + row);
                                helper.assertValueEqual(farPush.amountToTransfer().amount, 64,
                                        "far push amount after second tick for permutation " + row);
                            }
                        })
                        .thenSucceed());
    }

    /**
     * Chain source → near pull → far pull with 32 MAGIC at the source. One tick moves a single
     * operation of 8 to the near pull. The far pull stays at 0 because the source has already
     * taken part in an operation this tick.
     */
    @GameTest
    @TestHolder(
            description = "A push in a sticky-stick network participates in only one operation per tick, so a second pull cannot draw from it",
            enabledByDefault = true)
    public static void sticky_stick_push_services_only_one_pull_per_tick(
            DynamicTest test,
            RegistrationHelper reg) {
        // A 9x3 floor holding one row at z=1.
        test.registerGameTestTemplate(StructureTemplateBuilder.withSize(9, 4, 3)
                .fill(0, 0, 0, 8, 0, 2, Blocks.STONE)
                .fill(0, 1, 0, 8, 3, 2, Blocks.AIR));

        test.onGameTest((helper) ->
                helper.startSequence(() -> helper.makeMockPlayer(GameType.SURVIVAL))
                        .thenExecute(player -> {
                            // The source is at x=1 and the pulls at x=4 and x=7, all on z=1.
                            var sourcePos = helper.testInfo.getTestOrigin().offset(1, 1, 1);
                            var nearPullPos = helper.testInfo.getTestOrigin().offset(4, 1, 1);
                            var farPullPos = helper.testInfo.getTestOrigin().offset(7, 1, 1);
                            // All vessels are placed before any entity is fetched, so every lookup
                            // below finds its block entity.
                            for (var position : new BlockPos[] { sourcePos, nearPullPos, farPullPos }) {
                                placeBlock(helper, player, blockItem(BlockRegistry.SPORE_VESSEL), position.getX(),
                                        position.getY(), position.getZ());
                            }

                            var source = sporeVessel(helper, sourcePos).orElseThrow();
                            var nearPull = sporeVessel(helper, nearPullPos).orElseThrow();
                            var farPull = sporeVessel(helper, farPullPos).orElseThrow();
                            installNetworkModifier(source, TransferFacade.faucet(Direction.NORTH));
                            installNetworkModifier(nearPull, TransferFacade.drainer(Direction.NORTH));
                            installNetworkModifier(farPull, TransferFacade.drainer(Direction.NORTH));
                            HomogeneousSporeContainer.from(source).add(new SporeUnit(32, MAGIC));

                            // The far pull is linked only to the near pull, so its path to the
                            // source runs through the near pull.
                            connectWithStickyStick(helper, player, sourcePos, nearPullPos);
                            connectWithStickyStick(helper, player, nearPullPos, farPullPos);
                            // One tick from the source's side.
                            ModifierNetwork.tick(source);

                            // 32-8 = 24 left: one operation, not two.
                            helper.assertValueEqual(source.amountToTransfer().amount, 24,
                                    "source amount after one operation");
                            helper.assertValueEqual(nearPull.amountToTransfer().amount, 8,
                                    "nearest pull amount after one operation");
                            // The far pull gets nothing even though the source still holds 24.
                            helper.assertValueEqual(farPull.amountToTransfer().amount, 0,
                                    "second pull amount after source side was consumed");
                        })
                        .thenSucceed());
    }

    /**
     * Chain source → full destination → farther destination. The middle jar starts at 64, which
     * the test treats as full, so the single operation of 8 passes it and lands in the farther
     * jar: source 16→8, middle stays 64, farther 0→8.
     */
    @GameTest
    @TestHolder(
            description = "A sticky-stick push continues through an unavailable destination to a farther matching-color destination",
            enabledByDefault = true)
    public static void sticky_stick_push_continues_past_unavailable_destination(DynamicTest test,
            RegistrationHelper reg) {
        test.registerGameTestTemplate(StructureTemplateBuilder.withSize(9, 4, 3)
                .fill(0, 0, 0, 8, 0, 2, Blocks.STONE)
                .fill(0, 1, 0, 8, 3, 2, Blocks.AIR));

        test.onGameTest((helper) ->
                helper.startSequence(() -> helper.makeMockPlayer(GameType.SURVIVAL))
                        .thenExecute(player -> {
                            var sourcePos = helper.testInfo.getTestOrigin().offset(1, 1, 1);
                            // The middle slot at x=4 is the one prefilled below; the farther slot
                            // is at x=7.
                            var fullDestinationPos = helper.testInfo.getTestOrigin().offset(4, 1, 1);
                            var fartherDestinationPos = helper.testInfo.getTestOrigin().offset(7, 1, 1);
                            for (var position : new BlockPos[] { sourcePos, fullDestinationPos,
                                    fartherDestinationPos }) {
                                placeBlock(helper, player, blockItem(BlockRegistry.SPORE_VESSEL), position.getX(),
                                        position.getY(), position.getZ());
                            }

                            var source = sporeVessel(helper, sourcePos).orElseThrow();
                            var fullDestination = sporeVessel(helper, fullDestinationPos).orElseThrow();
                            var fartherDestination = sporeVessel(helper, fartherDestinationPos).orElseThrow();
                            installNetworkModifier(source, TransferFacade.faucet(Direction.NORTH));
                            installNetworkModifier(fullDestination, TransferFacade.drainer(Direction.NORTH));
                            installNetworkModifier(fartherDestination, TransferFacade.drainer(Direction.NORTH));
                            HomogeneousSporeContainer.from(source).add(new SporeUnit(16, MAGIC));
                            // Prefilled to 64 MAGIC, the amount the test calls full, and the same
                            // type as the source.
                            HomogeneousSporeContainer.from(fullDestination).add(new SporeUnit(64, MAGIC));

                            connectWithStickyStick(helper, player, sourcePos, fullDestinationPos);
                            // The only link to the farther jar starts at the full one, so the
                            // transfer must route through it.
                            connectWithStickyStick(helper, player, fullDestinationPos, fartherDestinationPos);
                            ModifierNetwork.tick(source);

                            // 16-8 = 8: one operation left the source.
                            helper.assertValueEqual(source.amountToTransfer().amount, 8,
                                    "source amount after routing past a full destination");
                            // The full jar neither gained nor lost spores while the transfer
                            // passed through.
                            helper.assertValueEqual(fullDestination.amountToTransfer().amount, 64,
                                    "full destination amount after routing");
                            helper.assertValueEqual(fartherDestination.amountToTransfer().amount, 8,
                                    "farther destination amount after routing");
                        })
                        .thenSucceed());
    }

    /**
     * The source sits in the middle, with an ordinary drainer jar three blocks west and a void jar
     * three blocks east, both linked straight to the source. The void jar has a drainer plus a
     * discard-excess modifier and starts at 64. The one operation of 8 goes to it and is
     * discarded, so the ordinary jar gets nothing.
     */
    @GameTest
    @TestHolder(
            description = "A void-enabled pull output is serviced before ordinary pull outputs",
            enabledByDefault = true)
    public static void sticky_stick_prioritizes_void_output(DynamicTest test, RegistrationHelper reg) {
        test.registerGameTestTemplate(StructureTemplateBuilder.withSize(9, 4, 3)
                .fill(0, 0, 0, 8, 0, 2, Blocks.STONE)
                .fill(0, 1, 0, 8, 3, 2, Blocks.AIR));

        test.onGameTest((helper) ->
                helper.startSequence(() -> helper.makeMockPlayer(GameType.SURVIVAL))
                        .thenExecute(player -> {
                            // Ordinary at x=1, source at x=4, void at x=7, all on z=1.
                            var ordinaryPos = helper.testInfo.getTestOrigin().offset(1, 1, 1);
                            var sourcePos = helper.testInfo.getTestOrigin().offset(4, 1, 1);
                            var voidPos = helper.testInfo.getTestOrigin().offset(7, 1, 1);
                            for (var position : new BlockPos[] { ordinaryPos, sourcePos, voidPos }) {
                                placeBlock(helper, player, blockItem(BlockRegistry.SPORE_VESSEL), position.getX(),
                                        position.getY(), position.getZ());
                            }

                            var ordinary = sporeVessel(helper, ordinaryPos).orElseThrow();
                            var source = sporeVessel(helper, sourcePos).orElseThrow();
                            var voidOutput = sporeVessel(helper, voidPos).orElseThrow();
                            installNetworkModifier(ordinary, TransferFacade.drainer(Direction.NORTH));
                            installNetworkModifier(source, TransferFacade.faucet(Direction.NORTH));
                            installNetworkModifier(voidOutput, TransferFacade.drainer(Direction.NORTH));
                            // Discard-excess goes on UP, apart from the NORTH drainer, so the void
                            // jar carries two modifiers on different faces. installNetworkModifier
                            // is not used here because it always installs on NORTH.
                            from(voidOutput).installModifier(TransferFacade.discardExcess(Direction.UP), Direction.UP);
                            HomogeneousSporeContainer.from(source).add(new SporeUnit(16, MAGIC));
                            // The void output starts full.
                            HomogeneousSporeContainer.from(voidOutput).add(new SporeUnit(64, MAGIC));

                            // The ordinary link is made first and both outputs are 3 blocks from
                            // the source, so neither link order nor distance favours the void jar.
                            connectWithStickyStick(helper, player, sourcePos, ordinaryPos);
                            connectWithStickyStick(helper, player, sourcePos, voidPos);
                            ModifierNetwork.tick(source);

                            // 16-8 = 8: exactly one operation, all of it sent to the void jar.
                            helper.assertValueEqual(source.amountToTransfer().amount, 8,
                                    "source amount after void-priority transfer");
                            // The ordinary output stays at 0 because the source's one operation
                            // this tick has already gone to the void jar.
                            helper.assertValueEqual(ordinary.amountToTransfer().amount, 0,
                                    "ordinary output amount after void-priority transfer");
                            // The void jar stays at 64 because the incoming 8 is discarded instead
                            // of stored.
                            helper.assertValueEqual(voidOutput.amountToTransfer().amount, 64,
                                    "void output amount after discarding overflow");
                        })
                        .thenSucceed());
    }

    /**
     * A destination whose only modifier is discard-excess on UP, already holding 64, must still
     * accept an operation from a faucet: source 16→8 while the destination stays 64.
     */
    @GameTest
    @TestHolder(
            description = "A full void modifier remains an available sticky-network destination",
            enabledByDefault = true)
    public static void sticky_stick_pushes_into_full_void_destination(DynamicTest test, RegistrationHelper reg) {
        // A 5x3 floor holding the two jars at x=1 and x=3 on z=1.
        test.registerGameTestTemplate(StructureTemplateBuilder.withSize(5, 4, 3)
                .fill(0, 0, 0, 4, 0, 2, Blocks.STONE)
                .fill(0, 1, 0, 4, 3, 2, Blocks.AIR));

        test.onGameTest((helper) ->
                helper.startSequence(() -> helper.makeMockPlayer(GameType.SURVIVAL))
                        .thenExecute(player -> {
                            var sourcePos = helper.testInfo.getTestOrigin().offset(1, 1, 1);
                            var destinationPos = helper.testInfo.getTestOrigin().offset(3, 1, 1);
                            for (var position : new BlockPos[] { sourcePos, destinationPos }) {
                                placeBlock(helper, player, blockItem(BlockRegistry.SPORE_VESSEL), position.getX(),
                                        position.getY(), position.getZ());
                            }

                            var source = sporeVessel(helper, sourcePos).orElseThrow();
                            var destination = sporeVessel(helper, destinationPos).orElseThrow();
                            installNetworkModifier(source, TransferFacade.faucet(Direction.NORTH));
                            // Unlike the other network tests, the destination gets no drainer;
                            // discard-excess on UP is its only modifier.
                            from(destination).installModifier(TransferFacade.discardExcess(Direction.UP), Direction.UP);
                            HomogeneousSporeContainer.from(source).add(new SporeUnit(16, MAGIC));
                            HomogeneousSporeContainer.from(destination).add(new SporeUnit(64, MAGIC));

                            // The link is made by hand rather than through connectWithStickyStick,
                            // so each click can name its own face.
                            var stick = new ItemStack(ItemsRegistry.STICKY_SLIMY_STICK.get());
                            // The colour is set to MAGIC before use, the same colour
                            // connectWithStickyStick uses by default.
                            stick.set(StorageRegistry.sporeDataComponent, MAGIC);
                            player.setItemInHand(InteractionHand.MAIN_HAND, stick);
                            useStickyStickOn(helper, player, stick, sourcePos, Direction.SOUTH);
                            // The destination is clicked on its DOWN face, not the default SOUTH.
                            useStickyStickOn(helper, player, stick, destinationPos, Direction.DOWN);

                            // One tick from the source's side.
                            ModifierNetwork.tick(source);
                            helper.assertValueEqual(source.amountToTransfer().amount, 8,
                                    "source amount after transfer into full void destination");
                            // The 8 received is discarded, so the destination still reads 64.
                            helper.assertValueEqual(destination.amountToTransfer().amount, 64,
                                    "full void destination amount after discarding overflow");
                        })
                        .thenSucceed());
    }

    /**
     * After a full two-click link between a drainer jar and a faucet jar, the stick's colour must
     * still read MAGIC. getOrDefault with NONE turns a removed colour into a mismatch.
     */
    @GameTest
    @TestHolder(
            description = "A sticky slimy stick keeps its spore color after creating a connection",
            enabledByDefault = true)
    public static void sticky_slimy_stick_keeps_color_after_connecting(DynamicTest test, RegistrationHelper reg) {
        test.registerGameTestTemplate(StructureTemplateBuilder.withSize(5, 4, 5)
                .fill(0, 0, 0, 4, 0, 4, Blocks.STONE)
                .fill(0, 1, 0, 4, 3, 4, Blocks.AIR));

        test.onGameTest((helper) ->
                helper.startSequence(() -> helper.makeMockPlayer(GameType.SURVIVAL))
                        .thenExecute(player -> {
                            // Two jars on row z=2 at x=1 and x=3, one block of air between them.
                            var first = helper.testInfo.getTestOrigin().offset(1, 1, 2);
                            var second = helper.testInfo.getTestOrigin().offset(3, 1, 2);
                            placeBlock(helper, player, blockItem(BlockRegistry.SPORE_VESSEL), first.getX(),
                                    first.getY(), first.getZ());
                            placeBlock(helper, player, blockItem(BlockRegistry.SPORE_VESSEL), second.getX(),
                                    second.getY(), second.getZ());
                            installNetworkModifier(sporeVessel(helper, first).orElseThrow(),
                                    TransferFacade.drainer(Direction.NORTH));
                            installNetworkModifier(sporeVessel(helper, second).orElseThrow(),
                                    TransferFacade.faucet(Direction.NORTH));

                            var stick = new ItemStack(ItemsRegistry.STICKY_SLIMY_STICK.get());
                            stick.set(StorageRegistry.sporeDataComponent, MAGIC);
                            player.setItemInHand(InteractionHand.MAIN_HAND, stick);
                            // The first click stores an endpoint on the stick and the second
                            // completes the link; the colour is checked only after both.
                            useStickyStickOn(helper, player, stick, first);
                            useStickyStickOn(helper, player, stick, second);

                            // NONE is the fallback, so a stick whose colour was removed fails this
                            // check.
                            helper.assertValueEqual(
                                    stick.getOrDefault(StorageRegistry.sporeDataComponent, NONE),
                                    MAGIC,
                                    "sticky slimy stick spore color after connecting");
                        })
                        .thenSucceed());
    }

    /**
     * One click on a vessel leaves the stick holding an endpoint. Using the item in the air (use,
     * not useOn) must drop that endpoint and keep the MAGIC colour.
     */
    @GameTest
    @TestHolder(
            description = "Right-clicking a sticky slimy stick in the air clears its held endpoint but keeps its spore color",
            enabledByDefault = true)
    public static void sticky_slimy_stick_clears_endpoint_on_air_use(DynamicTest test, RegistrationHelper reg) {
        test.registerGameTestTemplate(StructureTemplateBuilder.withSize(3, 3, 3)
                .fill(0, 0, 0, 2, 0, 2, Blocks.STONE)
                .fill(0, 1, 0, 2, 2, 2, Blocks.AIR));

        test.onGameTest((helper) ->
                helper.startSequence(() -> helper.makeMockPlayer(GameType.SURVIVAL))
                        .thenExecute(player -> {
                            // A single vessel in the middle of a 3x3 box.
                            var vesselPos = helper.testInfo.getTestOrigin().offset(1, 1, 1);
                            placeBlock(helper, player, blockItem(BlockRegistry.SPORE_VESSEL), vesselPos.getX(),
                                    vesselPos.getY(), vesselPos.getZ());
                            installNetworkModifier(sporeVessel(helper, vesselPos).orElseThrow(),
                                    TransferFacade.drainer(Direction.NORTH));

                            var stick = new ItemStack(ItemsRegistry.STICKY_SLIMY_STICK.get());
                            stick.set(StorageRegistry.sporeDataComponent, MAGIC);
                            player.setItemInHand(InteractionHand.MAIN_HAND, stick);
                            // Only one click and no second vessel, so the endpoint stays pending
                            // on the stick.
                            useStickyStickOn(helper, player, stick, vesselPos);
                            helper.assertTrue(stick.has(StorageRegistry.STICKY_STICK_ENDPOINT),
                                    "sticky slimy stick stores an endpoint before air use");

                            // Item.use is the right-click path with no block hit. Its result is
                            // not checked; only the stick's components are read afterwards.
                            stick.getItem().use(helper.getLevel(), player, InteractionHand.MAIN_HAND);
                            helper.assertFalse(stick.has(StorageRegistry.STICKY_STICK_ENDPOINT),
                                    "sticky slimy stick endpoint after air use");
                            // The colour survives the air use even though the endpoint was
                            // cleared.
                            helper.assertValueEqual(
                                    stick.getOrDefault(StorageRegistry.sporeDataComponent, NONE),
                                    MAGIC,
                                    "sticky slimy stick spore color after air use");
                        })
                        .thenSucceed());
    }

    /**
     * A shared jar is linked to one neighbour on AIR and then to another on FIRE. Both connections
     * must remain in the shared jar's list, so adding the second frequency must not replace the
     * first.
     */
    @GameTest
    @TestHolder(
            description = "Adding a second sticky-stick frequency retains the first frequency's shared-endpoint connection",
            enabledByDefault = true)
    public static void sticky_stick_second_frequency_preserves_first_frequency_connection(DynamicTest test,
            RegistrationHelper reg) {
        // A 7-wide box so that three jars fit in a row with gaps.
        test.registerGameTestTemplate(StructureTemplateBuilder.withSize(7, 4, 5)
                .fill(0, 0, 0, 6, 0, 4, Blocks.STONE)
                .fill(0, 1, 0, 6, 3, 4, Blocks.AIR));

        test.onGameTest((helper) ->
                helper.startSequence(() -> helper.makeMockPlayer(GameType.SURVIVAL))
                        .thenExecute(player -> {
                            // The shared jar is in the middle at x=3, with the AIR neighbour at
                            // x=1 and the FIRE neighbour at x=5.
                            var sharedPos = helper.testInfo.getTestOrigin().offset(3, 1, 2);
                            var airPos = helper.testInfo.getTestOrigin().offset(1, 1, 2);
                            var firePos = helper.testInfo.getTestOrigin().offset(5, 1, 2);
                            for (var position : new BlockPos[] { sharedPos, airPos, firePos }) {
                                placeBlock(helper, player, blockItem(BlockRegistry.SPORE_VESSEL), position.getX(),
                                        position.getY(), position.getZ());
                                installNetworkModifier(sporeVessel(helper, position).orElseThrow(),
                                        TransferFacade.drainer(Direction.NORTH));
                            }

                            // The shared jar is clicked first in both links. hasConnection looks
                            // in the shared jar's own list for the shared position as local and
                            // the neighbour as remote.
                            connectWithStickyStick(helper, player, sharedPos, airPos, AIR);
                            connectWithStickyStick(helper, player, sharedPos, firePos, FIRE);

                            var shared = sporeVessel(helper, sharedPos).orElseThrow();
                            // Both connections must still be present after the FIRE link was
                            // added.
                            helper.assertTrue(hasConnection(shared, sharedPos, airPos, AIR),
                                    "shared endpoint retains its AIR connection");
                            helper.assertTrue(hasConnection(shared, sharedPos, firePos, FIRE),
                                    "shared endpoint retains its FIRE connection");
                        })
                        .thenSucceed());
    }

    /**
     * Two chains, one per frequency, pass through the same shared jar. Each source must empty into
     * its own destination, and the shared jar must keep its own WATER untouched.
     */
    @GameTest
    @TestHolder(
            description = "A shared modifier endpoint transfers two sticky-stick frequencies independently without cross-frequency communication",
            enabledByDefault = true)
    public static void sticky_stick_shared_modifier_transfers_two_frequencies_independently(DynamicTest test,
            RegistrationHelper reg) {
        test.registerGameTestTemplate(StructureTemplateBuilder.withSize(7, 4, 5)
                .fill(0, 0, 0, 6, 0, 4, Blocks.STONE)
                .fill(0, 1, 0, 6, 3, 4, Blocks.AIR));

        test.onGameTest((helper) ->
                helper.startSequence(() -> helper.makeMockPlayer(GameType.SURVIVAL))
                        .thenExecute(player -> {
                            var sharedPos = helper.testInfo.getTestOrigin().offset(3, 1, 2);
                            // The AIR pair runs along z=1 and the FIRE pair along z=3, with the
                            // shared jar between them at (3,1,2). Each source is four blocks from
                            // its destination in x.
                            var airSourcePos = helper.testInfo.getTestOrigin().offset(1, 1, 1);
                            var airDestinationPos = helper.testInfo.getTestOrigin().offset(5, 1, 1);
                            var fireSourcePos = helper.testInfo.getTestOrigin().offset(1, 1, 3);
                            var fireDestinationPos = helper.testInfo.getTestOrigin().offset(5, 1, 3);
                            for (var position : new BlockPos[] { sharedPos, airSourcePos, airDestinationPos,
                                    fireSourcePos, fireDestinationPos }) {
                                placeBlock(helper, player, blockItem(BlockRegistry.SPORE_VESSEL), position.getX(),
                                        position.getY(), position.getZ());
                            }

                            var shared = sporeVessel(helper, sharedPos).orElseThrow();
                            var airSource = sporeVessel(helper, airSourcePos).orElseThrow();
                            var airDestination = sporeVessel(helper, airDestinationPos).orElseThrow();
                            var fireSource = sporeVessel(helper, fireSourcePos).orElseThrow();
                            var fireDestination = sporeVessel(helper, fireDestinationPos).orElseThrow();
                            // Every jar gets a modifier on NORTH: drainers on the shared jar and
                            // both destinations, faucets on both sources.
                            installNetworkModifier(shared, TransferFacade.drainer(Direction.NORTH));
                            installNetworkModifier(airSource, TransferFacade.faucet(Direction.NORTH));
                            installNetworkModifier(airDestination, TransferFacade.drainer(Direction.NORTH));
                            installNetworkModifier(fireSource, TransferFacade.faucet(Direction.NORTH));
                            installNetworkModifier(fireDestination, TransferFacade.drainer(Direction.NORTH));

                            // The shared jar holds 64 WATER, a type neither network carries, so
                            // any AIR or FIRE stored in it would change its reading.
                            HomogeneousSporeContainer.from(shared).add(new SporeUnit(64, WATER));
                            HomogeneousSporeContainer.from(airSource).add(new SporeUnit(8, AIR));
                            HomogeneousSporeContainer.from(fireSource).add(new SporeUnit(8, FIRE));

                            // Each frequency forms its own chain source → shared → destination, so
                            // the shared jar holds two links on each frequency and four in total.
                            connectWithStickyStick(helper, player, airSourcePos, sharedPos, AIR);
                            connectWithStickyStick(helper, player, sharedPos, airDestinationPos, AIR);
                            connectWithStickyStick(helper, player, fireSourcePos, sharedPos, FIRE);
                            connectWithStickyStick(helper, player, sharedPos, fireDestinationPos, FIRE);

                            // Each source is ticked once, AIR first; the FIRE result must not be
                            // affected by the AIR tick.
                            ModifierNetwork.tick(airSource);
                            ModifierNetwork.tick(fireSource);

                            // Each source must be fully emptied by its single tick.
                            helper.assertValueEqual(airSource.amountToTransfer(), SporeUnit.EMPTY,
                                    "AIR source emptied through only the AIR network");
                            // The AIR destination gets exactly 8 AIR and no FIRE.
                            helper.assertValueEqual(airDestination.amountToTransfer(), new SporeUnit(8, AIR),
                                    "AIR destination received AIR through the shared modifier");
                            helper.assertValueEqual(fireSource.amountToTransfer(), SporeUnit.EMPTY,
                                    "FIRE source emptied through only the FIRE network");
                            helper.assertValueEqual(fireDestination.amountToTransfer(), new SporeUnit(8, FIRE),
                                    "FIRE destination received FIRE through the shared modifier");
                            // The shared jar is still at 64 WATER: both transfers went through its
                            // endpoint without being stored there.
                            helper.assertValueEqual(shared.amountToTransfer(), new SporeUnit(64, WATER),
                                    "shared modifier did not accept or mix either frequency");
                        })
                        .thenSucceed());
    }

    /**
     * A modifier with one connected frequency: shift-use must copy that frequency onto the stick
     * and store the clicked endpoint.
     */
    @GameTest
    @TestHolder(
            description = "Shift-use on a modifier with one frequency copies that frequency and stores the clicked endpoint",
            enabledByDefault = true)
    public static void sticky_slimy_stick_shift_use_reads_single_frequency(DynamicTest test,
            RegistrationHelper reg) {
        test.registerGameTestTemplate(StructureTemplateBuilder.withSize(5, 4, 5)
                .fill(0, 0, 0, 4, 0, 4, Blocks.STONE)
                .fill(0, 1, 0, 4, 3, 4, Blocks.AIR));

        test.onGameTest((helper) ->
                helper.startSequence(() -> helper.makeMockPlayer(GameType.SURVIVAL))
                        .thenExecute(player -> {
                            var first = helper.testInfo.getTestOrigin().offset(1, 1, 2);
                            var second = helper.testInfo.getTestOrigin().offset(3, 1, 2);
                            for (var position : new BlockPos[] { first, second }) {
                                placeBlock(helper, player, blockItem(BlockRegistry.SPORE_VESSEL), position.getX(),
                                        position.getY(), position.getZ());
                                installNetworkModifier(sporeVessel(helper, position).orElseThrow(),
                                        TransferFacade.drainer(Direction.NORTH));
                            }
                            // The two jars are linked on WATER, so each carries exactly one
                            // frequency.
                            connectWithStickyStick(helper, player, first, second, WATER);

                            var stick = new ItemStack(ItemsRegistry.STICKY_SLIMY_STICK.get());
                            // FIRE is the starting colour and differs from WATER, so a pass shows
                            // the colour was read from the jar and not kept.
                            stick.set(StorageRegistry.sporeDataComponent, FIRE);
                            player.setItemInHand(InteractionHand.MAIN_HAND, stick);
                            // Shift is held only around the one click and released right after it.
                            player.setShiftKeyDown(true);
                            useStickyStickOn(helper, player, stick, first);
                            player.setShiftKeyDown(false);

                            // Only the stick's colour and endpoint are checked; the jars' links
                            // are not inspected.
                            assertStickyStickFrequency(helper, stick, WATER,
                                    "shift-use copies the only connected frequency");
                            assertStickyStickEndpoint(helper, stick, first,
                                    "shift-use stores the clicked endpoint");
                        })
                        .thenSucceed());
    }

    /**
     * Shift-use on a jar with a drainer but no connections returns FAIL and leaves both the
     * stick's colour and its held endpoint as they were.
     */
    @GameTest
    @TestHolder(
            description = "Shift-use on a modifier with no connected frequencies fails without changing the stick's selected frequency or held endpoint",
            enabledByDefault = true)
    public static void sticky_slimy_stick_shift_use_without_frequencies_preserves_state(DynamicTest test,
            RegistrationHelper reg) {
        test.registerGameTestTemplate(StructureTemplateBuilder.withSize(5, 4, 5)
                .fill(0, 0, 0, 4, 0, 4, Blocks.STONE)
                .fill(0, 1, 0, 4, 3, 4, Blocks.AIR));

        test.onGameTest((helper) ->
                helper.startSequence(() -> helper.makeMockPlayer(GameType.SURVIVAL))
                        .thenExecute(player -> {
                            // Only the clicked jar is placed. previousPos has no block; its
                            // endpoint is written onto the stick as data only.
                            var clickedPos = helper.testInfo.getTestOrigin().offset(2, 1, 2);
                            var previousPos = helper.testInfo.getTestOrigin().offset(1, 1, 2);
                            placeBlock(helper, player, blockItem(BlockRegistry.SPORE_VESSEL), clickedPos.getX(),
                                    clickedPos.getY(), clickedPos.getZ());
                            installNetworkModifier(sporeVessel(helper, clickedPos).orElseThrow(),
                                    TransferFacade.drainer(Direction.NORTH));

                            var stick = new ItemStack(ItemsRegistry.STICKY_SLIMY_STICK.get());
                            // Built by endpoint() from the test level's dimension, previousPos and
                            // NORTH, with no block or modifier required there.
                            var previousEndpoint = endpoint(helper, previousPos, Direction.NORTH);
                            stick.set(StorageRegistry.sporeDataComponent, EARTH);
                            // The stick starts with both components set, so the test can detect a
                            // change to either one.
                            stick.set(StorageRegistry.STICKY_STICK_ENDPOINT, previousEndpoint);
                            player.setItemInHand(InteractionHand.MAIN_HAND, stick);

                            player.setShiftKeyDown(true);
                            // The result is kept because FAIL is the expected outcome.
                            var result = useStickyStickOn(helper, player, stick, clickedPos);
                            player.setShiftKeyDown(false);

                            helper.assertValueEqual(result, InteractionResult.FAIL,
                                    "shift-use result without connected frequencies");
                            assertStickyStickFrequency(helper, stick, EARTH,
                                    "shift-use failure keeps the selected frequency");
                            // Compared by equality with the exact endpoint written before the
                            // click, so any rewrite of it fails.
                            helper.assertValueEqual(stick.get(StorageRegistry.STICKY_STICK_ENDPOINT), previousEndpoint,
                                    "shift-use failure keeps the held endpoint");
                        })
                        .thenSucceed());
    }

    /**
     * Shift-use on a jar linked on EARTH and FIRE, starting from AIR, must go FIRE, then EARTH,
     * then FIRE again. Absent frequencies are skipped and only the two present ones are cycled.
     */
    @GameTest
    @TestHolder(
            description = "Repeated shift-use on a multi-frequency modifier cycles only its present frequencies in primal order",
            enabledByDefault = true)
    public static void sticky_slimy_stick_shift_use_cycles_present_frequencies(DynamicTest test,
            RegistrationHelper reg) {
        test.registerGameTestTemplate(StructureTemplateBuilder.withSize(7, 4, 5)
                .fill(0, 0, 0, 6, 0, 4, Blocks.STONE)
                .fill(0, 1, 0, 6, 3, 4, Blocks.AIR));

        test.onGameTest((helper) ->
                helper.startSequence(() -> helper.makeMockPlayer(GameType.SURVIVAL))
                        .thenExecute(player -> {
                            var sharedPos = helper.testInfo.getTestOrigin().offset(3, 1, 2);
                            var firePos = helper.testInfo.getTestOrigin().offset(1, 1, 2);
                            var earthPos = helper.testInfo.getTestOrigin().offset(5, 1, 2);
                            for (var position : new BlockPos[] { sharedPos, firePos, earthPos }) {
                                placeBlock(helper, player, blockItem(BlockRegistry.SPORE_VESSEL), position.getX(),
                                        position.getY(), position.getZ());
                                installNetworkModifier(sporeVessel(helper, position).orElseThrow(),
                                        TransferFacade.drainer(Direction.NORTH));
                            }
                            // EARTH is linked before FIRE, yet FIRE is expected first, so the
                            // cycle does not follow the order in which links were made.
                            connectWithStickyStick(helper, player, sharedPos, earthPos, EARTH);
                            connectWithStickyStick(helper, player, sharedPos, firePos, FIRE);

                            var stick = new ItemStack(ItemsRegistry.STICKY_SLIMY_STICK.get());
                            // AIR is on none of the shared jar's links, so the first shift-use
                            // must move off it to a present frequency.
                            stick.set(StorageRegistry.sporeDataComponent, AIR);
                            player.setItemInHand(InteractionHand.MAIN_HAND, stick);
                            // Shift stays down for all three clicks, so each one is a shift-use.
                            player.setShiftKeyDown(true);

                            useStickyStickOn(helper, player, stick, sharedPos);
                            assertStickyStickFrequency(helper, stick, FIRE,
                                    "first shift-use skips absent AIR and selects FIRE");
                            assertStickyStickEndpoint(helper, stick, sharedPos,
                                    "first shift-use stores the clicked endpoint");

                            // The second use moves from FIRE to EARTH and keeps the same stored
                            // endpoint.
                            useStickyStickOn(helper, player, stick, sharedPos);
                            assertStickyStickFrequency(helper, stick, EARTH,
                                    "second shift-use selects EARTH");
                            assertStickyStickEndpoint(helper, stick, sharedPos,
                                    "second shift-use keeps the clicked endpoint");

                            // The third use is back at FIRE: with only FIRE and EARTH present, the
                            // cycle has length two.
                            useStickyStickOn(helper, player, stick, sharedPos);
                            assertStickyStickFrequency(helper, stick, FIRE,
                                    "third shift-use wraps to FIRE");
                            player.setShiftKeyDown(false);
                        })
                        .thenSucceed());
    }

    /**
     * Disabled by default, so it runs only when enabled explicitly. It writes two connections on
     * one endpoint straight into the data, FIRE first with connectedAt 1 and AIR second with 2. It
     * expects frequencyAt on NORTH to give AIR, a result that does not depend on which connection
     * comes first in the list.
     */
    @GameTest
    @TestHolder(
            description = "Baseline reproduction: reading a modifier frequency must be deterministic when one endpoint belongs to multiple frequencies",
            enabledByDefault = false)
    public static void baseline_frequency_reading_depends_on_connection_insertion_order(DynamicTest test,
            RegistrationHelper reg) {
        test.registerGameTestTemplate(StructureTemplateBuilder.withSize(5, 4, 5)
                .fill(0, 0, 0, 4, 0, 4, Blocks.STONE)
                .fill(0, 1, 0, 4, 3, 4, Blocks.AIR));

        test.onGameTest((helper) ->
                helper.startSequence(() -> helper.makeMockPlayer(GameType.SURVIVAL))
                        .thenExecute(player -> {
                            // Three adjacent jars on z=2: the shared one at x=2 between the two
                            // remotes at x=1 and x=3.
                            var sharedPos = helper.testInfo.getTestOrigin().offset(2, 1, 2);
                            var firstRemotePos = helper.testInfo.getTestOrigin().offset(1, 1, 2);
                            var secondRemotePos = helper.testInfo.getTestOrigin().offset(3, 1, 2);
                            for (var position : new BlockPos[] { sharedPos, firstRemotePos, secondRemotePos }) {
                                placeBlock(helper, player, blockItem(BlockRegistry.SPORE_VESSEL), position.getX(),
                                        position.getY(), position.getZ());
                                installNetworkModifier(sporeVessel(helper, position).orElseThrow(),
                                        TransferFacade.drainer(Direction.NORTH));
                            }
                            var shared = sporeVessel(helper, sharedPos).orElseThrow();
                            // NORTH matches the face each jar's drainer was installed on.
                            var sharedEndpoint = endpoint(helper, sharedPos, Direction.NORTH);

                            // Connections are written directly, FIRE before AIR.
                            shared.setData(StorageRegistry.MODIFIER_CONNECTIONS, List.of(
                                    connection(helper, sharedEndpoint, firstRemotePos, FIRE, 1L),
                                    connection(helper, sharedEndpoint, secondRemotePos, AIR, 2L)));

                            // AIR is expected even though FIRE is first in the list and has the
                            // earlier connectedAt value.
                            helper.assertValueEqual(
                                    ModifierNetwork.frequencyAt(shared, Direction.NORTH),
                                    ModifierFrequency.from(AIR),
                                    "canonical first frequency for the shared endpoint");
                        })
                        .thenSucceed());
    }

    /**
     * Installs on NORTH whatever direction the modifier was built with. Every caller builds its
     * modifier for NORTH too, and endpoint() gives remote endpoints the NORTH face, so all three
     * must change together.
     */
    private static void installNetworkModifier(SporeVesselEntity entity, TransferFacade modifier) {
        from(entity).installModifier(modifier, Direction.NORTH);
    }

    /**
     * Links with MAGIC, the colour most network tests use; the frequency tests call the
     * five-argument form instead.
     */
    private static void connectWithStickyStick(
            ExtendedGameTestHelper helper,
            Player player,
            BlockPos first,
            BlockPos second) {
        connectWithStickyStick(helper, player, first, second, MAGIC);
    }

    /**
     * A fresh stick for each link means no endpoint is left pending from an earlier link. The
     * first click stores an endpoint on the stick and the second completes the connection; both
     * clicks hit the SOUTH face at the block's centre.
     */
    private static void connectWithStickyStick(
            ExtendedGameTestHelper helper,
            Player player,
            BlockPos first,
            BlockPos second,
            SporeType spore) {
        var stick = new ItemStack(ItemsRegistry.STICKY_SLIMY_STICK.get());
        stick.set(StorageRegistry.sporeDataComponent, spore);
        // The use context below names MAIN_HAND, so the stick is put in that hand to match.
        player.setItemInHand(InteractionHand.MAIN_HAND, stick);
        useStickyStickOn(helper, player, stick, first);
        useStickyStickOn(helper, player, stick, second);
    }

    /**
     * Scans the jar's stored connection list for one whose local position, remote position and
     * frequency all match. Faces, dimensions and connectedAt are not compared, and an empty list
     * gives false.
     */
    private static boolean hasConnection(
            SporeVesselEntity entity,
            BlockPos localPos,
            BlockPos remotePos,
            SporeType spore) {
        // The spore type is converted to a frequency once so that it can be compared with equals
        // against each stored connection.
        var frequency = ModifierFrequency.from(spore);
        return entity.getData(StorageRegistry.MODIFIER_CONNECTIONS).stream()
                .anyMatch(connection -> connection.local().blockPos().equals(localPos)
                        && connection.remote().blockPos().equals(remotePos)
                        && connection.frequency().equals(frequency));
    }

    /**
     * A missing colour reads as NONE, so the check fails unless NONE itself is expected.
     */
    private static void assertStickyStickFrequency(
            ExtendedGameTestHelper helper,
            ItemStack stick,
            SporeType expected,
            String message) {
        helper.assertValueEqual(
                stick.getOrDefault(StorageRegistry.sporeDataComponent, NONE),
                expected,
                message);
    }

    /**
     * Only the endpoint's block position is compared; face and dimension are ignored. A missing
     * endpoint is null and fails the check instead of throwing.
     */
    private static void assertStickyStickEndpoint(
            ExtendedGameTestHelper helper,
            ItemStack stick,
            BlockPos expectedPos,
            String message) {
        var endpoint = stick.get(StorageRegistry.STICKY_STICK_ENDPOINT);
        helper.assertTrue(endpoint != null && endpoint.blockPos().equals(expectedPos), message);
    }

    /**
     * Builds a connection from the given local endpoint to an endpoint on the NORTH face of
     * remotePos. The local endpoint fills both the first and third fields, and connectedAt is
     * stored as given.
     */
    private static ModifierConnection connection(
            ExtendedGameTestHelper helper,
            ModifierEndpoint local,
            BlockPos remotePos,
            SporeType spore,
            long connectedAt) {
        return new ModifierConnection(
                local,
                endpoint(helper, remotePos, Direction.NORTH),
                local,
                ModifierFrequency.from(spore),
                connectedAt);
    }

    /**
     * An endpoint is the test level's dimension identifier, the block position and the modifier
     * face; no block has to exist at the position to build one.
     */
    private static ModifierEndpoint endpoint(
            ExtendedGameTestHelper helper,
            BlockPos position,
            Direction modifierFace) {
        return new ModifierEndpoint(helper.getLevel().dimension().identifier(), position, modifierFace);
    }

    /**
     * Uses a new empty flask on the jar's SOUTH face at its centre. The interaction result is
     * ignored; callers read the jar's amount afterwards instead.
     */
    private static void emptyJarWithSporeFlask(ExtendedGameTestHelper helper, Player player, BlockPos position) {
        var flask = new ItemStack(ItemsRegistry.EMPTY_SPORE_FLASK.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, flask);
        flask.useOn(new UseOnContext(helper.getLevel(), player, InteractionHand.MAIN_HAND, flask,
                new BlockHitResult(Vec3.atCenterOf(position), Direction.SOUTH, position, false)));
    }

    /**
     * Shorthand that clicks the SOUTH face, the face all stick clicks use unless a test names
     * another.
     */
    private static InteractionResult useStickyStickOn(
            ExtendedGameTestHelper helper,
            Player player,
            ItemStack stick,
            BlockPos position) {
        return useStickyStickOn(helper, player, stick, position, Direction.SOUTH);
    }

    /**
     * Aims a use context at the block's centre on the given face and returns the stick's
     * InteractionResult, which the no-frequency test compares with FAIL. The false flag marks the
     * hit as not inside the block.
     */
    private static InteractionResult useStickyStickOn(
            ExtendedGameTestHelper helper,
            Player player,
            ItemStack stick,
            BlockPos position,
            Direction clickedFace) {
        return stick.useOn(new UseOnContext(helper.getLevel(), player, InteractionHand.MAIN_HAND, stick,
                new BlockHitResult(Vec3.atCenterOf(position), clickedFace, position, false)));
    }

    /**
     * Pipe layout with no modifier at all: a jar with 8 CORRUPTION, a channel one block east and
     * an empty jar two blocks east. The source must keep its spores and the far jar must stay
     * empty.
     */
    @GameTest
    @TestHolder(
            description = "GIVEN a filled jar"
                    + "BUT the jar has no a faucet "
                    + "AND a pipe is connected to the faucet "
                    + "AND the pipe is connected to an empty jar"
                    + "WHEN the game updates"
                    + "THEN the spores should not be transfered",
            enabledByDefault = true)
    public static void test_faucet_no_pushwithout_faucet(DynamicTest test, RegistrationHelper reg) {
        // A 5x5x5 box: stone fills y 0..1, then air is cut out at x,z 1..4 for y 1..4, which
        // leaves the x=0 and z=0 edges solid at y=1.
        test.registerGameTestTemplate(StructureTemplateBuilder.withSize(5, 5, 5)
                .fill(0, 0, 0, 4, 1, 4, Blocks.STONE)
                .fill(1, 1, 1, 4, 4, 4, Blocks.AIR));

        // Unlike the network tests, each placement is its own step and nothing calls
        // ModifierNetwork.tick, so any transfer has to come from the level's own ticking between
        // steps.
        test.onGameTest((helper) -> {

            helper.startSequence(() -> helper.makeMockPlayer(GameType.SURVIVAL))
                    .thenExecute(player -> {
                        // Centring the player on test origin +(2,1,2) fixes the frame for origin:
                        // first jar at +(1,2,1), channel at +(2,2,1), second jar at +(3,2,1).
                        player.setPos(Vec3.atCenterOf(helper.testInfo.getTestOrigin().offset(2, 1, 2)));
                    })
                    .thenExecute(player -> {

                        BlockPos position = origin.apply(player);
                        placeBlock(helper,
                                player,
                                blockItem(BlockRegistry.SPORE_VESSEL),
                                position.getX(),
                                position.getY(),
                                position.getZ());

                        // get() throws when no vessel entity is there, failing this step.
                        var entity = sporeVessel(helper, position).get();

                        // The source gets 8 CORRUPTION and no faucet.
                        HomogeneousSporeContainer.from(entity).add(new SporeUnit(8, SporeType.CORRUPTION));

                    })
                    .thenExecute(player -> {

                        // east() adds one to x, so the channel sits directly between the two jars.
                        BlockPos position = origin.apply(player).east();
                        placeBlock(helper,
                                player,
                                blockItem(BlockRegistry.AUREATIC_CHANNEL),
                                position.getX(),
                                position.getY(),
                                position.getZ());
                    })
                    .thenExecute(player -> {

                        BlockPos position = origin.apply(player).east().east();
                        placeBlock(helper,
                                player,
                                blockItem(BlockRegistry.SPORE_VESSEL),
                                position.getX(),
                                position.getY(),
                                position.getZ());
                    })
                    .thenWaitUntil(player -> {
                        // thenWaitUntil repeats its body each tick until it stops throwing. The
                        // jar starts with 8, so this passes as soon as it runs while the spores
                        // are still there.
                        BlockPos position = origin.apply(player);
                        var entity = sporeVessel(helper, position).get();

                        SporeContainer container = HomogeneousSporeContainer.from(entity);
                        helper.assertFalse(
                                container.amountToTransfer().amount == 0,
                                "Spores were not sent");

                    })
                    .thenExecute(player -> {
                        // In the next step the far jar must equal SporeUnit.EMPTY.
                        BlockPos position = origin.apply(player).east().east();
                        var entity = sporeVessel(helper, position).get();

                        SporeContainer container = HomogeneousSporeContainer.from(entity);
                        helper.assertTrue(
                                container.amountToTransfer().equals(SporeUnit.EMPTY),
                                "Spores were not received");

                    })
                    .thenSucceed();

        });

    }

    /**
     * The same layout with a faucet on the first jar's WEST face. The wait lasts until the first
     * jar reaches 0, after which the far jar must hold something.
     */
    @GameTest
    @TestHolder(
            description = "GIVEN a filled jar"
                    + "AND the jar has a faucet "
                    + "AND a pipe is connected to the faucet "
                    + "AND the pipe is connected to an empty jar"
                    + "WHEN the game updates"
                    + "THEN the filled jar should be empty"
                    + "AND the empty jar should be filled",
            enabledByDefault = true)
    public static void test_faucet_pushes(DynamicTest test, RegistrationHelper reg) {
        test.registerGameTestTemplate(StructureTemplateBuilder.withSize(5, 5, 5)
                .fill(0, 0, 0, 4, 1, 4, Blocks.STONE)
                .fill(1, 1, 1, 4, 4, 4, Blocks.AIR));

        test.onGameTest((helper) -> {

            helper.startSequence(() -> helper.makeMockPlayer(GameType.SURVIVAL))
                    .thenExecute(player -> {
                        player.setPos(Vec3.atCenterOf(helper.testInfo.getTestOrigin().offset(2, 1, 2)));
                    })
                    .thenExecute(player -> {

                        BlockPos position = origin.apply(player);
                        placeBlock(helper,
                                player,
                                blockItem(BlockRegistry.SPORE_VESSEL),
                                position.getX(),
                                position.getY(),
                                position.getZ());

                        var entity = sporeVessel(helper, position).get();

                        // The faucet is built for WEST and installed on WEST, the two directions
                        // kept equal as in every other installation here.
                        var aFaucet = SporeTransferModifier.TransferFacade.faucet(Direction.WEST);
                        ITransferSpores.from(entity).installModifier(aFaucet, Direction.WEST);
                        // The modifier goes on first and then the 8 CORRUPTION; the channel and
                        // far jar are placed in later steps.
                        HomogeneousSporeContainer.from(entity).add(new SporeUnit(8, SporeType.CORRUPTION));

                    })
                    .thenExecute(player -> {

                        BlockPos position = origin.apply(player).east();
                        placeBlock(helper,
                                player,
                                blockItem(BlockRegistry.AUREATIC_CHANNEL),
                                position.getX(),
                                position.getY(),
                                position.getZ());
                    })
                    .thenExecute(player -> {

                        BlockPos position = origin.apply(player).east().east();
                        placeBlock(helper,
                                player,
                                blockItem(BlockRegistry.SPORE_VESSEL),
                                position.getX(),
                                position.getY(),
                                position.getZ());
                    })
                    .thenWaitUntil(player -> {
                        // Repeats until the source reads 0; if the spores never leave, the test
                        // fails only when it times out.
                        BlockPos position = origin.apply(player);
                        var entity = sporeVessel(helper, position).get();

                        SporeContainer container = HomogeneousSporeContainer.from(entity);
                        helper.assertTrue(
                                container.amountToTransfer().amount == 0,
                                "Spores were not sent");

                    })
                    .thenExecute(player -> {
                        // After the source is empty, the far jar must no longer equal
                        // SporeUnit.EMPTY.
                        BlockPos position = origin.apply(player).east().east();
                        var entity = sporeVessel(helper, position).get();

                        SporeContainer container = HomogeneousSporeContainer.from(entity);
                        helper.assertFalse(
                                container.amountToTransfer().equals(SporeUnit.EMPTY),
                                "Spores were not received");

                    })
                    .thenSucceed();

        });

    }

    /**
     * Reversed roles: the empty jar at origin has a drainer on WEST, and the jar two blocks east
     * holds 8 CORRUPTION. The wait ends when the origin jar holds anything, and then the far jar
     * must be EMPTY.
     */
    @GameTest
    @TestHolder(
            description = "GIVEN an empty jar"
                    + "AND the jar has a drainer "
                    + "AND a pipe is connected to the drainer "
                    + "AND the pipe is connected to a filled jar"
                    + "WHEN the game updates"
                    + "THEN the empty jar should be filled"
                    + "AND the filled jar should be empty",
            enabledByDefault = true)
    public static void test_drainer_drains(DynamicTest test, RegistrationHelper reg) {
        test.registerGameTestTemplate(StructureTemplateBuilder.withSize(5, 5, 5)
                .fill(0, 0, 0, 4, 1, 4, Blocks.STONE)
                .fill(1, 1, 1, 4, 4, 4, Blocks.AIR));

        test.onGameTest((helper) -> {

            helper.startSequence(() -> helper.makeMockPlayer(GameType.SURVIVAL))
                    .thenExecute(player -> {
                        player.setPos(Vec3.atCenterOf(helper.testInfo.getTestOrigin().offset(2, 1, 2)));
                    })
                    .thenExecute(player -> {

                        BlockPos position = origin.apply(player);
                        placeBlock(helper,
                                player,
                                blockItem(BlockRegistry.SPORE_VESSEL),
                                position.getX(),
                                position.getY(),
                                position.getZ());

                        var entity = sporeVessel(helper, position).get();
                        // Only a drainer is installed; the origin jar stays empty until something
                        // arrives.
                        ITransferSpores.from(entity)
                                .installModifier(TransferFacade.drainer(Direction.WEST), Direction.WEST);

                    })
                    .thenExecute(player -> {

                        BlockPos position = origin.apply(player).east();
                        placeBlock(helper,
                                player,
                                blockItem(BlockRegistry.AUREATIC_CHANNEL),
                                position.getX(),
                                position.getY(),
                                position.getZ());
                    })
                    .thenExecute(player -> {

                        BlockPos position = origin.apply(player).east().east();
                        placeBlock(helper,
                                player,
                                blockItem(BlockRegistry.SPORE_VESSEL),
                                position.getX(),
                                position.getY(),
                                position.getZ());

                        var entity = sporeVessel(helper, position).get();
                        // The far jar is filled in the same step in which it is placed.
                        HomogeneousSporeContainer.from(entity).add(new SporeUnit(8, SporeType.CORRUPTION));

                    })
                    .thenWaitUntil(player -> {
                        // Waits until the drainer jar's amount is no longer 0.
                        BlockPos position = origin.apply(player);
                        var entity = sporeVessel(helper, position).get();

                        SporeContainer container = HomogeneousSporeContainer.from(entity);
                        helper.assertFalse(
                                container.amountToTransfer().amount == 0,
                                "Spores were not sent");

                    })
                    .thenExecute(player -> {
                        BlockPos position = origin.apply(player).east().east();
                        var entity = sporeVessel(helper, position).get();

                        SporeContainer container = HomogeneousSporeContainer.from(entity);
                        helper.assertTrue(
                                container.amountToTransfer().equals(SporeUnit.EMPTY),
                                "Spores were not received");

                    })
                    .thenSucceed();

        });

    }

    /**
     * The origin jar gets a drainer on WEST and a filter on EAST, and the far jar holds 8
     * CORRUPTION. The final wait expects the origin jar to read 0 or less.
     */
    @GameTest
    @TestHolder(
            description = "GIVEN an empty jar"
                    + "AND the jar has a drainer "
                    + "AND the jar has a MAGIC filter"
                    + "AND a pipe is connected to the drainer "
                    + "AND the pipe is connected to a filled jar"
                    + "BUT the filled jar essencia is not MAGIC "
                    + "WHEN the game updates"
                    + "THEN the empty jar should not filled",
            enabledByDefault = true)
    public static void test_filter_blocks_drain(DynamicTest test, RegistrationHelper reg) {
        test.registerGameTestTemplate(StructureTemplateBuilder.withSize(5, 5, 5)
                .fill(0, 0, 0, 4, 1, 4, Blocks.STONE)
                .fill(1, 1, 1, 4, 4, 4, Blocks.AIR));

        test.onGameTest((helper) -> {

            helper.startSequence(() -> helper.makeMockPlayer(GameType.SURVIVAL))
                    .thenExecute(player -> {
                        player.setPos(Vec3.atCenterOf(helper.testInfo.getTestOrigin().offset(2, 1, 2)));
                    })
                    .thenExecuteFor(1, player -> {

                        BlockPos position = origin.apply(player);
                        placeBlock(helper,
                                player,
                                blockItem(BlockRegistry.SPORE_VESSEL),
                                position.getX(),
                                position.getY(),
                                position.getZ());

                        var entity = sporeVessel(helper, position).get();
                        // Two modifiers on two faces of the same jar: drainer on WEST, filter on
                        // EAST.
                        ITransferSpores.from(entity)
                                .installModifier(SporeTransferModifier.TransferFacade.drainer(Direction.WEST), Direction.WEST);
                        ITransferSpores.from(entity)
                                .installModifier(TransferFacade.filter(Direction.EAST), Direction.EAST);
                    })
                    .thenExecuteFor(1, player -> {

                        BlockPos position = origin.apply(player).east();
                        placeBlock(helper,
                                player,
                                blockItem(BlockRegistry.AUREATIC_CHANNEL),
                                position.getX(),
                                position.getY(),
                                position.getZ());
                        var entity = sporeVessel(helper, origin.apply(player)).get();
                        // The origin jar gets 8 MAGIC here and has it removed in a later step, so
                        // it is empty again before the CORRUPTION jar appears.
                        HomogeneousSporeContainer.from(entity).add(new SporeUnit(8, SporeType.MAGIC));
                    })
                    .thenExecuteFor(1, player -> {

                        BlockPos position = origin.apply(player);
                        placeBlock(helper,
                                player,
                                blockItem(BlockRegistry.AUREATIC_CHANNEL),
                                position.getX(),
                                position.getY(),
                                position.getZ());
                        var entity = sporeVessel(helper, position).get();
                        // take with the same 8 MAGIC that was added.
                        HomogeneousSporeContainer.from(entity).take(new SporeUnit(8, SporeType.MAGIC));
                    })
                    .thenExecuteFor(1, player -> {

                        BlockPos position = origin.apply(player).east().east();
                        placeBlock(helper,
                                player,
                                blockItem(BlockRegistry.SPORE_VESSEL),
                                position.getX(),
                                position.getY(),
                                position.getZ());

                        var entity = sporeVessel(helper, position).get();
                        // The far jar's type is CORRUPTION, not MAGIC.
                        HomogeneousSporeContainer.from(entity).add(new SporeUnit(8, SporeType.CORRUPTION));

                    })
                    .thenWaitUntil(player -> {
                        // Passes on the first tick the origin jar reads 0 or less.
                        BlockPos position = origin.apply(player);
                        var entity = sporeVessel(helper, position).get();

                        SporeContainer container = HomogeneousSporeContainer.from(entity);
                        helper.assertTrue(
                                container.amountToTransfer().amount <= 0,
                                "Expected container to be empty, but got " + container.amountToTransfer().toString());

                    })
                    .thenSucceed();

        });

    }

    /**
     * Like the drain case, but the pushing side acts: the origin jar has only a filter on EAST,
     * and the far jar holds 8 CORRUPTION with a faucet on EAST. The origin jar must end up empty.
     */
    @GameTest
    @TestHolder(
            description = "GIVEN an empty jar "
                    + "AND the jar has a MAGIC filter "
                    + "AND a pipe is connected to the drainer "
                    + "AND the pipe is connected to a filled jar "
                    + "AND the filled jar has a faucet "
                    + "BUT the filled jar essencia is not MAGIC "
                    + "WHEN the game updates "
                    + "THEN the empty jar should not filled",
            enabledByDefault = true)
    public static void test_filter_blocks_faucet(DynamicTest test, RegistrationHelper reg) {
        test.registerGameTestTemplate(StructureTemplateBuilder.withSize(5, 5, 5)
                .fill(0, 0, 0, 4, 1, 4, Blocks.STONE)
                .fill(1, 1, 1, 4, 4, 4, Blocks.AIR));

        test.onGameTest((helper) -> {

            helper.startSequence(() -> helper.makeMockPlayer(GameType.SURVIVAL))
                    .thenExecute(player -> {
                        player.setPos(Vec3.atCenterOf(helper.testInfo.getTestOrigin().offset(2, 1, 2)));
                    })
                    .thenExecuteFor(1, player -> {

                        BlockPos position = origin.apply(player);
                        placeBlock(helper,
                                player,
                                blockItem(BlockRegistry.SPORE_VESSEL),
                                position.getX(),
                                position.getY(),
                                position.getZ());

                        var entity = sporeVessel(helper, position).get();
                        // The filter is the origin jar's only modifier in this test.
                        ITransferSpores.from(entity)
                                .installModifier(TransferFacade.filter(Direction.EAST), Direction.EAST);
                    })
                    .thenExecuteFor(1, player -> {

                        BlockPos position = origin.apply(player).east();
                        placeBlock(helper,
                                player,
                                blockItem(BlockRegistry.AUREATIC_CHANNEL),
                                position.getX(),
                                position.getY(),
                                position.getZ());
                        var entity = sporeVessel(helper, origin.apply(player)).get();
                        HomogeneousSporeContainer.from(entity).add(new SporeUnit(8, SporeType.MAGIC));
                    })
                    .thenExecuteFor(1, player -> {

                        BlockPos position = origin.apply(player);
                        placeBlock(helper,
                                player,
                                blockItem(BlockRegistry.AUREATIC_CHANNEL),
                                position.getX(),
                                position.getY(),
                                position.getZ());
                        var entity = sporeVessel(helper, position).get();
                        HomogeneousSporeContainer.from(entity).take(new SporeUnit(8, SporeType.MAGIC));
                    })
                    .thenExecuteFor(1, player -> {

                        BlockPos position = origin.apply(player).east().east();
                        placeBlock(helper,
                                player,
                                blockItem(BlockRegistry.SPORE_VESSEL),
                                position.getX(),
                                position.getY(),
                                position.getZ());

                        var entity = sporeVessel(helper, position).get();
                        HomogeneousSporeContainer.from(entity).add(new SporeUnit(8, SporeType.CORRUPTION));
                        // The faucet goes on after the far jar is filled, in the same step.
                        ITransferSpores.from(entity)
                                .installModifier(TransferFacade.faucet(Direction.EAST), Direction.EAST);

                    })
                    .thenWaitUntil(player -> {
                        // Passes once the filtered jar reads 0 or less.
                        BlockPos position = origin.apply(player);
                        var entity = sporeVessel(helper, position).get();

                        SporeContainer container = HomogeneousSporeContainer.from(entity);
                        helper.assertTrue(
                                container.amountToTransfer().amount <= 0,
                                "Expected container to be empty, but got " + container.amountToTransfer().toString());

                    })
                    .thenSucceed();

        });

    }

    /**
     * The same steps as the faucet case, but the far jar holds MAGIC; the wait now needs the
     * filtered jar to rise above 0.
     */
    @GameTest
    @TestHolder(
            description = "GIVEN an empty jar "
                    + "AND the jar has a MAGIC filter "
                    + "AND a pipe is connected to the drainer "
                    + "AND the pipe is connected to a filled jar "
                    + "AND the filled jar has a faucet "
                    + "AND the filled jar essencia is MAGIC "
                    + "WHEN the game updates "
                    + "THEN the empty jar should not filled",
            enabledByDefault = true)
    public static void test_filter_allows_same_type(DynamicTest test, RegistrationHelper reg) {
        test.registerGameTestTemplate(StructureTemplateBuilder.withSize(5, 5, 5)
                .fill(0, 0, 0, 4, 1, 4, Blocks.STONE)
                .fill(1, 1, 1, 4, 4, 4, Blocks.AIR));

        test.onGameTest((helper) -> {

            helper.startSequence(() -> helper.makeMockPlayer(GameType.SURVIVAL))
                    .thenExecute(player -> {
                        player.setPos(Vec3.atCenterOf(helper.testInfo.getTestOrigin().offset(2, 1, 2)));
                    })
                    .thenExecuteFor(1, player -> {

                        BlockPos position = origin.apply(player);
                        placeBlock(helper,
                                player,
                                blockItem(BlockRegistry.SPORE_VESSEL),
                                position.getX(),
                                position.getY(),
                                position.getZ());

                        var entity = sporeVessel(helper, position).get();
                        ITransferSpores.from(entity)
                                .installModifier(TransferFacade.filter(Direction.EAST), Direction.EAST);
                    })
                    .thenExecuteFor(1, player -> {

                        BlockPos position = origin.apply(player).east();
                        placeBlock(helper,
                                player,
                                blockItem(BlockRegistry.AUREATIC_CHANNEL),
                                position.getX(),
                                position.getY(),
                                position.getZ());
                        var entity = sporeVessel(helper, origin.apply(player)).get();
                        HomogeneousSporeContainer.from(entity).add(new SporeUnit(8, SporeType.MAGIC));
                    })
                    .thenExecuteFor(1, player -> {

                        BlockPos position = origin.apply(player);
                        placeBlock(helper,
                                player,
                                blockItem(BlockRegistry.AUREATIC_CHANNEL),
                                position.getX(),
                                position.getY(),
                                position.getZ());
                        var entity = sporeVessel(helper, position).get();
                        HomogeneousSporeContainer.from(entity).take(new SporeUnit(8, SporeType.MAGIC));
                    })
                    .thenExecuteFor(1, player -> {

                        BlockPos position = origin.apply(player).east().east();
                        placeBlock(helper,
                                player,
                                blockItem(BlockRegistry.SPORE_VESSEL),
                                position.getX(),
                                position.getY(),
                                position.getZ());

                        var entity = sporeVessel(helper, position).get();
                        // The far jar's type now matches the MAGIC given to the origin jar
                        // earlier.
                        HomogeneousSporeContainer.from(entity).add(new SporeUnit(8, SporeType.MAGIC));
                        ITransferSpores.from(entity)
                                .installModifier(TransferFacade.faucet(Direction.EAST), Direction.EAST);

                    })
                    .thenWaitUntil(player -> {
                        // Unlike the two blocking tests, this wait can pass only after spores
                        // arrive.
                        BlockPos position = origin.apply(player);
                        var entity = sporeVessel(helper, position).get();

                        SporeContainer container = HomogeneousSporeContainer.from(entity);
                        helper.assertTrue(
                                container.amountToTransfer().amount > 0,
                                "Expected container to receive spores, but got "
                                        + container.amountToTransfer().toString());

                    })
                    .thenSucceed();

        });

    }

    /**
     * The origin jar has discard-excess on EAST and is filled to 64 MAGIC; the far jar has 8 MAGIC
     * and a faucet. The wait ends once the far jar reads 0 or less, which means all 8 left it
     * toward the full jar.
     */
    @GameTest
    @TestHolder(
            description = "GIVEN a full jar "
                    + "AND the jar has a void modifier "
                    + "AND the pipe is connected to a filled jar "
                    + "AND the filled jar has a faucet "
                    + "WHEN the game updates "
                    + "THEN the jar with a faucet should be emptied",
            enabledByDefault = true)
    public static void test_void_voids(DynamicTest test, RegistrationHelper reg) {
        test.registerGameTestTemplate(StructureTemplateBuilder.withSize(5, 5, 5)
                .fill(0, 0, 0, 4, 1, 4, Blocks.STONE)
                .fill(1, 1, 1, 4, 4, 4, Blocks.AIR));

        test.onGameTest((helper) -> {

            helper.startSequence(() -> helper.makeMockPlayer(GameType.SURVIVAL))
                    .thenExecute(player -> {
                        player.setPos(Vec3.atCenterOf(helper.testInfo.getTestOrigin().offset(2, 1, 2)));
                    })
                    .thenExecuteFor(1, player -> {

                        BlockPos position = origin.apply(player);
                        placeBlock(helper,
                                player,
                                blockItem(BlockRegistry.SPORE_VESSEL),
                                position.getX(),
                                position.getY(),
                                position.getZ());

                        var entity = sporeVessel(helper, position).get();
                        ITransferSpores.from(entity)
                                .installModifier(TransferFacade.discardExcess(Direction.EAST), Direction.EAST);
                    })
                    .thenExecuteFor(1, player -> {

                        BlockPos position = origin.apply(player).east();
                        placeBlock(helper,
                                player,
                                blockItem(BlockRegistry.AUREATIC_CHANNEL),
                                position.getX(),
                                position.getY(),
                                position.getZ());
                        var entity = sporeVessel(helper, origin.apply(player)).get();
                        // Filled to 64 in the step that places the channel.
                        HomogeneousSporeContainer.from(entity).add(new SporeUnit(64, SporeType.MAGIC));
                    })
                    .thenExecuteFor(1, player -> {

                        BlockPos position = origin.apply(player).east().east();
                        placeBlock(helper,
                                player,
                                blockItem(BlockRegistry.SPORE_VESSEL),
                                position.getX(),
                                position.getY(),
                                position.getZ());

                        var entity = sporeVessel(helper, position).get();
                        HomogeneousSporeContainer.from(entity).add(new SporeUnit(8, SporeType.MAGIC));
                        ITransferSpores.from(entity)
                                .installModifier(TransferFacade.faucet(Direction.EAST), Direction.EAST);

                    })
                    .thenWaitUntil(player -> {
                        // Watches the pushing jar two blocks east, not the full one.
                        BlockPos position = origin.apply(player).east().east();
                        var entity = sporeVessel(helper, position).get();

                        SporeContainer container = HomogeneousSporeContainer.from(entity);
                        helper.assertTrue(
                                container.amountToTransfer().amount <= 0,
                                "Expected container to void spores, but got "
                                        + container.amountToTransfer().toString());

                    })
                    .thenSucceed();

        });

    }

    /**
     * The same as the faucet push, but the source is a photophago whose own sporeStorage is filled
     * directly.
     */
    @GameTest
    @TestHolder(
            description = "GIVEN a filled photophago "
                    + "AND the photophago has a faucet "
                    + "AND a pipe is connected to the faucet "
                    + "AND the pipe is connected to an empty jar"
                    + "WHEN the game updates"
                    + "THEN the filled jar should be empty"
                    + "AND the empty jar should be filled",
            enabledByDefault = true)
    public static void test_faucet_pushes_from_photophago(DynamicTest test, RegistrationHelper reg) {
        test.registerGameTestTemplate(StructureTemplateBuilder.withSize(5, 5, 5)
                .fill(0, 0, 0, 4, 1, 4, Blocks.STONE)
                .fill(1, 1, 1, 4, 4, 4, Blocks.AIR));

        test.onGameTest((helper) -> {

            helper.startSequence(() -> helper.makeMockPlayer(GameType.SURVIVAL))
                    .thenExecute(player -> {
                        player.setPos(Vec3.atCenterOf(helper.testInfo.getTestOrigin().offset(2, 1, 2)));
                    })
                    .thenExecute(player -> {

                        BlockPos position = origin.apply(player);
                        placeBlock(helper,
                                player,
                                blockItem(BlockRegistry.PHOTOPHAGO),
                                position.getX(),
                                position.getY(),
                                position.getZ());

                        PhotophagoEntity entity = photophago(helper, position).get();

                        var aFaucet = SporeTransferModifier.TransferFacade.faucet(Direction.WEST);
                        ITransferSpores.from(entity).installModifier(aFaucet, Direction.WEST);
                        // The photophago is filled through its sporeStorage field rather than
                        // through HomogeneousSporeContainer.from.
                        entity.sporeStorage.add(new SporeUnit(8, SporeType.CORRUPTION));

                    })
                    .thenExecute(player -> {

                        BlockPos position = origin.apply(player).east();
                        placeBlock(helper,
                                player,
                                blockItem(BlockRegistry.AUREATIC_CHANNEL),
                                position.getX(),
                                position.getY(),
                                position.getZ());
                    })
                    .thenExecute(player -> {

                        BlockPos position = origin.apply(player).east().east();
                        placeBlock(helper,
                                player,
                                blockItem(BlockRegistry.SPORE_VESSEL),
                                position.getX(),
                                position.getY(),
                                position.getZ());
                    })
                    .thenWaitUntil(player -> {
                        BlockPos position = origin.apply(player);
                        // The photophago is read through its own amountToTransfer, without
                        // wrapping it in a container.
                        PhotophagoEntity entity = photophago(helper, position).get();

                        helper.assertTrue(
                                entity.amountToTransfer().amount == 0,
                                "Spores were not sent");

                    })
                    .thenExecute(player -> {
                        BlockPos position = origin.apply(player).east().east();
                        var entity = sporeVessel(helper, position).get();

                        SporeContainer container = HomogeneousSporeContainer.from(entity);
                        helper.assertFalse(
                                container.amountToTransfer().equals(SporeUnit.EMPTY),
                                "Spores were not received");

                    })
                    .thenSucceed();

        });

    }

    /**
     * Places the block of a BlockItem stack at the absolute coordinates; for any other item it
     * does nothing. The hit names the target cell itself on its DOWN face. When that cell is
     * replaceable, as air is, vanilla placement puts the block in the clicked cell; otherwise it
     * goes into the neighbour below. The context uses a fresh default stack, so the passed stack
     * is not used up, and the place result is ignored.
     */
    public static void placeBlock(ExtendedGameTestHelper helper, Player player, ItemStack itemStack, int x, int y,
            int z) {
        // The coordinates are absolute world positions, which is why callers pass positions
        // already offset from the test origin.
        var absolutePos = new BlockPos(x, y, z);

        if (itemStack.getItem() instanceof BlockItem blockItem) {
            blockItem.place(new BlockPlaceContext(
                    helper.getLevel(),
                    player,
                    InteractionHand.MAIN_HAND,
                    blockItem.getDefaultInstance(),
                    new BlockHitResult(Vec3.atCenterOf(absolutePos), Direction.DOWN, absolutePos, false)));
        }

    }

}
