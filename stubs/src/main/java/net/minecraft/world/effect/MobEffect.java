// Stand-in for the host class net.minecraft.world.effect.MobEffect, written from the shrooms mod's calls.
package net.minecraft.world.effect;

public class MobEffect {
}
