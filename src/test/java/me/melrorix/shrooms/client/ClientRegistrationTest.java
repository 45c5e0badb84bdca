/*
 * Reads the registration events the host recorded while it loaded and checks two things for each.
 * First, each registry's key set must match what the mod registers. Second, each registered
 * factory is called and its product is drawn into collectors and extractors that keep nothing, so
 * a test passes as long as nothing throws. One host and one block position are shared by all
 * tests. Each test that places a block removes it from ORIGIN before it ends.
 */
package me.melrorix.shrooms.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.mojang.blaze3d.vertex.PoseStack;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import me.melrorix.shrooms.Constants;
import me.melrorix.shrooms.client.HyphaeBoltParticleOptions;
import me.melrorix.shrooms.client.registry.ClientModels;
import me.melrorix.shrooms.client.registry.GUIRegistry;
import me.melrorix.shrooms.client.screen.photophago.PhotophagoMenu;
import me.melrorix.shrooms.client.screen.researchtable.ResearchTableMenu;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.common.registry.EntityRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.ParticleRegistry;
import me.melrorix.shrooms.common.tooltip.UnitsTooltipComponent;
import me.melrorix.shrooms.host.ExampleHost;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;
import me.melrorix.shrooms.spore.sporecontainer.HomogeneousSporeContainer;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * After the example loads, each client registration sits where the host looks for it, and the
 * host's call into it (drawing into the stand-in, which keeps no picture) goes through.
 */
class ClientRegistrationTest {
    /**
     * Set once in the before-all hook and read by every test, both for its level and player and
     * for the events it recorded while loading.
     */
    private static ExampleHost host;
    /**
     * Every test places its block here in turn, which replaces whatever block was there, and
     * removes it again when it is done.
     */
    private static final BlockPos ORIGIN = new BlockPos(4000, 64, 4000);
    /**
     * All three submit methods do nothing, so renderers run their full submit path while the test
     * checks only that no exception is thrown.
     */
    private static final SubmitNodeCollector COLLECTOR = new SubmitNodeCollector() {
        @Override
        public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        }

        @Override
        public void submitModelPart(ModelPart part, PoseStack poseStack, RenderType renderType,
                                    int light, int overlay, TextureAtlasSprite sprite, int color,
                                    ModelFeatureRenderer.CrumblingOverlay crumbling) {
        }

