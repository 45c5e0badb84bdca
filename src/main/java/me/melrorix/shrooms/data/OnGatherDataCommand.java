/*
 * Hooks the mod into two events: client data generation, where it registers every data provider,
 * and client tint source registration, where it registers two item tint codecs.
 */
package me.melrorix.shrooms.data;

import me.melrorix.shrooms.Constants;
import me.melrorix.shrooms.data.common.ModelRegistry;
import me.melrorix.shrooms.data.common.PredominantPrimalSporeColor;
import me.melrorix.shrooms.data.common.SporeColor;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.data.event.GatherDataEvent;

@EventBusSubscriber(modid = "shrooms")
public class OnGatherDataCommand {
    @SubscribeEvent
    public static void gatherData(GatherDataEvent.Client event) {
        event.createProvider(ModelRegistry::new);
        event.createProvider(ShroomsRecipeProvider.Runner::new);
        event.createProvider(LootTable::new);
        // The datapack entries and block tag providers are built directly, using the generator's
        // pack output and the event's lookup future.
        var output = event.getGenerator().getPackOutput();
        var explorationProvider = new BuiltInEntriesProvider(output, event.getLookupProvider());
        event.addProvider(explorationProvider);
        event.addProvider(new BlockTagRegistry(output, event.getLookupProvider()));
    }

    @SubscribeEvent
    public static void registerItemTintSources(RegisterColorHandlersEvent.ItemTintSources event) {
        // Each codec is registered under a mod-prefixed id, which item model definitions name in a
        // tint's type field.
        event.register(Constants.prefix("color"), SporeColor.MAP_CODEC);
        event.register(Constants.prefix("predominant_primal_spore_color"), PredominantPrimalSporeColor.MAP_CODEC);
    }
}
