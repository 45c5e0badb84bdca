// Stand-in for the host class net.neoforged.neoforge.transfer.fluid.FluidUtil, written from the shrooms mod's calls.
package net.neoforged.neoforge.transfer.fluid;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.transfer.ResourceHandler;

public class FluidUtil {
    public static boolean interactWithFluidHandler(Player player, InteractionHand hand, BlockPos pos, ResourceHandler<FluidResource> handler, Direction side) {
        return false;
    }
}
