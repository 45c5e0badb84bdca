/*
 * Wraps the point of impact in cobwebs, using the level passed to its constructor. An entity hit
 * uses the entity's block position as the centre and fills six cells: the centre, its four
 * horizontal neighbours and the one above. A block hit first moves the centre one block out from
 * the face that was struck, then fills seven cells by also adding the one below. Cells that are
 * not air are left as they are.
 */
package me.melrorix.shrooms.common.item.broth;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

class SpawnCobwebCageCommand implements BrothPotionCommand {

    private final Level level;

    public SpawnCobwebCageCommand(Level level) {
        this.level = level;
    }

    @Override
    public void onHitEntity(@Nonnull EntityHitResult hit) {
        // The entity's block position is the cell that holds its feet, so no cell below it is
        // filled.
        BlockPos center = hit.getEntity().blockPosition();
        applyCobweb(center);
        applyCobweb(center.north());
        applyCobweb(center.south());
        applyCobweb(center.east());
        applyCobweb(center.west());
        applyCobweb(center.above());

    }

    @Override
    public void onHitBlock(@Nonnull BlockHitResult hit) {
        BlockPos center = hit.getBlockPos();

        // Moves the centre into the open cell in front of the struck face. For example, hitting
        // the top face of the block at (0,64,0) gives a centre of (0,65,0).
        switch (hit.getDirection()) {
            case DOWN -> {
                center = center.below();
            }
            case UP -> {
                center = center.above();
            }
            case NORTH -> {
                center = center.north();
            }
            case SOUTH -> {
                center = center.south();
            }
            case EAST -> {
                center = center.east();
            }
            case WEST -> {
                center = center.west();
            }

        }
        applyCobweb(center);
        applyCobweb(center.north());
        applyCobweb(center.south());
        applyCobweb(center.east());
        applyCobweb(center.west());
        applyCobweb(center.above());
        applyCobweb(center.below());

    }


    private void applyCobweb(BlockPos pos) {
        // Only air is replaced, so existing blocks, including the one that was hit, are kept.
        if (level.getBlockState(pos).isAir()) {
            level.setBlockAndUpdate(pos, Blocks.COBWEB.defaultBlockState());
        }
    }
}
