/*
 * Defines a plain block with a fixed centred outline 6 pixels wide and 6 pixels tall, plus a codec
 * that rebuilds it from block properties.
 */
package me.melrorix.shrooms.common.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class MycelialPad extends Block {
    /**
     * simpleCodec builds the block from its properties alone, matching the single-argument
     * constructor.
     */
    public static final MapCodec<MycelialPad> CODEC = simpleCodec(MycelialPad::new);
    /**
     * Centred 6×6-pixel column from the floor to 6 pixels up.
     */
    private static final VoxelShape SHAPE = Block.column(6, 0.0, 6.0);

    public MycelialPad(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public MapCodec<? extends MycelialPad> codec() {
        return CODEC;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
}
