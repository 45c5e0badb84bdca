/*
 * Hooks the mod's client rendering into the game. registerRenderers binds the listed entity and
 * block entity types to their renderer constructors, and registerGuiLayersEvent inserts four HUD
 * layers beneath vanilla ones. Two further handlers suppress vanilla drawing: the crosshair while
 * the aureatic staff is in use without a ready move, and the first-person hand while it holds the
 * spore spyglass. The layer objects are single static instances shared for the whole client
 * session.
 */
package me.melrorix.shrooms.client.registry;

import me.melrorix.shrooms.Constants;
import me.melrorix.shrooms.client.layer.entropy.EntropyRingHud;
import me.melrorix.shrooms.client.layer.spyglass.SporeSpyglassLayer;
import me.melrorix.shrooms.client.layer.spyglass.SporeprintLayer;
import me.melrorix.shrooms.client.layer.spyglass.StaffSpellHud;
import me.melrorix.shrooms.client.renderer.block.KnowledgeDigesterRenderer;
import me.melrorix.shrooms.client.renderer.block.LoveSprinklerRenderer;
import me.melrorix.shrooms.client.renderer.block.MagicCauldronRenderer;
import me.melrorix.shrooms.client.renderer.block.photophago.PhotophagoRenderer;
import me.melrorix.shrooms.client.renderer.block.sporevessel.SporeVesselRenderer;
import me.melrorix.shrooms.client.renderer.entity.RenderBlank;
import me.melrorix.shrooms.client.renderer.entity.broom.BroomEntityRenderer;
import me.melrorix.shrooms.client.renderer.entity.codexholder.CodexHolderEntityRenderer;
import me.melrorix.shrooms.client.renderer.entity.george.GeorgeGhoulRenderer;
import me.melrorix.shrooms.client.renderer.entity.gnome.GnomeEntityRenderer;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.common.registry.EntityRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.StorageRegistry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.ItemEntityRenderer;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

@EventBusSubscriber(value = Dist.CLIENT, modid = "shrooms")
public class RendererRegistry {
    /**
     * Despite the field names, these four identifiers serve only as the layer ids passed to
     * registerBelow, and each must differ from the others.
     */
    private static final Identifier texture = Constants.prefix("hud/");
    private static final Identifier sporeprintTexture = Constants.prefix("hudother/");
    private static final Identifier staffSpellTexture = Constants.prefix("staff_spell");
    private static final Identifier entropyRingTexture = Constants.prefix("entropy_ring");
    
    /**
     * One instance per layer, created when the class loads and reused for every render of that
     * layer.
     */
    private static final SporeSpyglassLayer spyglassLayer = new SporeSpyglassLayer();
    private static final SporeprintLayer sporeprintLayer = new SporeprintLayer();
    private static final StaffSpellHud staffSpellLayer = new StaffSpellHud();
    private static final EntropyRingHud entropyRingLayer = new EntropyRingHud();
    
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // ENTITIES
        event.registerEntityRenderer(EntityRegistry.GNOME.get(), GnomeEntityRenderer::new);
        event.registerEntityRenderer(EntityRegistry.CODEX_HOLDER.get(), CodexHolderEntityRenderer::new);
        event.registerEntityRenderer(EntityRegistry.BROOM.get(), BroomEntityRenderer::new);
        
        // BLOCKS
        event.registerBlockEntityRenderer(BlockRegistry.CONDENSER_ENTITY.get(), CondenserEntityRenderer::new);
        event.registerBlockEntityRenderer(BlockRegistry.SPORE_VESSEL_ENTITY.get(), SporeVesselRenderer::new);
        event.registerBlockEntityRenderer(BlockRegistry.PHOTOPHAGO_ENTITY.get(), PhotophagoRenderer::new);
        event.registerBlockEntityRenderer(BlockRegistry.MAGIC_CAULDRON_ENTITY.get(), MagicCauldronRenderer::new);
        event.registerBlockEntityRenderer(BlockRegistry.KNOWLEDGE_DIGESTER_ENTITY.get(), KnowledgeDigesterRenderer::new);
        event.registerBlockEntityRenderer(BlockRegistry.LOVE_SPRINKLER_ENTITY.get(), LoveSprinklerRenderer::new);
        
        event.registerEntityRenderer(EntityRegistry.ENTITY_FOLLOW_PROJ.get(), RenderBlank::new);
        event.registerEntityRenderer(EntityRegistry.GEORGE_GHOUL.get(), GeorgeGhoulRenderer::new);
        // Kokedama balls reuse the vanilla item entity renderer rather than a renderer of their
        // own.
        event.registerEntityRenderer(EntityRegistry.KOKEDAMA_BALL.get(), ItemEntityRenderer::new);
    }
    
    @SubscribeEvent
    public static void registerGuiLayersEvent(final RegisterGuiLayersEvent event) {
        // The first three layers sit beneath the hotbar. The staff spell layer sits beneath the
        // crosshair, which hideCrosshairWhileSelectingSpell may cancel.
        event.registerBelow(VanillaGuiLayers.HOTBAR, texture, spyglassLayer);
        event.registerBelow(VanillaGuiLayers.HOTBAR, sporeprintTexture, sporeprintLayer);
        event.registerBelow(VanillaGuiLayers.HOTBAR, entropyRingTexture, entropyRingLayer);
        event.registerBelow(VanillaGuiLayers.CROSSHAIR, staffSpellTexture, staffSpellLayer);
    }
    
    @SubscribeEvent
    public static void hideCrosshairWhileSelectingSpell(final RenderGuiLayerEvent.Pre event) {
        // The Pre event fires for every GUI layer, so every layer except the crosshair passes
        // through untouched.
        if (!event.getName().equals(VanillaGuiLayers.CROSSHAIR)) return;
        final var player = Minecraft.getInstance().player;
        if (player == null) return;
        
        if (player.isUsingItem()) {
            // getUseItem returns the stack currently being used, which may be in either hand.
            var staffStack = player.getUseItem();
            if (staffStack.is(ItemsRegistry.AUREATIC_STAFF.get())) {
                // A missing ready-move component reads as null. The crosshair is hidden only while
                // the staff is in use and no move is stored, and it shows again once a move is set
                // or use stops.
                if (staffStack.get(StorageRegistry.READY_STAFF_MOVE.get()) == null) {
                    event.setCanceled(true);
                }
            }
        }
    }
    
    @EventBusSubscriber(value = Dist.CLIENT, modid = "shrooms")
    public static class VanillaRenderRegistry {
        @SubscribeEvent
        public static void onRenderHandEvent(final RenderHandEvent event) {
            // Items are single registered instances, so equals matches exactly the registered
            // spyglass. The event fires per hand, so only a hand holding the spyglass is hidden.
            if (event.getItemStack().getItem().equals(ItemsRegistry.SPORE_SPYGLASS.get())) {
                event.setCanceled(true);
            }
        }
    }
}
