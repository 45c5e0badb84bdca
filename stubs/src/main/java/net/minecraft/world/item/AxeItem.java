// Stand-in for the host class net.minecraft.world.item.AxeItem, written from the shrooms mod's calls.
package net.minecraft.world.item;

import net.minecraft.world.level.block.state.BlockState;

public class AxeItem extends Item {
    protected AxeItem(Item.Properties properties) {
        super(properties);
    }

    public static BlockState getAxeStrippingState(BlockState state) {
        return null;
    }
}
