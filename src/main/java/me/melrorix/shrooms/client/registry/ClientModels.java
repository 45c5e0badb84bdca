/*
 * Wires client-only model and tooltip hooks. At model loading, registerStandalone binds each
 * shared key to an unbaked quad model read from a resource path, so renderers can later fetch the
 * baked quads with the same key instance. While a tooltip is gathered, onGather asks
 * SporeSpyglassLensItem whether the local player may see the hovered stack's composition, and if
 * so it appends a UnitsTooltipComponent. registerFactories tells the client to draw that component
 * with UnitsClientTooltipComponent, so both hooks must stay registered for the tooltip line to
 * appear.
 */
package me.melrorix.shrooms.client.registry;

import com.mojang.datafixers.util.Either;

import me.melrorix.shrooms.Constants;
import me.melrorix.shrooms.client.tooltip.UnitsClientTooltipComponent;
import me.melrorix.shrooms.common.item.SporeSpyglassLensItem;
import me.melrorix.shrooms.common.tooltip.UnitsTooltipComponent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.neoforged.neoforge.client.event.RenderTooltipEvent;
import net.neoforged.neoforge.client.model.standalone.SimpleUnbakedStandaloneModel;
import net.neoforged.neoforge.client.model.standalone.StandaloneModelKey;

@EventBusSubscriber(modid = "shrooms", value = Dist.CLIENT)
public final class ClientModels {
    
    /**
     * Each key is a single constant instance, and the registration below and any later lookup of
     * the baked model must use the same field. The supplied string is the key's name.
     */
    public static final StandaloneModelKey<QuadCollection> PHOTOPHAGO_ITEM_PAD = new StandaloneModelKey<>(() -> "[shrooms client models] photophago/photophago_item_pad");
    public static final StandaloneModelKey<QuadCollection> PHOTOPHAGO_RING = new StandaloneModelKey<>(() -> "[shrooms client models] photophago/photophago_ring");
    public static final StandaloneModelKey<QuadCollection> KNOWLEDGE_DIGESTER = new StandaloneModelKey<>(() -> "[shrooms client models] knowledge_digester");
    public static final StandaloneModelKey<QuadCollection> KNOWLEDGE_DIGESTER_BRAIN = new StandaloneModelKey<>(() -> "[shrooms client models] knowledge_digester_brain");
    public static final StandaloneModelKey<QuadCollection> KNOWLEDGE_DIGESTER_GOO = new StandaloneModelKey<>(() -> "[shrooms client models] knowledge_digester_goo");
    public static final StandaloneModelKey<QuadCollection> KNOWLEDGE_DIGESTER_GOO_ROUNDS = new StandaloneModelKey<>(() -> "[shrooms client models] knowledge_digester_goo_rounds");
    public static final StandaloneModelKey<QuadCollection> LOVE_SPRINKLER = new StandaloneModelKey<>(() -> "[shrooms client models] love_sprinkler");
    public static final StandaloneModelKey<QuadCollection> PUSH_MODIFIER = new StandaloneModelKey<>(() -> "[shrooms client models] modifiers/push_modifier");
    public static final StandaloneModelKey<QuadCollection> PULL_MODIFIER = new StandaloneModelKey<>(() -> "[shrooms client models] modifiers/pull_modifier");
    public static final StandaloneModelKey<QuadCollection> TAG_MODIFIER = new StandaloneModelKey<>(() -> "[shrooms client models] modifiers/tag_modifier");
    public static final StandaloneModelKey<QuadCollection> VOID_MODIFIER = new StandaloneModelKey<>(() -> "[shrooms client models] modifiers/void_modifier");
    
    @SubscribeEvent
    static void registerStandalone(ModelEvent.RegisterStandalone evt) {
        // These seven paths sit under block/, while the four modifier models below are read from
        // bare names with no folder.
        evt.register(PHOTOPHAGO_ITEM_PAD, SimpleUnbakedStandaloneModel.quadCollection(Constants.prefix("block/photophago/photophago_item_pad")));
        evt.register(PHOTOPHAGO_RING, SimpleUnbakedStandaloneModel.quadCollection(Constants.prefix("block/photophago/photophago_ring")));
        evt.register(KNOWLEDGE_DIGESTER, SimpleUnbakedStandaloneModel.quadCollection(Constants.prefix("block/knowledge_digester")));
        evt.register(KNOWLEDGE_DIGESTER_BRAIN, SimpleUnbakedStandaloneModel.quadCollection(Constants.prefix("block/knowledge_digester_brain")));
        evt.register(KNOWLEDGE_DIGESTER_GOO, SimpleUnbakedStandaloneModel.quadCollection(Constants.prefix("block/knowledge_digester_goo")));
        evt.register(KNOWLEDGE_DIGESTER_GOO_ROUNDS, SimpleUnbakedStandaloneModel.quadCollection(Constants.prefix("block/knowledge_digester_goo_rounds")));
        evt.register(LOVE_SPRINKLER, SimpleUnbakedStandaloneModel.quadCollection(Constants.prefix("block/love_sprinkler")));
        
        evt.register(PUSH_MODIFIER, SimpleUnbakedStandaloneModel.quadCollection(Constants.prefix("push_modifier")));
        evt.register(PULL_MODIFIER, SimpleUnbakedStandaloneModel.quadCollection(Constants.prefix("pull_modifier")));
        evt.register(TAG_MODIFIER, SimpleUnbakedStandaloneModel.quadCollection(Constants.prefix("tag_modifier")));
        evt.register(VOID_MODIFIER, SimpleUnbakedStandaloneModel.quadCollection(Constants.prefix("void_modifier")));
    }
    
    @SubscribeEvent
    public static void onGather(RenderTooltipEvent.GatherComponents event) {
        // The client player is null when no world is loaded, for example for tooltips drawn on
        // menus outside a game, so there is no one to test visibility against.
        final var player = Minecraft.getInstance().player;
        if (player == null)
            return;
        
        // Returns an optional. When it is empty the tooltip is left untouched; when it is present
        // it supplies the amounts whose units are shown.
        final var composition = SporeSpyglassLensItem.compositionVisibleTo(player, event.getItemStack());
        
        composition.ifPresent(amountToRender -> {
            final var units = amountToRender.getUnits();
            // Each tooltip element is an Either of text or component. Right holds a component,
            // which the factory registered in registerFactories turns into a drawable one.
            event.getTooltipElements().add(Either.right(new UnitsTooltipComponent(units)));
        });
    }
    
    @SubscribeEvent
    public static void registerFactories(RegisterClientTooltipComponentFactoriesEvent event) {
        // Without this mapping, the UnitsTooltipComponent added in onGather would have no client
        // renderer.
        event.register(UnitsTooltipComponent.class, UnitsClientTooltipComponent::new);
    }
}
