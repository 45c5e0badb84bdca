/*
 * Maps spore types to an index into SporeType.primal, used as a frequency, and picks the next
 * frequency from a list. Primal spores get their own position, other spores get an index derived
 * from their colour, and NONE gets -1.
 */
package me.melrorix.shrooms.spore.transfer;

import com.mojang.serialization.Codec;

import java.util.List;

import me.melrorix.shrooms.spore.SporeType;

public record ModifierFrequency(int value) {
    public static final ModifierFrequency NONE = new ModifierFrequency(-1);
    /**
     * Encoding only accepts 0 to primal.length - 1, so NONE cannot be written out.
     */
    public static final Codec<ModifierFrequency> CODEC = Codec.intRange(0, SporeType.primal.length - 1).xmap(ModifierFrequency::new, ModifierFrequency::value);

    public static ModifierFrequency from(SporeType spore) {
        if (spore == SporeType.NONE) {
            return NONE;
        }
        for (int i = 0; i < SporeType.primal.length; i++) {
            if (SporeType.primal[i].equals(spore)) {
                return new ModifierFrequency(i);
            }
        }

        // Non-primal spores map by the highest hex digit of their RGB colour
        int color = spore.color() & 0xFFFFFF;
        // The low 24 colour bits are scanned one hex digit at a time; e.g. 0x3A7F00 yields the
        // digits 0, 0, F, 7, A and 3, so the highest is 15 before the modulo.
        int highestHexDigit = 0;
        while (color != 0) {
            highestHexDigit = Math.max(highestHexDigit, color & 0xF);
            color >>>= 4;
        }

        return new ModifierFrequency(highestHexDigit % SporeType.primal.length);
    }

    public int color() {
        // Invalid values, NONE among them, use NONE's colour.
        if (!isValid()) {
            return SporeType.NONE.color();
        }
        return SporeType.primal[value].color();
    }

    public boolean isValid() {
        return value >= 0 && value < SporeType.primal.length;
    }

    public static ModifierFrequency nextPresent(List<ModifierFrequency> frequencies, SporeType currentSpore) {
        if (frequencies.isEmpty()) {
            return NONE;
        }
        // The current spore is turned into a frequency and looked up by record equality. If it is
        // absent, the first frequency is returned; otherwise the next one is, wrapping around,
        // e.g. index 2 of 3 goes to 0.
        int currentIndex = frequencies.indexOf(from(currentSpore));
        if (currentIndex < 0) {
            return frequencies.get(0);
        }
        return frequencies.get((currentIndex + 1) % frequencies.size());
    }
}
