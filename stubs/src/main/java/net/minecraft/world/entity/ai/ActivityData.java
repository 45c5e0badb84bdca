// Stand-in for the host class net.minecraft.world.entity.ai.ActivityData, written from the shrooms mod's calls.
package net.minecraft.world.entity.ai;

import java.util.List;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.entity.schedule.Activity;

public record ActivityData<E extends LivingEntity>(Activity activity, int priority, List<? extends BehaviorControl<? super E>> behaviors) {
    public static <E extends LivingEntity> ActivityData<E> create(Activity activity, int priority, List<? extends BehaviorControl<? super E>> behaviors) {
        return new ActivityData<>(activity, priority, behaviors);
    }
}
