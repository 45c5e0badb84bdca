/*
 * Boots the shrooms mod the way a single-player client would, then builds a server level with a
 * player and a client view of that level. The private constructor runs the whole sequence once: it
 * scans the mod's classes, constructs the mod on a fresh mod bus, wires its static subscribers,
 * and posts each loading event through post, which records it in loadingEvents. Before the server
 * exists, it then fills BuiltInRegistries.REGISTRY with tags, data maps, datapack and worldgen
 * registries and the overworld clock. The order matters because tags and data maps look entries up
 * by id, so every RegisterEvent must already have run. start hands out the one shared instance,
 * and countOf, printLoaded and runDataGeneration read its state afterward.
 */
package me.melrorix.shrooms.host;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.Objects;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import me.melrorix.shrooms.Constants;
import me.melrorix.shrooms.ShroomsMod;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.clock.WorldClocks;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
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
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import net.neoforged.neoforge.registries.datamaps.DataMapType;
import net.neoforged.neoforge.registries.datamaps.RegisterDataMapTypesEvent;

/**
 * Does the host's part for the shrooms mod, as a single-player client would: builds the mod bus
 * and the game bus, constructs the mod, registers its event subscribers, posts the loading events
 * it listens to, then sets up a level with a player in it. The tests load the mod through here.
 */
public final class ExampleHost {
    /**
     * Built with IModBusEvent as its marker type, so only events implementing that interface go
     * here; post and addListener send every other event to NeoForge.EVENT_BUS.
     */
    public final IEventBus modBus;
    /**
     * Holds every class file found under the mod's code-source root, in sorted path order;
     * registerSubscribers scans these.
     */
    public final ModContainer container;
    public final ShroomsMod mod;
    /**
     * Every event passed through post, in posting order, including the gather-data event that a
     * later runDataGeneration call adds; printLoaded reports its size.
     */
    public final List<Event> loadingEvents = new ArrayList<>();
    public final MinecraftServer server;
    public final ServerLevel level;
    public final ServerPlayer player;

    /**
     * Set only by start and never reset, so registry contents, levels and entities carry over from
     * one caller to the next.
     */
    private static ExampleHost started;

    /**
     * The host loads a mod once per run, so every caller shares the one started host.
     */
    public static synchronized ExampleHost start() {
        // The check runs under the class lock, so concurrent first calls build one host; if the
        // constructor throws, started stays null and the next call tries again.
        if (started == null) {
            started = new ExampleHost();
        }
        return started;
    }