        @Override
        public void submitText(PoseStack poseStack, float x, float y, FormattedCharSequence text, boolean dropShadow,
                               Font.DisplayMode mode, int light, int color, int background, int outline) {
        }
    };

    /**
     * Shared by every renderer submit; the before-all hook places it 2 blocks above ORIGIN and 3
     * along +z, which gives (4000, 66, 4003).
     */
    private static final CameraRenderState CAMERA = new CameraRenderState();

    @BeforeAll
    static void load() {
        host = ExampleHost.start();
        CAMERA.pos = new Vec3(ORIGIN.getX(), ORIGIN.getY() + 2, ORIGIN.getZ() + 3);
    }

    /**
     * Scans the recorded events in the order they were posted and returns the first one of the
     * given type, for example the first RegisterMenuScreensEvent; if no such event was posted,
     * orElseThrow fails the test.
     */
    private static <T extends Event> T event(Class<T> type) {
        return host.loadingEvents.stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void everyEntityAndBlockEntityRendererIsRegisteredAndDraws() {
        // Every entity type in the mod's registry must have a renderer provider; the assertion
        // message carries the registry key of the type that is missing one.
        var renderers = event(EntityRenderersEvent.RegisterRenderers.class);
        // The context is built from the client's item model resolver and an empty map.
        var context = new EntityRendererProvider.Context(Minecraft.getInstance().getItemModelResolver(), Map.of());
        for (var holder : EntityRegistry.ENTITIES.getEntries()) {
            EntityType<?> type = holder.get();
            EntityRendererProvider provider = renderers.getEntityRenderers().get(type);
            assertNotNull(provider, holder.getKey().toString());
            EntityRenderer renderer = provider.create(context);
            // Each entity is created in the host's level and moved to ORIGIN, then its render
            // state is built at partial tick 0 and submitted with the shared camera.
            Entity entity = type.create(host.level, EntitySpawnReason.LOAD);
            entity.setPos(ORIGIN.getX(), ORIGIN.getY(), ORIGIN.getZ());
            renderer.submit(renderer.createRenderState(entity, 0), new PoseStack(), COLLECTOR, CAMERA);
        }

        var blockEntityRenderers = renderers.getBlockEntityRenderers();
        // Exactly these six block entity types have renderers, and any extra or missing type fails
        // the equality check.
        assertEquals(Set.of(BlockRegistry.CONDENSER_ENTITY.get(), BlockRegistry.SPORE_VESSEL_ENTITY.get(), BlockRegistry.PHOTOPHAGO_ENTITY.get(),
                BlockRegistry.MAGIC_CAULDRON_ENTITY.get(), BlockRegistry.KNOWLEDGE_DIGESTER_ENTITY.get(), BlockRegistry.LOVE_SPRINKLER_ENTITY.get()),
                blockEntityRenderers.keySet());
        // Only blocks that are EntityBlocks are placed; a block whose block entity type has no
        // renderer is skipped after it is placed.
        for (var holder : BlockRegistry.BLOCKS.getEntries()) {
            if (!(holder.get() instanceof EntityBlock)) continue;
            host.level.setBlockAndUpdate(ORIGIN, holder.get().defaultBlockState());
            BlockEntity blockEntity = host.level.getBlockEntity(ORIGIN);
            BlockEntityRendererProvider provider = blockEntityRenderers.get(blockEntity.getType());
            if (provider == null) continue;
            BlockEntityRenderer renderer = provider.create(new BlockEntityRendererProvider.Context());
            var state = renderer.createRenderState();
            // The state is extracted at partial tick 0 with the camera at zero and a null last
            // argument, so each renderer must accept that null.
            renderer.extractRenderState(blockEntity, state, 0, Vec3.ZERO, null);
            renderer.submit(state, new PoseStack(), COLLECTOR, CAMERA);
        }
        // Only the last block placed is still at ORIGIN, since each placement replaced the one
        // before it.
        host.level.removeBlock(ORIGIN, false);
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void everyMenuHasAScreenAndEveryGuiLayerDraws() {
        var screens = event(RegisterMenuScreensEvent.class).getScreens();
        // The screen keys must be exactly the menu types held in MENU_REGISTRY.
        assertEquals(GUIRegistry.MENU_REGISTRY.getEntries().stream().map(holder -> holder.get()).collect(Collectors.toSet()), screens.keySet());
        // Only two menu types are mapped here; a third one that has a screen would make blocks.get
        // return null, and the loop would then fail on defaultBlockState.
        Map<MenuType<?>, Block> blocks = Map.of(
                GUIRegistry.RESEARCH_TABLE_MENU.get(), BlockRegistry.RESEARCH_TABLE.get(),
                GUIRegistry.PHOTOPHAGO_MENU.get(), BlockRegistry.PHOTOPHAGO.get());
        for (var entry : screens.entrySet()) {
            host.level.setBlockAndUpdate(ORIGIN, blocks.get(entry.getKey()).defaultBlockState());
            // The buffer carries only ORIGIN, which the menu constructors read to find the block
            // placed just above.
            var buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), host.level.registryAccess());
            buffer.writeBlockPos(ORIGIN);
            // Any menu type other than the photophago's is built as a research table menu.
            AbstractContainerMenu menu = entry.getKey() == GUIRegistry.PHOTOPHAGO_MENU.get()
                    ? new PhotophagoMenu(1, host.player.getInventory(), buffer)
                    : new ResearchTableMenu(1, host.player.getInventory(), buffer);
            // The raw cast lets the stored constructor take the menu without its type arguments;
            // the title is a plain literal.
            Screen screen = ((MenuScreens.ScreenConstructor) entry.getValue()).create(menu, host.player.getInventory(), Component.literal("menu"));
            // The screen is laid out at 320 by 240 before it is drawn, then drawn with the mouse
            // at (10, 10) and a partial tick of 0.
            screen.init(320, 240);
            screen.extractRenderState(new GuiGraphicsExtractor(320, 240), 10, 10, 0);
        }
        host.level.removeBlock(ORIGIN, false);

        var layers = event(RegisterGuiLayersEvent.class);
        // Four custom layers are expected: three are placed below the hotbar and the staff spell
        // layer below the crosshair.
        assertEquals(Map.of(Constants.prefix("hud/"), VanillaGuiLayers.HOTBAR, Constants.prefix("hudother/"), VanillaGuiLayers.HOTBAR,
                Constants.prefix("entropy_ring"), VanillaGuiLayers.HOTBAR, Constants.prefix("staff_spell"), VanillaGuiLayers.CROSSHAIR),
                layers.getPlacedBelow());
        // The spyglass is in the main hand while every layer renders, and the hand is emptied
        // afterwards so later tests start without it.
        Minecraft.getInstance().player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemsRegistry.SPORE_SPYGLASS.get()));
        // The DeltaTracker has no overrides and relies on the interface's default methods.
        layers.getLayers().values().forEach(layer -> layer.render(new GuiGraphicsExtractor(320, 240), new DeltaTracker() {}));
        Minecraft.getInstance().player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void tintSourcesTooltipFactoryParticleProviderAndStandaloneModelsAreRegistered() {
        var tints = event(RegisterColorHandlersEvent.ItemTintSources.class).getTintSources();
        // Exactly three tint source ids are expected.
        assertEquals(Set.of(Constants.prefix("spore_flask_color"), Constants.prefix("color"), Constants.prefix("predominant_primal_spore_color")), tints.keySet());
        ItemStack flask = HomogeneousSporeContainer.filledFlaskOfType(SporeType.FIRE);
        // Decoded from an empty map, the flask tint reports fire's colour for a flask filled with
        // fire spores.
        ItemTintSource flaskTint = tints.get(Constants.prefix("spore_flask_color")).decodeFrom(Map.of());
        assertEquals(SporeType.FIRE.getColor(), flaskTint.calculate(flask, Minecraft.getInstance().level, host.player));
        for (var codec : tints.values()) {
            // Each codec, including the flask one a second time, is decoded from a map with color
            // set to 255 and run once; only the absence of an exception is checked.
            ItemTintSource tint = codec.decodeFrom(Map.of("color", 255));
            tint.calculate(flask, Minecraft.getInstance().level, host.player);
        }

        var factory = event(RegisterClientTooltipComponentFactoriesEvent.class).getFactories().get(UnitsTooltipComponent.class);
        // The tooltip holds 3 fire units and 1 air unit; its image is extracted into a 100 by 40
        // box at the origin, then its text is extracted.
        var tooltip = factory.apply(new UnitsTooltipComponent(List.of(new SporeUnit(3, SporeType.FIRE), new SporeUnit(1, SporeType.AIR))));
        tooltip.extractImage(Minecraft.getInstance().font, 0, 0, 100, 40, new GuiGraphicsExtractor(320, 240));
        tooltip.extractText(new GuiGraphicsExtractor(320, 240), Minecraft.getInstance().font, 0, 0);

        // The hyphae bolt is expected to be the only particle type with a sprite set provider.
        var particles = event(RegisterParticleProvidersEvent.class).getSpriteSetProviders();
        assertEquals(Set.of(ParticleRegistry.HYPHAE_BOLT.get()), particles.keySet());
        // The sprite set passed in returns null for every age and lifetime, so the provider must
        // build a particle without a sprite.
        ParticleProvider provider = particles.get(ParticleRegistry.HYPHAE_BOLT.get()).apply((age, lifetime) -> null);
        // The particle is created at the origin with zero speed, using the host level's random
        // source.
        Particle bolt = provider.createParticle(new HyphaeBoltParticleOptions(new Vec3(1, 1, 1), 0.8, 3, 0xFFFFFFFF, "skip"),
                Minecraft.getInstance().level, 0, 0, 0, 0, 0, 0, host.level.getRandom());
        // Four ticks run the particle's update logic past its creation.
        for (int tick = 0; tick < 4; tick++) {
            bolt.tick();
        }

        var models = event(ModelEvent.RegisterStandalone.class).getModels();
        // Each of these eleven standalone model keys must be registered; any extra keys in the map
        // are not checked, and Set.of would throw if a key were listed twice.
        for (var key : Set.of(ClientModels.PHOTOPHAGO_ITEM_PAD, ClientModels.PHOTOPHAGO_RING, ClientModels.KNOWLEDGE_DIGESTER,
                ClientModels.KNOWLEDGE_DIGESTER_BRAIN, ClientModels.KNOWLEDGE_DIGESTER_GOO, ClientModels.KNOWLEDGE_DIGESTER_GOO_ROUNDS,
                ClientModels.LOVE_SPRINKLER, ClientModels.PUSH_MODIFIER, ClientModels.PULL_MODIFIER, ClientModels.TAG_MODIFIER, ClientModels.VOID_MODIFIER)) {
            assertNotNull(models.get(key));
        }
    }
}
