/*
 * Serves as the mod entry point. The constructor configures and starts the NeoForge test framework
 * on the mod event bus, registers the common config and passes the bus to the registry
 * bootstrapper. A nested client-only subscriber registers a tint source for spore flasks and
 * forwards custom-geometry rendering to the spore HUD. On each client tick it also draws the held
 * stick connection whenever a world and a player exist.
 */
package me.melrorix.shrooms;

import com.mojang.serialization.MapCodec;

import java.nio.file.Path;

import me.melrorix.shrooms.client.renderer.hud.SporeAmountHud;
import me.melrorix.shrooms.common.item.StickySlimyStick;
import me.melrorix.shrooms.common.registry.RegistryBootstraper;
import me.melrorix.shrooms.spore.sporecontainer.HomogeneousSporeContainer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.SubmitCustomGeometryEvent;
import net.neoforged.testframework.conf.ClientConfiguration;
import net.neoforged.testframework.conf.Feature;
import net.neoforged.testframework.conf.FrameworkConfiguration;
import net.neoforged.testframework.conf.MissingDescriptionAction;
import net.neoforged.testframework.summary.GitHubActionsStepSummaryDumper;
import net.neoforged.testframework.summary.JUnitSummaryDumper;

import org.lwjgl.glfw.GLFW;

@Mod(Constants.modId)
public class ShroomsMod {

    public ShroomsMod(IEventBus modEventBus, ModContainer modContainer) {

        // The tests are grouped under shrooms:tests, with J toggling the overlay and N opening the
        // manager. Results are written as JUnit reports under tests/ and as a GitHub Actions step
        // summary, and a test without a description is treated as an error.
        final var framework = FrameworkConfiguration
          .builder(Identifier.fromNamespaceAndPath(Constants.modId, "tests"))
          .clientConfiguration(
            () -> ClientConfiguration.builder()
              .toggleOverlayKey(GLFW.GLFW_KEY_J)
              .openManagerKey(GLFW.GLFW_KEY_N)
              .build()

          )
          .enable(
            Feature.CLIENT_SYNC,
            Feature.CLIENT_MODIFICATIONS,
            Feature.TEST_STORE
          )
          .dumpers(
            new JUnitSummaryDumper(Path.of("tests/")),
            new GitHubActionsStepSummaryDumper()
          )
          .onMissingDescription(MissingDescriptionAction.ERROR)
          .build()
          .create();

        // The framework has to be initialised with the mod bus so that its own listeners are
        // registered alongside the mod's.
        framework.init(modEventBus, modContainer);

        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        RegistryBootstraper.registerEvents(modEventBus);
    }

    @EventBusSubscriber(modid = Constants.modId, value = Dist.CLIENT)
    public static class RegistrationHandler {

        /**
         * Item model definitions refer to this tint source by this id, which is also the key the
         * codec is registered under.
         */
        private static final Identifier ID = Constants.prefix("spore_flask_color");

        @SubscribeEvent
        public static void registerColorHandlersEvent(final RegisterColorHandlersEvent.ItemTintSources event) {
            event.register(ID, SporeFlaskItemColor.CODEC);
        }

        private static class SporeFlaskItemColor implements ItemTintSource {

            /**
             * The unit codec carries no fields, so a model only has to name the type, and each
             * decode creates a fresh, stateless instance.
             */
            public static final MapCodec<SporeFlaskItemColor> CODEC = MapCodec.unit(SporeFlaskItemColor::new);

            @Override
            public int calculate(ItemStack pStack, ClientLevel level, LivingEntity entity) {
                // The tint comes from the spore type in the amount the flask would transfer; when
                // no spore is set, 0 is returned instead of calling getColor on null.
                var s = HomogeneousSporeContainer.from(pStack).amountToTransfer().spore;
                if (s == null) return 0;
                return s.getColor();
            }

            @Override
            public MapCodec<? extends ItemTintSource> type() {
                return CODEC;
            }
        }


        @SubscribeEvent
        public static void onRenderWorld(SubmitCustomGeometryEvent event) {
            SporeAmountHud.onRenderWorld(event);
        }

        @SubscribeEvent
        public static void onClientTick(final ClientTickEvent.Post event) {
            Minecraft minecraft = Minecraft.getInstance();

            // Outside a world, for example on the title screen, level and player are null, so the
            // tick does nothing.
            if (minecraft.level == null || minecraft.player == null) {
                return;
            }

            StickySlimyStick.renderHeldConnection(minecraft.level, minecraft.player);
        }


    }
}
