// Stand-in for the host class net.neoforged.testframework.gametest.ExtendedGameTestHelper, written from the shrooms mod's calls.
package net.neoforged.testframework.gametest;

import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.GameTestInfo;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ExtendedGameTestHelper extends GameTestHelper {
    public ExtendedGameTestHelper(GameTestInfo testInfo) {
        super(testInfo);
    }

    public <T> ParametrizedGameTestSequence<T> startSequence(Supplier<T> value) {
        return new ParametrizedGameTestSequence<>(testInfo, value);
    }

    public ServerPlayer makeTickingMockServerPlayerInLevel(GameType gameType) {
        ServerPlayer player = new ServerPlayer(getLevel(), gameType);
        getLevel().addFreshEntity(player);
        return player;
    }

    public void useBlock(BlockPos pos, Player player, BlockHitResult hit) {
        BlockState state = getBlockState(pos);
        ItemStack stack = player.getItemInHand(InteractionHand.MAIN_HAND);
        InteractionResult result = state.useItemOn(stack, getLevel(), player, InteractionHand.MAIN_HAND, hit);
        if (result == InteractionResult.PASS) {
            state.useWithoutItem(getLevel(), player, hit);
        }
    }

    /**
     * The tool and breaker are ignored and the block is just removed, whereas NeoForge's helper
     * breaks it as that entity using that tool.
     */
    public void breakBlock(BlockPos relative, ItemStack tool, Entity breaker) {
        getLevel().removeBlock(absolutePos(relative), false);
    }

    public void requireDifficulty(Difficulty difficulty) {
    }
}
