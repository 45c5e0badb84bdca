/*
 * Test steps for the mycelial pad: one places the pad, the others read the block's shape at the
 * same spot and compare its bounds with fractions of a block. Each step works out the position
 * again from the player, so setup and assertions only agree while the player stays in place.
 */
package me.melrorix.shrooms.test.mycelialpad;

import me.melrorix.shrooms.common.registry.BlockRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public record MycelialPadDSL(Player player, ExtendedGameTestHelper helper) {
    public void placePad() {
        helper.getLevel().setBlockAndUpdate(position(), BlockRegistry.MYCELIAL_PAD.get().defaultBlockState());
    }

    public void assertSixPixelHeight() {
        // 0.375 is 6/16, so the top of the shape must sit six pixels above the block's floor.
        helper.assertValueEqual(0.375D, shape().max(Direction.Axis.Y), "mycelial pad height");
    }

    public void assertCenteredSixPixelFootprint() {
        // 5/16 and 11/16 leave a 6/16 span with 5/16 on each side, which makes the footprint
        // centered on X.
        helper.assertValueEqual(0.3125D, shape().min(Direction.Axis.X), "mycelial pad west inset");
        helper.assertValueEqual(0.6875D, shape().max(Direction.Axis.X), "mycelial pad east edge");
    }

    private VoxelShape shape() {
        return helper.getLevel().getBlockState(position()).getShape(helper.getLevel(), position(), CollisionContext.empty());
    }

    private BlockPos position() {
        return player.blockPosition().offset(2, 2, 2);
    }
}
