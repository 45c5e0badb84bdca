/*
 * Surface rules for the region: any floor surface gets the default grass block state.
 */
package me.melrorix.shrooms.common.biome;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.SurfaceRules;

class TestSurfaceRuleData {
    private static final SurfaceRules.RuleSource RED_TERRACOTTA = makeStateRule(Blocks.GRASS_BLOCK);

    protected static SurfaceRules.RuleSource makeRules() {
        // A sequence with one entry, so later rules can be added in priority order.
        return SurfaceRules.sequence(
                SurfaceRules.ifTrue(SurfaceRules.ON_FLOOR, RED_TERRACOTTA)
        );
    }

    private static SurfaceRules.RuleSource makeStateRule(Block block) {
        return SurfaceRules.state(block.defaultBlockState());
    }
}
