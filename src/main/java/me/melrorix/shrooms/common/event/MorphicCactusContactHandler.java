/*
 * On the server, each tick that a dropped morphic cactus item overlaps living mobs, the item draws
 * juice from one of them.
 */
package me.melrorix.shrooms.common.event;

import me.melrorix.shrooms.common.item.MorphicCactusItem;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber(modid = "shrooms")
public final class MorphicCactusContactHandler {

    private MorphicCactusContactHandler() {
    }

    @SubscribeEvent
    public static void onDroppedCactusTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof ItemEntity itemEntity)
                || itemEntity.level().isClientSide()
                || !(itemEntity.getItem().getItem() instanceof MorphicCactusItem)) {
            return;
        }

        // The item's box grows by 0.1 to catch touching mobs. The lowest entity id wins, so
        // exactly one mob is chosen per tick, and the same mob each tick while the same mobs touch
        // it.
        itemEntity.level()
                .getEntitiesOfClass(Mob.class, itemEntity.getBoundingBox().inflate(0.1D))
                .stream()
                .filter(LivingEntity::isAlive)
                .min((a, b) -> Integer.compare(a.getId(), b.getId()))
                .ifPresent(mob -> MorphicCactusItem.drawJuice(itemEntity.getItem(), mob));
    }
}
