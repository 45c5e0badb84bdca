/*
 * Holds one digester slime effect: an id, an RGB color, digestion-speed and knowledge-yield
 * multipliers, and an optional special-effect id.
 */
package me.melrorix.shrooms.common.multiblock;

import java.util.Optional;

import net.minecraft.resources.Identifier;

public record KnowledgeDigesterSlimeEffect(Identifier id, int color, float digestionSpeedMultiplier,
                                           float knowledgeYieldMultiplier, Optional<Identifier> specialEffect) {
}
