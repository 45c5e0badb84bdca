/*
 * Works out the part of the digester's goo volume that lies inside one block of the multiblock and
 * returns it as a voxel shape. The goo is a box centred in the structure's footprint and resting
 * on its base; its width and height grow with the structure size, plus padding. Each block gets
 * that box minus its offset from the origin, clipped to its own unit cell.
 */
package me.melrorix.shrooms.common.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

final class KnowledgeDigesterGooShape {
    private static final float BRAIN_CENTER_X = -0.00023f;
    private static final float BRAIN_CENTER_Z = -0.00003f;
    private static final float BRAIN_SCALE = 0.5f;
    private static final float GOO_SIZE_SCALE = 0.375f;
    private static final float GOO_PADDING_BLOCKS = 0.5f;
    private static final float VISUAL_SCALE_PER_BLOCK = 0.82f;
    /**
     * Block.box works in sixteenths of a block, so unit-cell coordinates are scaled by this.
     */
    private static final double VOXELS_PER_BLOCK = 16.0;

    private KnowledgeDigesterGooShape() {
    }

    // Builds the goo's bounds relative to the multiblock origin and clips them to the cell of blockPos.
    static VoxelShape forBlock(BlockPos blockPos, BlockPos origin, int size) {
        // For size 3: visualScale 2.46, padding about 0.203, local span about 0.528, so the goo is
        // about 1.30 tall and 0.65 half-wide around centre 1.5, spanning X about 0.85 to 2.15.
        float visualScale = size * VISUAL_SCALE_PER_BLOCK;
        float padding = GOO_PADDING_BLOCKS / visualScale;
        float localMin = (-BRAIN_SCALE - padding) * GOO_SIZE_SCALE;
        float localMax = (BRAIN_SCALE + padding) * GOO_SIZE_SCALE;
        double halfSize = visualScale * (localMax - localMin) * 0.5;

        double centerX = size / 2.0 + visualScale * BRAIN_CENTER_X;
        double centerZ = size / 2.0 + visualScale * BRAIN_CENTER_Z;
        double minX = centerX - halfSize;
        double maxX = centerX + halfSize;
        double minY = 0.0;
        double maxY = visualScale * (localMax - localMin);
        double minZ = centerZ - halfSize;
        double maxZ = centerZ + halfSize;

        int offsetX = blockPos.getX() - origin.getX();
        int offsetY = blockPos.getY() - origin.getY();
        int offsetZ = blockPos.getZ() - origin.getZ();

        // Offsetting moves the box into this block's cell. For size 3 at offset (0,0,0), X clips
        // to 0.85 to 1, which gives voxels 13.6 to 16.
        double localX0 = Math.max(0.0, minX - offsetX);
        double localY0 = Math.max(0.0, minY - offsetY);
        double localZ0 = Math.max(0.0, minZ - offsetZ);
        double localX1 = Math.min(1.0, maxX - offsetX);
        double localY1 = Math.min(1.0, maxY - offsetY);
        double localZ1 = Math.min(1.0, maxZ - offsetZ);

        // Blocks the goo does not reach get an empty shape, such as any block two or more layers
        // up when size is 3.
        if (localX0 >= localX1 || localY0 >= localY1 || localZ0 >= localZ1) {
            return Shapes.empty();
        }

        return Block.box(
                localX0 * VOXELS_PER_BLOCK,
                localY0 * VOXELS_PER_BLOCK,
                localZ0 * VOXELS_PER_BLOCK,
                localX1 * VOXELS_PER_BLOCK,
                localY1 * VOXELS_PER_BLOCK,
                localZ1 * VOXELS_PER_BLOCK
        );
    }
}
