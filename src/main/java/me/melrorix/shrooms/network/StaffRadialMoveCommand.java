/*
 * Server-side handler for radial-move messages. When one arrives, the sending player's in-use item
 * is checked, and if it is the aureatic staff, the move is passed to the staff's addRadialMove for
 * that stack. The outer class only groups the handler and cannot be instantiated.
 */
package me.melrorix.shrooms.network;

import me.melrorix.shrooms.common.item.AureaticStaff;
import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class StaffRadialMoveCommand {
    private StaffRadialMoveCommand() {}

    @EventBusSubscriber(modid = "shrooms")
    public static class PacketHandler {
        @SubscribeEvent
        public static void register(RegisterPayloadHandlersEvent event) {
            event.registrar("shrooms")
                .playToServer(
                    StaffRadialMoveMessage.TYPE,
                    StaffRadialMoveMessage.STREAM_CODEC,
                    (payload, context) -> {
                        Player player = context.player();
                        // Moves are dropped unless the player is currently using an item, so a
                        // message that arrives after use has ended does nothing.
                        if (!player.isUsingItem()) return;

                        ItemStack stack = player.getUseItem();
                        // This item check is what makes the cast below hold; any other in-use item
                        // leaves the move ignored.
                        if (stack.is(ItemsRegistry.AUREATIC_STAFF.get())) {
                            ((AureaticStaff) stack.getItem()).addRadialMove(stack, payload.move());
                        }
                    }
                );
        }
    }
}
