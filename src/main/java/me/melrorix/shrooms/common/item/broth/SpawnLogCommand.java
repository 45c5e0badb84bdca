/*
 * Grows a column of oak wood straight up from the block a broth projectile hits. It uses the level
 * and thrower it was built with and does nothing on entity hits.
 */
package me.melrorix.shrooms.common.item.broth;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

public class SpawnLogCommand implements BrothPotionCommand {

    private final Level level;
    private final Player player;

    public SpawnLogCommand(Level level, Player player) {
        this.level = level;
        this.player = player;
    }

    @Override
    public void onHitBlock(@Nonnull BlockHitResult hit) {

        // The column can be at most 20 blocks tall. For a hit on the block at y=64 it fills y=65
        // upward and stops at the first cell that is not air, or after y=84.
        int height = 20;
        BlockPos currentPosition = hit.getBlockPos();
        for (int i = 0; i < height; i++) {
            currentPosition = currentPosition.above();
            if (level.getBlockState(currentPosition).isAir()) {
                // lift the player out of the way of the growing log
                if (player.blockPosition().equals(currentPosition)) {
                    player.teleportRelative(0.0, 1.05, 0.0);
                }
                level.setBlockAndUpdate(currentPosition, Blocks.OAK_WOOD.defaultBlockState());
            } else break;
        }
    }

    @Override
    public void onHitEntity(@Nonnull EntityHitResult hit) {


    }
}
