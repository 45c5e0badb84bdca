// Stand-in for the host class net.minecraft.gametest.framework.GameTestHelper, written from the shrooms mod's calls.
package net.minecraft.gametest.framework;

import java.util.Objects;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class GameTestHelper {
    public final GameTestInfo testInfo;

    public GameTestHelper(GameTestInfo testInfo) {
        this.testInfo = testInfo;
    }

    public ServerLevel getLevel() {
        return testInfo.getLevel();
    }

    public BlockPos absolutePos(BlockPos relative) {
        // This only adds the origin. Minecraft also turns the position by the test's rotation, so
        // the two agree only for unrotated tests.
        return testInfo.getTestOrigin().offset(relative.getX(), relative.getY(), relative.getZ());
    }

    public BlockPos relativePos(BlockPos absolute) {
        BlockPos origin = testInfo.getTestOrigin();
        return absolute.offset(-origin.getX(), -origin.getY(), -origin.getZ());
    }

    public AABB absoluteAABB(AABB relative) {
        BlockPos origin = testInfo.getTestOrigin();
        return new AABB(relative.minX + origin.getX(), relative.minY + origin.getY(), relative.minZ + origin.getZ(),
                relative.maxX + origin.getX(), relative.maxY + origin.getY(), relative.maxZ + origin.getZ());
    }

    public BlockState getBlockState(BlockPos relative) {
        return getLevel().getBlockState(absolutePos(relative));
    }

    public void setBlock(BlockPos relative, BlockState state) {
        getLevel().setBlock(absolutePos(relative), state, 3);
    }

    public Player makeMockPlayer(GameType gameType) {
        return new Player(getLevel(), gameType) {
        };
    }

    public GameTestSequence startSequence() {
        return new GameTestSequence(testInfo);
    }

    public void assertTrue(boolean condition, String message) {
        if (!condition) {
            throw new GameTestAssertException(message);
        }
    }

    public void assertFalse(boolean condition, String message) {
        if (condition) {
            throw new GameTestAssertException(message);
        }
    }

    public <N> void assertValueEqual(N expected, N actual, String name) {
        if (!Objects.equals(expected, actual)) {
            throw new GameTestAssertException("Expected " + name + " to be " + expected + ", but was " + actual);
        }
    }

    public void succeed() {
        testInfo.succeed();
    }
}
