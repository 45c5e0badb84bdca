// Stand-in for the host class net.minecraft.world.level.block.RenderShape, written from the shrooms mod's calls.
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE,
    MODEL
}
