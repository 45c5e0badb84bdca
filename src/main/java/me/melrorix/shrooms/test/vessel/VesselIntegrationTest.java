/*
 * Shared fixture for the flask tests. setup registers a small stone-and-air structure, and run
 * attaches a game-test callback that builds a sequence: a survival mock player, a move to the test
 * origin, a spore vessel placed at the jar position, then each caller step run against a VesselDSL
 * wrapper. Every position is derived from the player's block position, so the vessel must be
 * placed after the move.
 */
package me.melrorix.shrooms.test.vessel;

import java.util.Optional;
import java.util.function.Consumer;

import me.melrorix.shrooms.common.entity.SporeVesselEntity;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.spore.SporeUnit;
import me.melrorix.shrooms.test.SporeTransferTest;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;
import net.neoforged.testframework.gametest.StructureTemplateBuilder;

class VesselIntegrationTest {

    private final DynamicTest test;

    public VesselIntegrationTest(DynamicTest test) {
        this.test = test;
    }

    /**
     * Must be called before run; it registers the template and creates the fixture that run uses.
     */
    public static VesselIntegrationTest setup(DynamicTest test) {

        // Stone floor with an air space above it
        test.registerGameTestTemplate(
                StructureTemplateBuilder.withSize(5, 5, 5)
                        .fill(0, 0, 0, 4, 1, 4, Blocks.STONE)
                        .fill(1, 1, 1, 4, 4, 4, Blocks.AIR)
        );

        return new VesselIntegrationTest(test);
    }

    /**
     * Steps are not executed here. They run later, when the framework starts the game test and
     * calls back with its helper.
     */
    public void run(Consumer<VesselDSL>... playerSetup) {
        this.test.onGameTest(helper -> run(helper, playerSetup));
    }

    record VesselDSL(Player player, ExtendedGameTestHelper helper) {
        public void useFlask() {
            // Clicks the jar as the player. useBlock gets the relative position, while the hit
            // result carries absolute coordinates on the north face.
            helper().useBlock(helper().relativePos(jarPos(player())), player(), new BlockHitResult(Vec3.atCenterOf(jarPos(player())), Direction.NORTH, jarPos(player()), true));
        }

        public void setItemInHand(ItemStack filledFlaskOfType) {
            player().setItemInHand(InteractionHand.MAIN_HAND, filledFlaskOfType);
        }

        public SporeUnit currentAmount() {
            // Optional.get throws NoSuchElementException when no vessel block entity is at the jar
            // position, for example after removeVessel.
            return sporeVessel().map(i -> i.amountToTransfer()).get();
        }

        Optional<SporeVesselEntity> sporeVessel() {
            return helper().getLevel().getBlockEntity(jarPos(player()), BlockRegistry.SPORE_VESSEL_ENTITY.get());
        }

        public void removeVessel() {
            helper().getLevel().setBlock(jarPos(player()), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        }
    }

    private void run(ExtendedGameTestHelper helper, Consumer<VesselDSL>... playerSetup) {

        // Survival mode, so using an item changes the held stack as in normal play. Positioning
        // comes before placement because jarPos reads the player's position.
        var sequence =  helper.startSequence(() -> helper.makeMockPlayer(GameType.SURVIVAL)).thenExecute(player -> this.setupPlayerPosition(helper, player))
                .thenExecute(player -> this.placeBlock(helper, player));

        for (var setup : playerSetup) {
            // Each step becomes its own sequence action, in argument order, with a fresh wrapper
            // around the same player and helper.
            sequence = sequence.thenExecute(player -> {
                var context = new VesselDSL(player, helper);
                setup.accept(context);
            });
        }

        sequence.thenSucceed();
    }

    private void placeBlock(ExtendedGameTestHelper helper, Player player) {
        SporeTransferTest.placeBlock(helper, player, SporeTransferTest.blockItem(BlockRegistry.SPORE_VESSEL), jarPos(player).getX(), jarPos(player).getY(), jarPos(player).getZ());
    }

    private static BlockPos jarPos(Player player) {
        // Example: a player block at (10, 64, 10) gives a jar at (12, 66, 12).
        return player.blockPosition().offset(2, 2, 2);
    }

    private void setupPlayerPosition(ExtendedGameTestHelper helper, Player player) {
        player.setPos(Vec3.atCenterOf(helper.testInfo.getTestOrigin()));
    }

}
