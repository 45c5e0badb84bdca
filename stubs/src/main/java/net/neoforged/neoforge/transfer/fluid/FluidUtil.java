// Stand-in for the host class net.neoforged.neoforge.transfer.fluid.FluidUtil, written from the shrooms mod's calls.
package net.neoforged.neoforge.transfer.fluid;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.transaction.Transaction;

public class FluidUtil {
    // A filled bucket empties into the handler only when the whole bucket fits, and becomes an
    // empty bucket unless the player is in creative mode.
    public static boolean interactWithFluidHandler(Player player, InteractionHand hand, BlockPos pos, ResourceHandler<FluidResource> handler, Direction side) {
        ItemStack held = player.getItemInHand(hand);
        Fluid fluid = held.is(Items.WATER_BUCKET) ? Fluids.WATER : held.is(Items.LAVA_BUCKET) ? Fluids.LAVA : null;
        if (fluid == null) {
            return false;
        }
        try (Transaction transaction = Transaction.openRoot()) {
            if (handler.insert(FluidResource.of(fluid), 1000, transaction) != 1000) {
                return false;
            }
            transaction.commit();
        }
        if (!player.isCreative()) {
            player.setItemInHand(hand, new ItemStack(Items.BUCKET));
        }
        return true;
    }
}
