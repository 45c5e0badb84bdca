/*
 * When a player right-clicks, with an axe, a block that has a stripped form, the server spawns one
 * bark item on top of that block. The handler neither cancels the event nor strips the block
 * itself, so the bark comes alongside the normal stripping.
 */
package me.melrorix.shrooms.common.event;

import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber(modid = "shrooms")
public class StrippingDropHandler {

    @SubscribeEvent
    public static void onLogStripped(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        ItemStack usedItem = event.getItemStack();

        // Check usar axe
        if (!(usedItem.getItem() instanceof AxeItem))
            return;

        // Obtener bloque antes de stripearlo
        BlockState originalState = level.getBlockState(pos);

        // Obtener el estado logico stripped
        BlockState strippedState = AxeItem.getAxeStrippingState(originalState);

        // Con escudo en la otra mano y sin agacharse, el hacha no stripea
        if (event.getHand() == InteractionHand.MAIN_HAND
                && event.getEntity().getOffhandItem().is(Items.SHIELD)
                && !event.getEntity().isSecondaryUseActive())
            return;

        // A null stripped state means the block has no stripped form. The client is skipped so
        // that the bark entity is created once, by the server.
        if (strippedState != null && !level.isClientSide()) {
            // Generar custom drop
            ItemStack drop = new ItemStack(ItemsRegistry.BARK.get());
            // The drop sits centred on the block's top face; block 10, 64, -3 gives 10.5, 65.0,
            // -2.5.
            ItemEntity dropEntity = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5, drop);
            level.addFreshEntity(dropEntity);
        }
    }
}
