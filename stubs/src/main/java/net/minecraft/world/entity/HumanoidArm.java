// Stand-in for the host class net.minecraft.world.entity.HumanoidArm, written from the shrooms mod's calls.
package net.minecraft.world.entity;

public enum HumanoidArm {
    RIGHT
}
