// Stand-in for the host class net.neoforged.testframework.gametest.StructureTemplateBuilder, written from the shrooms mod's calls.
package net.neoforged.testframework.gametest;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.block.Block;

/**
 * Fills are only recorded and never built into a structure, unlike NeoForge's builder.
 */
public class StructureTemplateBuilder {
    private record Fill(int x1, int y1, int z1, int x2, int y2, int z2, Block block) {
    }

    private final int width;
    private final int height;
    private final int depth;
    private final List<Fill> fills = new ArrayList<>();

    private StructureTemplateBuilder(int width, int height, int depth) {
        this.width = width;
        this.height = height;
        this.depth = depth;
    }

    public static StructureTemplateBuilder withSize(int width, int height, int depth) {
        return new StructureTemplateBuilder(width, height, depth);
    }

    public StructureTemplateBuilder fill(int x1, int y1, int z1, int x2, int y2, int z2, Block block) {
        fills.add(new Fill(x1, y1, z1, x2, y2, z2, block));
        return this;
    }
}
