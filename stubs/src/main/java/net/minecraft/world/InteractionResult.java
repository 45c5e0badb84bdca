// Stand-in for the host class net.minecraft.world.InteractionResult, written from the shrooms mod's calls.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    CONSUME,
    FAIL,
    PASS
}
