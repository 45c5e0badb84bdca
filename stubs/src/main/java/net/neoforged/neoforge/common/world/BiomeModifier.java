// Stand-in for the host class net.neoforged.neoforge.common.world.BiomeModifier, written from the shrooms mod's calls.
package net.neoforged.neoforge.common.world;

public interface BiomeModifier {
}
