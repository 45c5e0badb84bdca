/*
 * On the server, each tick a dropped book lies in a spore blossom above a water cauldron, or in a
 * water cauldron below a spore blossom, its stack is replaced with a codex mycelium.
 */
package me.melrorix.shrooms.common.event;

import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber(modid = "shrooms")
public class OnCodexCraftAttemptEvent {


    @SubscribeEvent
    public static void onItemDropped(EntityTickEvent.Post event) {
        Level level = event.getEntity().level();
        if (level.isClientSide()) {
            return;
        }

        if (event.getEntity() instanceof ItemEntity itemEntity) {
            // Only the item type is checked, and the replacement stack has count 1, so a dropped
            // stack of 5 books yields a single codex.
            if(!itemEntity.getItem().getItem().equals(Items.BOOK))
                return;
            BlockPos position = itemEntity.blockPosition();
            //Check if the item is in a spore_blossom block
            boolean bookInBlossom = level.getBlockState(position).is(Blocks.SPORE_BLOSSOM) && level.getBlockState(position.below()).is(Blocks.WATER_CAULDRON);
            //Check if the item is in a water_cauldron block
            boolean bookInCauldron = level.getBlockState(position).is(Blocks.WATER_CAULDRON) && level.getBlockState(position.above()).is(Blocks.SPORE_BLOSSOM);

            if (bookInBlossom || bookInCauldron) {
                itemEntity.setItem(new ItemStack(ItemsRegistry.CODEX_MYCELIUM.get()));
            }
        }
    }


}
