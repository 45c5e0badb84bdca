// Stand-in for the host class net.minecraft.world.level.block.state.properties.SlabType, written from the shrooms mod's calls.
package net.minecraft.world.level.block.state.properties;

public enum SlabType {
    TOP,
    BOTTOM
}
