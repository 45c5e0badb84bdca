// Stand-in for the host class net.minecraft.world.InteractionHand, written from the shrooms mod's calls.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
