/*
 * Tracks which spore types a player may research, based on a fixed table of fundamental types and
 * two-parent recipes built by shrooms. The caller's list of discovered types is stored and
 * extended by discover. researchStateFor walks the recipe table recursively to decide whether a
 * type is already discovered, can be discovered now, or cannot be. predominantFundamentalSpore
 * walks the same table down to its fundamental leaves and returns the leaf that appears most
 * often.
 */
package me.melrorix.shrooms.spore.composition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.melrorix.shrooms.spore.SporeType;

public class SporeCompositionRegistry {
    private final List<SporeType> sporeTypes = new ArrayList<>();
    /**
     * The caller's list is kept as given, not copied, so discover adds to that same list and
     * outside changes to it affect every later state check.
     */
    final List<SporeType> discoveredSpores;
    /**
     * Registration order matters: predominantFundamentalSpore breaks ties in favour of the earlier
     * entry, so AIR beats FIRE, then EARTH, WATER, ORDER and DECAY.
     */
    private final List<SporeType> fundamentalSpores = new ArrayList<>();
    /**
     * Each entry is (result, (parentA, parentB)); lookups stop at the first entry whose result
     * matches.
     */
    private final List<Pair<SporeType, Pair<SporeType, SporeType>>> sporeCompositions = new ArrayList<>();

    private SporeCompositionRegistry(List<SporeType> discoveredSpores){
        this.discoveredSpores = discoveredSpores;
    }

    /**
     * Builds a registry with six fundamental types and the full recipe table; a parent may be
     * registered after the type that uses it because lookups happen only when queried.
     */
    public static SporeCompositionRegistry shrooms(List<SporeType> discoveredSpores){

        final var registry = new SporeCompositionRegistry(discoveredSpores);
        registry.registerFundamentalSpore(SporeType.AIR);
        registry.registerFundamentalSpore(SporeType.FIRE);
        registry.registerFundamentalSpore(SporeType.EARTH);
        registry.registerFundamentalSpore(SporeType.WATER);
        registry.registerFundamentalSpore(SporeType.ORDER);
        registry.registerFundamentalSpore(SporeType.DECAY);

        registry.registerSporeType(SporeType.LIGHT, new Pair<>(SporeType.AIR, SporeType.FIRE));
        registry.registerSporeType(SporeType.LIFE, new Pair<>(SporeType.EARTH, SporeType.WATER));
        registry.registerSporeType(SporeType.DEATH, new Pair<>(SporeType.DECAY, SporeType.LIFE));
        registry.registerSporeType(SporeType.SPIRIT, new Pair<>(SporeType.LIFE, SporeType.MOVEMENT));
        registry.registerSporeType(SporeType.MOVEMENT, new Pair<>(SporeType.AIR, SporeType.ORDER));
        registry.registerSporeType(SporeType.BEAST, new Pair<>(SporeType.DEATH, SporeType.SPIRIT));
        registry.registerSporeType(SporeType.FLIGHT, new Pair<>(SporeType.MOVEMENT, SporeType.AIR));
        // This second LIGHT entry, with its parents reversed, is never reached by researchStateFor
        // or collectFundamentalSpores, which both stop at the first LIGHT entry.
        registry.registerSporeType(SporeType.LIGHT, new Pair<>(SporeType.FIRE, SporeType.AIR));
        registry.registerSporeType(SporeType.HERBS, new Pair<>(SporeType.LIGHT, SporeType.EARTH));
        registry.registerSporeType(SporeType.BLOOD, new Pair<>(SporeType.HUMAN, SporeType.LIFE));
        registry.registerSporeType(SporeType.HUMAN, new Pair<>(SporeType.BEAST, SporeType.TOOL));
        registry.registerSporeType(SporeType.TOOL, new Pair<>(SporeType.KNOWLEDGE, SporeType.METAL));
        registry.registerSporeType(SporeType.METAL, new Pair<>(SporeType.CRYSTAL, SporeType.EARTH));
        registry.registerSporeType(SporeType.CRYSTAL, new Pair<>(SporeType.EARTH, SporeType.ORDER));
        registry.registerSporeType(SporeType.KNOWLEDGE, new Pair<>(SporeType.MEMORY, SporeType.COGNITION));
        registry.registerSporeType(SporeType.MEMORY, new Pair<>(SporeType.CRYSTAL, SporeType.SPIRIT));
        registry.registerSporeType(SporeType.COGNITION, new Pair<>(SporeType.EARTH, SporeType.SPIRIT));
        registry.registerSporeType(SporeType.CLOTH, new Pair<>(SporeType.TOOL, SporeType.BEAST));
        registry.registerSporeType(SporeType.ENERGY, new Pair<>(SporeType.AIR, SporeType.EARTH));
        registry.registerSporeType(SporeType.MAGIC, new Pair<>(SporeType.ENERGY, SporeType.AIR));
        registry.registerSporeType(SporeType.AURA, new Pair<>(SporeType.MAGIC, SporeType.AIR));
        registry.registerSporeType(SporeType.VACUUM, new Pair<>(SporeType.AIR, SporeType.DECAY));
        registry.registerSporeType(SporeType.CHAOS, new Pair<>(SporeType.AURA, SporeType.VACUUM));
        registry.registerSporeType(SporeType.TRAVEL, new Pair<>(SporeType.MOVEMENT, SporeType.EARTH));
        registry.registerSporeType(SporeType.POISON, new Pair<>(SporeType.DEATH, SporeType.HERBS));
        registry.registerSporeType(SporeType.STICKYNESS, new Pair<>(SporeType.WATER, SporeType.HERBS));
        registry.registerSporeType(SporeType.TIME, new Pair<>(SporeType.LIFE, SporeType.FLIGHT));
        registry.registerSporeType(SporeType.MACHINE, new Pair<>(SporeType.TOOL, SporeType.METAL));
        registry.registerSporeType(SporeType.WOOD, new Pair<>(SporeType.HERBS, SporeType.CRYSTAL));
        registry.registerSporeType(SporeType.UNDEAD, new Pair<>(SporeType.LIFE, SporeType.DEATH));
        registry.registerSporeType(SporeType.FOOD, new Pair<>(SporeType.LIFE, SporeType.EARTH));
        registry.registerSporeType(SporeType.FISH, new Pair<>(SporeType.BEAST, SporeType.WATER));
        registry.registerSporeType(SporeType.ICE, new Pair<>(SporeType.WATER, SporeType.VACUUM));
        registry.registerSporeType(SporeType.HOSTILITY, new Pair<>(SporeType.TOOL, SporeType.BLOOD));

        return registry;
    }