    private ExampleHost() {
        // The game bootstraps its own blocks, items and entity types before it loads any mod.
        Objects.requireNonNull(Blocks.AIR);
        Objects.requireNonNull(Items.AIR);
        Objects.requireNonNull(EntityTypes.PLAYER);
        modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        // modClasses runs here, before the mod is constructed, so the class scan never depends on
        // mod state.
        container = new ModContainer(Constants.modId, modClasses());
        mod = new ShroomsMod(modBus, container);
        // Subscribers are wired after the mod's constructor and before the first post, so
        // annotated static listeners see every loading event.
        registerSubscribers();

        // The NewRegistry event is posted first, but its result is held until after tags are
        // bound.
        DataPackRegistryEvent.NewRegistry dataPackRegistries = post(new DataPackRegistryEvent.NewRegistry());
        // Data components and attachment types come first, since items and blocks name them in
        // their properties; blocks and entity types come before the items built on them (block
        // items, spawn eggs).
        List<Registry<?>> registries = new ArrayList<>(BuiltInRegistries.REGISTRY.stream().toList());
        // List.sort is stable, so registries that share a rank keep their order from
        // BuiltInRegistries.REGISTRY; only the five ranked keys move to the front.
        registries.sort(Comparator.comparingInt(ExampleHost::registrationOrder));
        for (Registry<?> registry : registries) {
            post(new RegisterEvent(registry.key(), registry));
        }
        // Data maps load right after all RegisterEvents, since each key in a data map file is
        // looked up in an already filled registry.
        loadDataMaps(post(new RegisterDataMapTypesEvent()).getTypes());
        post(new RegisterPayloadHandlersEvent());
        post(new RegisterCapabilitiesEvent());
        // Copies each entity type's attribute set that the mod supplied into DefaultAttributes.
        post(new EntityAttributeCreationEvent()).getAttributes().forEach(DefaultAttributes::put);
        post(new RegisterSpawnPlacementsEvent());
        post(new FMLCommonSetupEvent());
        // Client-side registration events follow common setup on the same host, since both sides
        // are loaded.
        post(new RegisterClientPayloadHandlersEvent());
        // The renderer providers are kept until joinClient, which builds the renderers once the
        // server player exists.
        Map<EntityType<?>, EntityRendererProvider<?>> entityRenderers = post(new EntityRenderersEvent.RegisterRenderers()).getEntityRenderers();
        post(new RegisterMenuScreensEvent());
        post(new RegisterGuiLayersEvent());
        post(new RegisterColorHandlersEvent.ItemTintSources());
        post(new RegisterClientTooltipComponentFactoriesEvent());
        post(new RegisterParticleProvidersEvent());
        post(new ModelEvent.RegisterStandalone());
        // Tags are bound after every registration event, because each id listed in a tag file must
        // already resolve or loadTags throws.
        loadTags();

        // Because this runs after loadTags, the registries it adds to BuiltInRegistries.REGISTRY
        // get no tags bound.
        loadDataPackRegistries(dataPackRegistries);
        loadVanillaWorldClocks();
        // The server is constructed only after all registry loading above has finished.
        server = new MinecraftServer(new RegistryAccess());
        // The about-to-start hook fires before any level is added to the server.
        ServerLifecycleHooks.handleServerAboutToStart(server);
        level = new ServerLevel(server, Level.OVERWORLD, 0L);
        server.addLevel(level);
        loadDimensions(server);
        player = new ServerPlayer(level, GameType.SURVIVAL);
        // The centre of the origin column at height 64; tests place their own players far out
        // along x so their areas don't overlap this one.
        player.setPos(0.5, 64, 0.5);
        level.addFreshEntity(player);
        // The client joins last because it copies the server player's position.
        joinClient(entityRenderers);
    }

    /**
     * The single-player client joins the world: its level reads the server's registries and its
     * local player stands where the server player is. Loading its resources builds the entity
     * renderers from the registered providers.
     */
    private void joinClient(Map<EntityType<?>, EntityRendererProvider<?>> entityRenderers) {
        Minecraft client = Minecraft.getInstance();
        // Renderers are built from the providers gathered at registration, with the client's item
        // model resolver and an empty map passed to the context.
        client.getEntityRenderDispatcher().createRenderers(entityRenderers, new EntityRendererProvider.Context(client.getItemModelResolver(), Map.of()));
        // The client level shares the server's registry access and uses the same seed, 0.
        client.level = new ClientLevel(Level.OVERWORLD, server.registryAccess(), 0L);
        client.player = new LocalPlayer(client.level, GameType.SURVIVAL);
        // Copies the coordinates, so the client player starts at (0.5, 64, 0.5).
        client.player.setPos(player.getX(), player.getY(), player.getZ());
    }

