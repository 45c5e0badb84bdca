// Stand-in for the host class net.minecraft.world.item.AxeItem, written from the shrooms mod's calls.
package net.minecraft.world.item;

import java.util.Map;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;

public class AxeItem extends Item {
    protected AxeItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * Only oak wood strips here, while the game maps many log and wood blocks.
     */
    private static final Map<Block, Block> STRIPPABLES = Map.of(Blocks.OAK_WOOD, Blocks.STRIPPED_OAK_WOOD);

    public static BlockState getAxeStrippingState(BlockState state) {
        Block stripped = STRIPPABLES.get(state.getBlock());
        return stripped == null ? null : stripped.defaultBlockState().setValue(RotatedPillarBlock.AXIS, state.getValue(RotatedPillarBlock.AXIS));
    }
}
