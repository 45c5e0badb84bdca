package me.melrorix.shrooms.ritual;

import java.util.Collection;
import java.util.HashMap;
import java.util.Optional;

import me.melrorix.shrooms.common.entity.HyphaeRuneEntity;
import me.melrorix.shrooms.ritual.hyphae.MindHiveRune;
import me.melrorix.shrooms.spore.SporeAmount;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;

///  Listing of all the arcane symbols that can be inscribed in the ground.
///  These symbols direct the constant behaviour of hyphae runes.
///
///  To pick up instantaneous rituals, take a look at `Ritual`
public class RuneAlphabet {

    /**
     * Single shared alphabet, built once when the class loads.
     */
    private static final RuneAlphabet demonicAlphabet = new RuneAlphabet();

    private final HashMap<SporeUnit, Rune> alphabet;

    private RuneAlphabet() {
        alphabet = new HashMap<>();
        // Only the spore type of this key is used by runeFor. The amount of 32 does not limit
        // matching.
        alphabet.put(new SporeUnit(32, SporeType.COGNITION), new MindHiveRune());
    }

    // Finds the first rune whose spore type is present among the given spore units
    public static Optional<Rune> runeFor(Collection<SporeUnit> amount) {
        // With several keys, map iteration order decides which rune wins when more than one spore
        // type is present.
        return demonicAlphabet.alphabet.keySet().stream().
                filter(a -> {
                    // The heterogeneous set is recomputed for every key checked.
                    var heteroSpores = SporeAmount.heterogeneous(amount);
                    return heteroSpores.contains(a.spore);
                }).findFirst().
                map(i -> extracted(i));
    }

    private static Rune extracted(SporeUnit i) {
        return demonicAlphabet.alphabet.get(i);
    }

    // A `Rune` is a function that continuously acts over the given hyphae rune
    // The hyphae rune can be configured with units of spores to enable various effects
    public interface Rune {

        boolean tick(HyphaeRuneEntity rune);

    }
}