    /**
     * The server loads each datapack registry the mod added from the mod's data: the entries the
     * data generation's registry set bootstraps, written out and read back with the registry's
     * codec as the generated JSON would be, into BuiltInRegistries.REGISTRY.
     */
    private static void loadDataPackRegistries(DataPackRegistryEvent.NewRegistry event) {
        try {
            // The field is looked up by class name; a missing class or field surfaces as an
            // IllegalStateException wrapping the reflective error.
            var field = Class.forName("me.melrorix.shrooms.data.BuiltInEntriesProvider").getField("BUILDER");
            field.setAccessible(true);
            RegistrySetBuilder builder = (RegistrySetBuilder) field.get(null);
            // Each registry the mod announced through NewRegistry is filled from the builder's
            // bootstrap.
            event.getRegistries().forEach(entry -> loadDataPackRegistry(entry, builder));
            // The worldgen registries come from the same builder, after the announced datapack
            // registries.
            loadWorldgenRegistries(builder);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The server loads the world generation registries from the data packs: here the mod's
     * configured and placed features, biome modifiers and biome, as its data generation
     * bootstraps them.
     */
    private static void loadWorldgenRegistries(RegistrySetBuilder builder) {
        // The four keys are filled in this order, each into a fresh registry.
        for (ResourceKey<? extends Registry<?>> key : List.of(Registries.CONFIGURED_FEATURE, Registries.PLACED_FEATURE,
                NeoForgeRegistries.Keys.BIOME_MODIFIERS, Registries.BIOME)) {
            loadWorldgenRegistry(key, builder);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void loadWorldgenRegistry(ResourceKey key, RegistrySetBuilder builder) {
        // Raw types let one method handle each key, whatever its element type; the bootstrap
        // output is registered directly, without a codec round trip.
        Registry registry = new Registry<>(key, null);
        builder.bootstrap(key, registry);
        BuiltInRegistries.REGISTRY.register(key.identifier(), registry);
    }

    private static <T> void loadDataPackRegistry(DataPackRegistryEvent.NewRegistry.Entry<T> entry, RegistrySetBuilder builder) {
        // This registry only collects the bootstrap output; what gets registered is the
        // round-tripped copy below.
        Registry<T> generated = new Registry<>(entry.key(), null);
        builder.bootstrap(entry.key(), generated);
        Registry<T> registry = new Registry<>(entry.key(), null);
        generated.entrySet().forEach(e -> {
            // Each value is encoded to JSON and parsed back with the entry's codec; a value the
            // codec cannot write or read makes getOrThrow throw and fails startup.
            JsonElement json = entry.codec().encodeStart(JsonOps.INSTANCE, e.getValue()).getOrThrow();
            // The parsed copy keeps the id of the entry it came from.
            registry.register(e.getKey().identifier(), entry.codec().parse(JsonOps.INSTANCE, json).getOrThrow());
        });
        BuiltInRegistries.REGISTRY.register(entry.key().identifier(), registry);
    }

    /**
     * The vanilla data pack's world clock registry, whose overworld clock the mod sets and reads.
     */
    private static void loadVanillaWorldClocks() {
        // The registry key is built from the clock key's registry id, and only the overworld clock
        // is put in it.
        Registry<WorldClock> clocks = new Registry<>(ResourceKey.createRegistryKey(WorldClocks.OVERWORLD.registry()), null);
        clocks.register(WorldClocks.OVERWORLD.identifier(), new WorldClock());
        BuiltInRegistries.REGISTRY.register(WorldClocks.OVERWORLD.registry(), clocks);
    }

    /**
     * The server opens a level for each dimension the data packs declare: here the mod's own
     * data/<namespace>/dimension/<path>.json files.
     */
    private static void loadDimensions(MinecraftServer server) {
        // Expects the code-source location to be a directory that holds a data folder; if the
        // folder is missing, Files.walk throws and the error is rethrown unchecked.
        try (Stream<Path> files = Files.walk(Path.of(ShroomsMod.class.getProtectionDomain().getCodeSource().getLocation().toURI()).resolve("data"))) {
            // Keeps .json files whose parent folder is named dimension, at any depth under data.
            for (Path file : files.filter(path -> path.getParent().getFileName().toString().equals("dimension") && path.toString().endsWith(".json")).toList()) {
                String name = file.getFileName().toString();
                // The namespace comes from the folder two levels up and the path from the file
                // name minus .json, so data/abc/dimension/deep.json gives abc:deep.
                Identifier id = Identifier.fromNamespaceAndPath(file.getParent().getParent().getFileName().toString(), name.substring(0, name.length() - ".json".length()));
                new ServerLevel(server, ResourceKey.create(Registries.DIMENSION, id), 0L);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The server binds each registry's tags from the data packs: the game's own (the stand-in's
     * data/minecraft) and the mod's, data/<namespace>/tags/<registry>/<path>.json files each
     * listing its entries' ids in "values".
     */
    private static void loadTags() {
        // Packs are read in list order: the game's data first, then the mod's.
        List<Path> packs = new ArrayList<>();
        for (Class<?> pack : List.of(Blocks.class, ShroomsMod.class)) {
            try {
                Path location = Path.of(pack.getProtectionDomain().getCodeSource().getLocation().toURI());
                // A directory code source is used as is; a jar is opened as a zip file system
                // rooted at "/". A pack without a data folder is skipped.
                Path data = (Files.isDirectory(location) ? location : FileSystems.newFileSystem(location).getPath("/")).resolve("data");
                if (Files.isDirectory(data)) {
                    packs.add(data);
                }
            } catch (URISyntaxException e) {
                throw new IllegalStateException(e);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        // Every registry present at this point is scanned; one without tag folders binds nothing.
        BuiltInRegistries.REGISTRY.forEach(registry -> loadTags(packs, registry));
    }

    /**
     * The server loads each registered data map from the data packs: here the mod's own
     * data/<namespace>/data_maps/<registry>/<path>.json files, whose "values" map each entry's id
     * to a value read through the map's codec.
     */
    private static void loadDataMaps(List<DataMapType<?, ?>> types) {
        types.forEach(ExampleHost::loadDataMap);
    }

    @SuppressWarnings("unchecked")
    private static <R, T> void loadDataMap(DataMapType<R, T> type) {
        // The registry is found by the type's registry id, so it must already be in
        // BuiltInRegistries.REGISTRY.
        Registry<R> registry = (Registry<R>) BuiltInRegistries.REGISTRY.getValue(type.registryKey().identifier());
        // A type with id abc:xyz on minecraft:item reads data/abc/data_maps/item/xyz.json from the
        // mod's class path.
        String file = "data/" + type.id().getNamespace() + "/data_maps/" + type.registryKey().identifier().getPath() + "/" + type.id().getPath() + ".json";
        try (InputStream in = ShroomsMod.class.getClassLoader().getResourceAsStream(file)) {
            // A missing file means the map simply has no values; it is not an error.
            if (in == null) return;
            JsonObject values = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("values");
            for (Map.Entry<String, JsonElement> entry : values.entrySet()) {
                // An id that isn't registered throws, naming both the id and the file.
                R value = registry.get(Identifier.parse(entry.getKey())).orElseThrow(() -> new IllegalStateException("Unknown entry " + entry.getKey() + " in " + file)).value();
                // Each JSON value is parsed with the map's codec and attached to the registry
                // value; a value that won't parse throws.
                type.set(value, type.codec().parse(JsonOps.INSTANCE, entry.getValue()).getOrThrow());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static <T> void loadTags(List<Path> packs, Registry<T> registry) {
        // Keyed by tag, so a tag defined in both packs keeps only the later pack's list (the mod's
        // over the game's), because put replaces rather than merges.
        Map<TagKey<T>, List<Holder<T>>> tags = new LinkedHashMap<>();
        for (Path data : packs) {
            try (Stream<Path> namespaces = Files.list(data)) {
                for (Path namespace : namespaces.toList()) {
                    // The tag folder is named by the registry id's path alone, so minecraft:block
                    // reads tags/block in every namespace.
                    Path dir = namespace.resolve("tags").resolve(registry.key().identifier().getPath());
                    if (!Files.isDirectory(dir)) continue;
                    try (Stream<Path> files = Files.walk(dir)) {
                        for (Path file : files.filter(path -> path.toString().endsWith(".json")).toList()) {
                            // Separators are normalized to "/", so tags/block/foo/bar.json gives
                            // the tag path foo/bar.
                            String name = dir.relativize(file).toString().replace(file.getFileSystem().getSeparator(), "/");
                            // Any "/" in the namespace folder name is removed, so a folder name
                            // such as "abc/" gives the namespace abc.
                            TagKey<T> tag = TagKey.create(registry.key(), Identifier.fromNamespaceAndPath(namespace.getFileName().toString().replace("/", ""), name.substring(0, name.length() - ".json".length())));
                            List<Holder<T>> holders = new ArrayList<>();
                            // Each element of "values" is read as a string id and must resolve in
                            // the registry; otherwise the thrown IllegalStateException names the
                            // tag.
                            for (JsonElement value : JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonArray("values")) {
                                holders.add(registry.get(Identifier.parse(value.getAsString())).orElseThrow(() -> new IllegalStateException("Unknown entry " + value + " in tag " + tag.location())));
                            }
                            tags.put(tag, holders);
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        // bindTags is called only when at least one tag file was found for this registry.
        if (!tags.isEmpty()) {
            registry.bindTags(tags);
        }
    }

    private static int registrationOrder(Registry<?> registry) {
        ResourceKey<?> key = registry.key();
        if (key.equals(Registries.DATA_COMPONENT_TYPE)) return 0;
        // Matched on the path alone, so an attachment_types registry in any namespace ranks 1.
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
        // The event is recorded before dispatch, so it counts even if a listener throws.
        loadingEvents.add(event);
        // Routed the same way as in addListener, and the posted event is returned so callers can
        // read what listeners put on it.
        return event instanceof IModBusEvent ? modBus.post(event) : NeoForge.EVENT_BUS.post(event);
    }

    /**
     * Finds every class of the mod marked with @EventBusSubscriber for this mod and registers
     * each of its static @SubscribeEvent methods on the bus its event belongs to. Both sides are
     * registered, since this host is a single-player client.
     */
    private void registerSubscribers() {
        for (Class<?> type : container.getModClasses()) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            // The annotation's other values are never read, so every class tagged with this mod's
            // id is wired.
            if (subscriber == null || !subscriber.modid().equals(Constants.modId)) {
                continue;
            }
            for (Method method : type.getDeclaredMethods()) {
                SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
                // Only static methods with one parameter are wired; other annotated methods are
                // silently ignored.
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
                // A listener's RuntimeException reaches the poster unchanged; a checked cause is
                // wrapped in IllegalStateException.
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
                // Sorting makes the class order, and with it the order of same-priority listeners,
                // the same on every run.
                for (Path file : files.filter(path -> path.toString().endsWith(".class")).sorted().toList()) {
                    // The relative path becomes the class name: me/x/Foo.class gives me.x.Foo, and
                    // nested classes such as Foo$Bar.class are included too.
                    String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                    // Loaded without initialization, so no static initializer runs until a class
                    // is first used.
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
        // Counts only ids in the mod's namespace, so vanilla entries in the same registry are left
        // out.
        return registry.entrySet().stream().filter(entry -> entry.getKey().identifier().getNamespace().equals(Constants.modId)).count();
    }

    /**
     * The host's data run: posts the gather-data event to the mod, then runs each provider it
     * added against the server's registries.
     */
    public DataGenerator runDataGeneration() {
        DataGenerator generator = new DataGenerator(new PackOutput());
        // The client variant of the event gets a registry lookup that is already complete, taken
        // from the server's registry access.
        post(new GatherDataEvent.Client(generator, CompletableFuture.completedFuture(server.registryAccess())));
        // The providers run only after the event returns, once every listener has added its own.
        generator.run();
        return generator;
    }

    public void printLoaded(PrintStream out) {
        out.println("Loaded mod " + container.getModId() + " from " + mod.getClass().getName());
        out.println("  items:              " + countOf(BuiltInRegistries.ITEM));
        out.println("  blocks:             " + countOf(BuiltInRegistries.BLOCK));
        out.println("  block entity types: " + countOf(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        out.println("  entity types:       " + countOf(BuiltInRegistries.ENTITY_TYPE));
        out.println("  menus:              " + countOf(BuiltInRegistries.MENU));
        // Unlike the lines above, this count covers every payload registration, not just the
        // mod's.
        out.println("  payloads:           " + NetworkRegistry.registrations().size());
        out.println("  loading events:     " + loadingEvents.size());
        out.println("  level " + level.dimension().identifier() + " with player at " + player.blockPosition());
    }

    public static void main(String[] args) {
        // Reuses the shared host if one has already started, then prints its summary.
        start().printLoaded(System.out);
    }
}
