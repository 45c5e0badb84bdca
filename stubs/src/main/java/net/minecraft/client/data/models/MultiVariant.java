// Stand-in for the host class net.minecraft.client.data.models.MultiVariant, written from the shrooms mod's calls.
package net.minecraft.client.data.models;

import java.util.List;
import net.minecraft.client.renderer.block.dispatch.Variant;

public class MultiVariant {
    private final List<Variant> variants;

    MultiVariant(List<Variant> variants) {
        this.variants = List.copyOf(variants);
    }
}
