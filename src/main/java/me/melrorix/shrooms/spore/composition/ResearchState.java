/*
 * Possible results of SporeCompositionRegistry.researchStateFor for one spore type.
 */
package me.melrorix.shrooms.spore.composition;

public enum ResearchState {
    DISCOVERED, DISCOVERABLE, UNDISCOVERABLE
}
