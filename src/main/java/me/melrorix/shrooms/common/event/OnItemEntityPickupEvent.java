/*
 * When an item entity is about to be picked up, setting CAULDRON_SKIPS to null removes that
 * component from its stack, so the marker stays only while the item lies dropped.
 */
package me.melrorix.shrooms.common.event;

import me.melrorix.shrooms.common.registry.StorageRegistry;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;

@EventBusSubscriber(modid = "shrooms")
public class OnItemEntityPickupEvent {

    @SubscribeEvent
    public static void execute(ItemEntityPickupEvent.Pre event){
        // Clear the cauldron skip marker on pickup
        event.getItemEntity().getItem().set(StorageRegistry.CAULDRON_SKIPS, null);
    }
}
