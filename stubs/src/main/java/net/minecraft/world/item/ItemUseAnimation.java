// Stand-in for the host class net.minecraft.world.item.ItemUseAnimation, written from the shrooms mod's calls.
package net.minecraft.world.item;

public enum ItemUseAnimation {
    NONE,
    BOW
}
