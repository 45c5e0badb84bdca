// Stand-in for the host class net.minecraft.world.level.levelgen.SurfaceRules, written from the shrooms mod's calls.
package net.minecraft.world.level.levelgen;

import java.util.List;
import net.minecraft.world.level.block.state.BlockState;

/**
 * These rules only hold their arguments and never pick a block, unlike the public ones.
 */
public class SurfaceRules {
    public static final ConditionSource ON_FLOOR = new ConditionSource() {
    };

    public static RuleSource sequence(RuleSource... rules) {
        return new Sequence(List.of(rules));
    }

    public static RuleSource ifTrue(ConditionSource condition, RuleSource then) {
        return new IfTrue(condition, then);
    }

    public static RuleSource state(BlockState state) {
        return new State(state);
    }

    public interface ConditionSource {
    }

    public interface RuleSource {
    }

    private record Sequence(List<RuleSource> rules) implements RuleSource {
    }

    private record IfTrue(ConditionSource condition, RuleSource then) implements RuleSource {
    }

    private record State(BlockState state) implements RuleSource {
    }
}
