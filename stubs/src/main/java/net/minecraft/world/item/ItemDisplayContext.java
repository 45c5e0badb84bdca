// Stand-in for the host class net.minecraft.world.item.ItemDisplayContext, written from the shrooms mod's calls.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    GROUND,
    FIXED
}
