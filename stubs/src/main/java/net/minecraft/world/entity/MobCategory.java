// Stand-in for the host class net.minecraft.world.entity.MobCategory, written from the shrooms mod's calls.
package net.minecraft.world.entity;

public enum MobCategory {
    CREATURE, MISC, MONSTER
}