    public void registerFundamentalSpore(SporeType sporeType){
        this.sporeTypes.add(sporeType);
        this.fundamentalSpores.add(sporeType);
    }
    public void registerSporeType(SporeType sporeType, Pair<SporeType, SporeType> sporeTypePair){
        this.sporeTypes.add(sporeType);
        this.sporeCompositions.add(new Pair<>(sporeType, sporeTypePair));
    }

    /**
     * Only a DISCOVERABLE type is added, so a repeat call for a discovered type, or a call for a
     * type whose parents are still missing, leaves the list unchanged.
     */
    public void discover(SporeType sporeType) {
        if (this.researchStateFor(sporeType) != ResearchState.DISCOVERABLE) {
            return;
        }

        this.discoveredSpores.add(sporeType);
    }

    /**
     * Discovered wins first, even for unregistered types; an undiscovered fundamental is always
     * discoverable. A composite is discoverable only when both parents are already discovered. For
     * example, with AIR and FIRE discovered, LIGHT is DISCOVERABLE, but HERBS is UNDISCOVERABLE
     * because its parent LIGHT is merely discoverable. Types with neither a fundamental entry nor
     * a recipe are UNDISCOVERABLE. The recursion ends only if no type is its own ancestor.
     */
    public ResearchState researchStateFor(SporeType sporeType) {
        if(this.discoveredSpores.contains(sporeType)) {
            return ResearchState.DISCOVERED;
        }

        if(this.fundamentalSpores.contains(sporeType)) {
            return ResearchState.DISCOVERABLE;
        }

        // Only the first registered composition for a spore type is considered
        for(var composition : this.sporeCompositions) {
            var result = composition.getA();

            if(result != sporeType) {
                continue;
            }

            var parents = composition.getB();
            var aParent = parents.getA();
            var aComposition = this.researchStateFor(aParent);

            // Returning here skips evaluating the second parent.
            if(aComposition == ResearchState.UNDISCOVERABLE) {
                return ResearchState.UNDISCOVERABLE;
            }

            var bParent = parents.getB();
            var bComposition = this.researchStateFor(bParent);

            if(bComposition == ResearchState.UNDISCOVERABLE) {
                return ResearchState.UNDISCOVERABLE;
            }

            if(aComposition == ResearchState.DISCOVERED && bComposition == ResearchState.DISCOVERED) {
                return ResearchState.DISCOVERABLE;
            }

            // Reached when neither parent is UNDISCOVERABLE but at least one is merely
            // DISCOVERABLE, so this type has to wait.
            return ResearchState.UNDISCOVERABLE;
        }

        return ResearchState.UNDISCOVERABLE;
    }

    /**
     * Counts fundamental leaves with repetition across the whole ancestry, then picks the highest
     * count, with ties going to the earlier fundamental. For example, FLIGHT expands to MOVEMENT
     * (AIR, ORDER) plus AIR, giving AIR 2 and ORDER 1, so AIR is returned; LIGHT gives AIR 1 and
     * FIRE 1, and AIR wins the tie.
     */
    public SporeType predominantFundamentalSpore(SporeType sporeType){
        Map<SporeType, Integer> counts = new HashMap<>();
        collectFundamentalSpores(sporeType, counts);

        SporeType predominant = null;
        int highestCount = 0;

        for(SporeType fundamental : this.fundamentalSpores){
            int count = counts.getOrDefault(fundamental, 0);
            // Strict comparison keeps the first fundamental reaching the top count.
            if(count > highestCount){
                predominant = fundamental;
                highestCount = count;
            }
        }

        // With no fundamental leaves found, as for an unregistered type, the input type itself is
        // returned.
        return predominant != null ? predominant : sporeType;
    }

    /**
     * Adds one per fundamental reached, recursing through only the first recipe for a composite; a
     * type with no recipe contributes nothing.
     */
    private void collectFundamentalSpores(SporeType sporeType, Map<SporeType, Integer> counts){
        if(this.fundamentalSpores.contains(sporeType)){
            counts.merge(sporeType, 1, Integer::sum);
            return;
        }

        for(var composition : this.sporeCompositions){
            if(composition.getA() == sporeType){
                collectFundamentalSpores(composition.getB().getA(), counts);
                collectFundamentalSpores(composition.getB().getB(), counts);
                return;
            }
        }
    }
}
