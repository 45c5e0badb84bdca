// Stand-in for the host class net.minecraft.world.level.block.DropExperienceBlock, written from the shrooms mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.util.valueproviders.ConstantInt;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class DropExperienceBlock extends Block {
    private final ConstantInt xpRange;

    public DropExperienceBlock(ConstantInt xpRange, BlockBehaviour.Properties properties) {
        super(properties);
        this.xpRange = xpRange;
    }
}
