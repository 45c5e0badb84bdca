// Stand-in for the host class net.minecraft.client.renderer.item.CuboidItemModelWrapper, written from the shrooms mod's calls.
package net.minecraft.client.renderer.item;

import java.util.List;
import java.util.Optional;
import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.resources.Identifier;

public class CuboidItemModelWrapper {
    public record Unbaked(Identifier model, Optional<?> transformation, List<? extends ItemTintSource> tints) implements ItemModel.Unbaked {
    }
}
