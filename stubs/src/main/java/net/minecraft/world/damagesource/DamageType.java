// Stand-in for the host class net.minecraft.world.damagesource.DamageType, written from the shrooms mod's calls.
package net.minecraft.world.damagesource;

public record DamageType(String msgId) {
}
