package me.melrorix.shrooms.host;

import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import me.melrorix.shrooms.Constants;
import me.melrorix.shrooms.ShroomsMod;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.registries.datamaps.RegisterDataMapTypesEvent;

/**
 * Does the host's part for the shrooms mod, as a single-player client would: builds the mod bus
 * and the game bus, constructs the mod, registers its event subscribers, posts the loading events
 * it listens to, then sets up a level with a player in it. The tests load the mod through here.
 */
public final class ExampleHost {
    public final IEventBus modBus;
    public final ModContainer container;
    public final ShroomsMod mod;
    public final List<Event> loadingEvents = new ArrayList<>();
    public final MinecraftServer server;
    public final ServerLevel level;
    public final ServerPlayer player;

    private static ExampleHost started;

    /**
     * The host loads a mod once per run, so every caller shares the one started host.
     */
    public static synchronized ExampleHost start() {
        if (started == null) {
            started = new ExampleHost();
        }
        return started;
    }

    private ExampleHost() {
        modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        container = new ModContainer(Constants.modId);
        mod = new ShroomsMod(modBus, container);
        registerSubscribers();

        post(new DataPackRegistryEvent.NewRegistry());
        // Data components and attachment types come first, since items and blocks name them in
        // their properties; blocks and entity types come before the items built on them (block
        // items, spawn eggs).
        List<Registry<?>> registries = new ArrayList<>(BuiltInRegistries.REGISTRY.stream().toList());
        registries.sort(Comparator.comparingInt(ExampleHost::registrationOrder));
        for (Registry<?> registry : registries) {
            post(new RegisterEvent(registry.key(), registry));
        }
        post(new RegisterDataMapTypesEvent());
        post(new RegisterPayloadHandlersEvent());
        post(new RegisterCapabilitiesEvent());
        post(new EntityAttributeCreationEvent()).getAttributes().forEach(DefaultAttributes::put);
        post(new RegisterSpawnPlacementsEvent());
        post(new FMLCommonSetupEvent());
        post(new RegisterClientPayloadHandlersEvent());
        post(new EntityRenderersEvent.RegisterRenderers());
        post(new RegisterMenuScreensEvent());
        post(new RegisterGuiLayersEvent());
        post(new RegisterColorHandlersEvent.ItemTintSources());
        post(new RegisterClientTooltipComponentFactoriesEvent());
        post(new RegisterParticleProvidersEvent());
        post(new ModelEvent.RegisterStandalone());

        server = new MinecraftServer(new RegistryAccess());
        level = new ServerLevel(server, Level.OVERWORLD, 0L);
        server.addLevel(level);
        player = new ServerPlayer(level, GameType.SURVIVAL);
        player.setPos(0.5, 64, 0.5);
        level.addFreshEntity(player);
    }

    private static int registrationOrder(Registry<?> registry) {
        ResourceKey<?> key = registry.key();
        if (key.equals(Registries.DATA_COMPONENT_TYPE)) return 0;
        if (key.identifier().getPath().equals("attachment_types")) return 1;
        if (key.equals(Registries.BLOCK)) return 2;
        if (key.equals(Registries.ENTITY_TYPE)) return 3;
        if (key.equals(Registries.ITEM)) return 4;
        return 5;
    }

    /**
     * The game posts the mod-bus events on the mod's own bus and every other event on the game
     * bus.
     */
    public <T extends Event> T post(T event) {
        loadingEvents.add(event);
        return event instanceof IModBusEvent ? modBus.post(event) : NeoForge.EVENT_BUS.post(event);
    }

    /**
     * Finds every class of the mod marked with @EventBusSubscriber for this mod and registers
     * each of its static @SubscribeEvent methods on the bus its event belongs to. Both sides are
     * registered, since this host is a single-player client.
     */
    private void registerSubscribers() {
        for (Class<?> type : modClasses()) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber == null || !subscriber.modid().equals(Constants.modId)) {
                continue;
            }
            for (Method method : type.getDeclaredMethods()) {
                SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
                if (subscribe != null && Modifier.isStatic(method.getModifiers()) && method.getParameterCount() == 1) {
                    addListener(method, subscribe.priority(), subscribe.receiveCanceled());
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends Event> void addListener(Method method, EventPriority priority, boolean receiveCanceled) {
        Class<T> eventType = (Class<T>) method.getParameterTypes()[0];
        IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? modBus : NeoForge.EVENT_BUS;
        method.setAccessible(true);
        bus.addListener(priority, receiveCanceled, eventType, event -> {
            try {
                method.invoke(null, event);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException runtime ? runtime : new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static List<Class<?>> modClasses() {
        try {
            Path root = Path.of(ShroomsMod.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            try (Stream<Path> files = Files.walk(root)) {
                List<Class<?>> classes = new ArrayList<>();
                for (Path file : files.filter(path -> path.toString().endsWith(".class")).sorted().toList()) {
                    String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                    classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, ExampleHost.class.getClassLoader()));
                }
                return classes;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static long countOf(Registry<?> registry) {
        return registry.entrySet().stream().filter(entry -> entry.getKey().identifier().getNamespace().equals(Constants.modId)).count();
    }

    public void printLoaded(PrintStream out) {
        out.println("Loaded mod " + container.getModId() + " from " + mod.getClass().getName());
        out.println("  items:              " + countOf(BuiltInRegistries.ITEM));
        out.println("  blocks:             " + countOf(BuiltInRegistries.BLOCK));
        out.println("  block entity types: " + countOf(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        out.println("  entity types:       " + countOf(BuiltInRegistries.ENTITY_TYPE));
        out.println("  menus:              " + countOf(BuiltInRegistries.MENU));
        out.println("  payloads:           " + NetworkRegistry.registrations().size());
        out.println("  loading events:     " + loadingEvents.size());
        out.println("  level " + level.dimension().identifier() + " with player at " + player.blockPosition());
    }

    public static void main(String[] args) {
        start().printLoaded(System.out);
    }
}
