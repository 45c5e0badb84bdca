// Stand-in for the host class net.minecraft.world.entity.InsideBlockEffectApplier, written from the shrooms mod's calls.
package net.minecraft.world.entity;

public interface InsideBlockEffectApplier {
}
