// Stand-in for the host class net.minecraft.world.entity.ai.behavior.RunOne, written from the shrooms mod's calls.
package net.minecraft.world.entity.ai.behavior;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

/**
 * Tries children in weighted random order and reports whether one started; it keeps no running
 * child to tick or stop, unlike Minecraft's RunOne.
 */
public class RunOne<E extends LivingEntity> implements BehaviorControl<E> {
    private final List<Pair<? extends BehaviorControl<? super E>, Integer>> behaviors;

    public RunOne(List<Pair<? extends BehaviorControl<? super E>, Integer>> behaviors) {
        this.behaviors = behaviors;
    }

    @Override
    public boolean tryStart(ServerLevel level, E entity, long gameTime) {
        List<Pair<? extends BehaviorControl<? super E>, Integer>> remaining = new ArrayList<>(behaviors);
        while (!remaining.isEmpty()) {
            int total = remaining.stream().mapToInt(Pair::getSecond).sum();
            int roll = total <= 0 ? 0 : entity.getRandom().nextInt(total);
            int index = 0;
            while (index < remaining.size() - 1 && roll >= remaining.get(index).getSecond()) {
                roll -= remaining.get(index).getSecond();
                index++;
            }
            if (remaining.remove(index).getFirst().tryStart(level, entity, gameTime)) {
                return true;
            }
        }
        return false;
    }
}
