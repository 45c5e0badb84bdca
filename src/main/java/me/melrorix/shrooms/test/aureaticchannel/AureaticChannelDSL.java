/*
 * A game-test step library for aureatic channels: it places channel blocks through
 * SporeTransferTest.placeBlock using the channel's block item, and removes them. It then reads the
 * six boolean arm properties from the block state at a fixed spot two blocks east, two up and two
 * south of the player. The connected case puts a second channel directly east of the first, and
 * the assertions expect the RIGHT arm to track that neighbour.
 */
package me.melrorix.shrooms.test.aureaticchannel;

import java.util.List;

import me.melrorix.shrooms.common.block.AureaticChannel;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.test.SporeTransferTest;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public record AureaticChannelDSL(
    Player player,
    ExtendedGameTestHelper helper
) {
    /**
     * Holds all six arm properties so that assertNoConnectionArms can check each one and name the
     * failing arm.
     */
    private static final List<BooleanProperty> ARMS = List.of(
        AureaticChannel.FRONT,
        AureaticChannel.BACK,
        AureaticChannel.LEFT,
        AureaticChannel.RIGHT,
        AureaticChannel.UP,
        AureaticChannel.DOWN
    );

    public void placeIsolatedChannel() {
        this.placeChannel(this.channelPosition());
    }

    /**
     * The second channel goes directly east of the first, the neighbour whose arm
     * assertEastArmConnected reads.
     */
    public void placeConnectedChannels() {
        this.placeChannel(this.channelPosition());
        this.placeChannel(this.channelPosition().east());
    }

    /**
     * setBlockAndUpdate notifies neighbours, so the remaining channel gets the update that
     * assertEastArmRetracted then checks.
     */
    public void removeEastChannel() {
        this.helper.getLevel().setBlockAndUpdate(this.channelPosition().east(), Blocks.AIR.defaultBlockState());
    }

    public void assertNoConnectionArms() {
        for (final var arm : ARMS) {
            this.helper.assertFalse(
                this.channelState().getValue(arm),
                "Expected isolated aureatic channel arm " + arm.getName() + " to be retracted"
            );
        }
    }

    public void assertEastArmConnected() {
        this.helper.assertTrue(
            this.channelState().getValue(AureaticChannel.RIGHT),
            "Expected aureatic channel to connect to its eastern neighbor"
        );
    }

    public void assertEastArmRetracted() {
        this.helper.assertFalse(
            this.channelState().getValue(AureaticChannel.RIGHT),
            "Expected aureatic channel to retract after eastern neighbor removal"
        );
    }

    private BlockState channelState() {
        return this.helper.getLevel().getBlockState(this.channelPosition());
    }

    /**
     * Unpacks the position into the separate x, y and z arguments that placeBlock takes.
     */
    private void placeChannel(BlockPos position) {
        SporeTransferTest.placeBlock(this.helper, this.player, SporeTransferTest.blockItem(BlockRegistry.AUREATIC_CHANNEL), position.getX(), position.getY(), position.getZ());
    }
    private BlockPos channelPosition() {
        return this.player.blockPosition().offset(2, 2, 2);
    }
}
