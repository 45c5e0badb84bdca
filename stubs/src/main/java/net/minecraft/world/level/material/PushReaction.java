// Stand-in for the host class net.minecraft.world.level.material.PushReaction, written from the shrooms mod's calls.
package net.minecraft.world.level.material;

public enum PushReaction {
    BLOCK
}
