/*
 * Maps slime, honey and magma blocks, and the ids of their effects, to three fixed effect records.
 * Both effectFor lookups fall back to DEFAULT, so an unknown block or id yields the neutral
 * effect. Honey slows digestion to 0.75× and raises yield to 1.15×; magma speeds digestion to
 * 1.35× and lowers yield to 0.9×.
 */
package me.melrorix.shrooms.common.multiblock;

import java.util.Map;
import java.util.Optional;

import me.melrorix.shrooms.Constants;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class KnowledgeDigesterSlimeEffects {
    public static final KnowledgeDigesterSlimeEffect DEFAULT = new KnowledgeDigesterSlimeEffect(
            Constants.prefix("neutral_slime"), 0x6E7F32, 1.0F, 1.0F, Optional.empty()
    );
    private static final KnowledgeDigesterSlimeEffect HONEY = new KnowledgeDigesterSlimeEffect(
            Constants.prefix("honey_slime"), 0x9A7A24, 0.75F, 1.15F, Optional.of(Constants.prefix("stable"))
    );
    private static final KnowledgeDigesterSlimeEffect MAGMA = new KnowledgeDigesterSlimeEffect(
            Constants.prefix("magma_slime"), 0x8F3A1D, 1.35F, 0.9F, Optional.of(Constants.prefix("volatile"))
    );

    /**
     * The slime block maps to DEFAULT itself, so its effect matches that of any unlisted block.
     */
    private static final Map<Block, KnowledgeDigesterSlimeEffect> BY_BLOCK = Map.of(
            Blocks.SLIME_BLOCK, DEFAULT,
            Blocks.HONEY_BLOCK, HONEY,
            Blocks.MAGMA_BLOCK, MAGMA
    );
    /**
     * Lets a stored effect id resolve back to its record, with the same DEFAULT fallback.
     */
    private static final Map<Identifier, KnowledgeDigesterSlimeEffect> BY_ID = Map.of(
            DEFAULT.id(), DEFAULT,
            HONEY.id(), HONEY,
            MAGMA.id(), MAGMA
    );

    private KnowledgeDigesterSlimeEffects() {
    }

    public static KnowledgeDigesterSlimeEffect effectFor(Block block) {
        return BY_BLOCK.getOrDefault(block, DEFAULT);
    }

    public static KnowledgeDigesterSlimeEffect effectFor(Identifier id) {
        return BY_ID.getOrDefault(id, DEFAULT);
    }
}
