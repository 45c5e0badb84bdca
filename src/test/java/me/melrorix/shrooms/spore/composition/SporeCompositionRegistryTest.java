/*
 * Checks composite spore research against a registry built from a list of discovered types, and
 * that composites resolve to their predominant fundamental type.
 */
package me.melrorix.shrooms.spore.composition;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import me.melrorix.shrooms.spore.SporeType;

import org.junit.jupiter.api.Test;

class SporeCompositionRegistryTest {
    @Test
    void compositeSporeNeedsBothParentsDiscovered() {
        List<SporeType> discovered = new ArrayList<>(List.of(SporeType.AIR));
        // LIGHT is undiscoverable while only AIR is known; discovering it anyway leaves the list
        // the registry was built from unchanged.
        var registry = SporeCompositionRegistry.shrooms(discovered);
        assertEquals(ResearchState.UNDISCOVERABLE, registry.researchStateFor(SporeType.LIGHT));
        registry.discover(SporeType.LIGHT);
        assertEquals(List.of(SporeType.AIR), discovered);

        // Once FIRE is also discovered, LIGHT becomes discoverable and then discovered.
        registry.discover(SporeType.FIRE);
        assertEquals(ResearchState.DISCOVERABLE, registry.researchStateFor(SporeType.LIGHT));
        registry.discover(SporeType.LIGHT);
        assertEquals(ResearchState.DISCOVERED, registry.researchStateFor(SporeType.LIGHT));
    }

    @Test
    void compositeSporeResolvesToItsPredominantFundamental() {
        var registry = SporeCompositionRegistry.shrooms(new ArrayList<>());
        // MAGIC = (AIR + EARTH) + AIR
        assertEquals(SporeType.AIR, registry.predominantFundamentalSpore(SporeType.MAGIC));
        assertEquals(SporeType.EARTH, registry.predominantFundamentalSpore(SporeType.DEATH));
    }
}
