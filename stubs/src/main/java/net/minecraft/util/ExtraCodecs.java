// Stand-in for the host class net.minecraft.util.ExtraCodecs, written from the shrooms mod's calls.
package net.minecraft.util;

import com.mojang.serialization.Codec;

public final class ExtraCodecs {
    // An RGB colour as an int; an alpha channel is dropped.
    public static final Codec<Integer> RGB_COLOR_CODEC = Codec.INT.xmap(c -> c & 0xFFFFFF, c -> c & 0xFFFFFF);

    private ExtraCodecs() {
    }
}
