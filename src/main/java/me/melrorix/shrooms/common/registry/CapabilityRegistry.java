/*
 * Exposes the magic cauldron block entity's tank to other blocks and pipes as a fluid capability.
 * The annotation subscribes the static handler to the capability registration event for the
 * "shrooms" mod.
 */
package me.melrorix.shrooms.common.registry;

import me.melrorix.shrooms.common.entity.MagicCauldronEntity;

import net.minecraft.core.Direction;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.transfer.ResourceHandler;

@EventBusSubscriber(modid = "shrooms")
public class CapabilityRegistry {

    @SubscribeEvent
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Calls get() on the block entity type holder here, inside the event, which runs after the
        // types have been registered.
        event.registerBlockEntity(
                Capabilities.Fluid.BLOCK,
                BlockRegistry.MAGIC_CAULDRON_ENTITY.get(),
                (blockEntity, side) -> tankOf(blockEntity, side)
        );
    }

    /**
     * The direction is never read, so every face, and any null side, gets the same tank object.
     */
    private static ResourceHandler tankOf(MagicCauldronEntity entity, Direction direction) {
        return entity.tank;
    }
}
