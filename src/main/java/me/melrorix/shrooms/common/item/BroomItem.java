/*
 * Item whose use removes a HyphaeRune block within five blocks of the player's eyes. Every other
 * block, and the broom stack itself, are left as they are.
 */
package me.melrorix.shrooms.common.item;

import me.melrorix.shrooms.common.block.HyphaeRune;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Sweeps away the hyphae rune the player looks at. The broom itself is not used up.
 */
public class BroomItem extends Item {
    private static final double SWEEP_RANGE = 5.0D;

    public BroomItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // The ray ignores fluids, so a rune behind water can still be hit.
        HitResult hit = player.pick(SWEEP_RANGE, 1.0F, false);
        if (hit instanceof BlockHitResult blockHit && hit.getType() == HitResult.Type.BLOCK
                && level.getBlockState(blockHit.getBlockPos()).getBlock() instanceof HyphaeRune) {
            // Runs on both client and server. removeBlock sets the rune to air without dropping
            // anything.
            level.removeBlock(blockHit.getBlockPos(), false);
            return InteractionResult.SUCCESS;
        }
        // PASS lets other use handling go ahead when no rune was hit.
        return InteractionResult.PASS;
    }
}
