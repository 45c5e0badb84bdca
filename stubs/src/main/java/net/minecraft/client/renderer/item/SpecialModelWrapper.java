// Stand-in for the host class net.minecraft.client.renderer.item.SpecialModelWrapper, written from the shrooms mod's calls.
package net.minecraft.client.renderer.item;

import java.util.Optional;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.resources.Identifier;

public class SpecialModelWrapper {
    public record Unbaked(Identifier base, Optional<?> transformation, SpecialModelRenderer.Unbaked specialModel) implements ItemModel.Unbaked {
    }
}
