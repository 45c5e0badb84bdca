/*
 * Registers shared client-and-server game data through static handlers on the mod's event bus. It
 * creates two datapack registries for codex entries and chapters, a ground spawn rule for the
 * gnome entity, and three data-map types that attach a SporeAmount to items, blocks and entity
 * types. The data-map types are built once as static fields and handed by reference to the
 * registration event. On each datapack sync, every relevant player is sent one packet that carries
 * their stored research state.
 */
package me.melrorix.shrooms;

import java.util.List;

import me.melrorix.shrooms.codex.CodexChapter;
import me.melrorix.shrooms.codex.CodexEntry;
import me.melrorix.shrooms.common.registry.EntityRegistry;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.network.PlayerResearchDidChange;
import me.melrorix.shrooms.spore.SporeAmount;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;
import net.neoforged.neoforge.registries.datamaps.DataMapType;
import net.neoforged.neoforge.registries.datamaps.RegisterDataMapTypesEvent;

@EventBusSubscriber(modid = Constants.modId)
public class CommonRegistrationHandler {

    /**
     * These keys resolve to shrooms:codex_entries and shrooms:codex_chapters, and the registration
     * below binds a codec to each of them.
     */
    public static final ResourceKey<Registry<CodexEntry>> CODEX_ENTRY_REGISTRY_KEY = ResourceKey.createRegistryKey(Constants.prefix("codex_entries"));
    public static final ResourceKey<Registry<CodexChapter>> CODEX_CHAPTER_REGISTRY_KEY = ResourceKey.createRegistryKey(Constants.prefix("codex_chapters"));

    @SubscribeEvent
    public static void addNewRegistries(DataPackRegistryEvent.NewRegistry event){
        // The same codec serves as both the datapack codec and the network codec, and sync(true)
        // marks the registry so its contents are sent to clients as well.
        event.dataPackRegistry(
          CODEX_ENTRY_REGISTRY_KEY,
          CodexEntry.CODEC,
          CodexEntry.CODEC,
          (builder) -> builder.sync(true)
        );

        event.dataPackRegistry(
          CODEX_CHAPTER_REGISTRY_KEY,
          CodexChapter.CODEC,
          CodexChapter.CODEC,
          (builder) -> builder.sync(true)
        );
    }

    @SubscribeEvent
    public static void onSpawnPlacementsEvent(final RegisterSpawnPlacementsEvent event) {

        // The placement predicate always returns true, so gnome spawns are limited only by
        // on-ground placement and the motion-blocking-no-leaves heightmap. REPLACE overrides any
        // placement already registered for this entity type.
        event.register(
          EntityRegistry.GNOME.get(),
          SpawnPlacementTypes.ON_GROUND,
          Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
          (entityType, level, spawnReason, pos, random) -> true,
          RegisterSpawnPlacementsEvent.Operation.REPLACE
        );
    }

    //DataMapTypes
    public static final DataMapType<Item, SporeAmount> ITEM_SPORE_COMPOSITION_DATA = DataMapType.builder(
      Constants.prefix("spore_composition"),
      Registries.ITEM,
      SporeAmount.CODEC
    ).build();

    /**
     * All three maps share the id shrooms:spore_composition and stay apart only because each one
     * is bound to a different registry (item, block and entity type).
     */
    public static final DataMapType<Block, SporeAmount> BLOCK_SPORE_COMPOSITION_DATA = DataMapType.builder(
      Constants.prefix("spore_composition"),
      Registries.BLOCK,
      SporeAmount.CODEC
    ).build();

    public static final DataMapType<EntityType<?>, SporeAmount> ENTITY_SPORE_COMPOSITION_DATA = DataMapType.builder(
      Constants.prefix("spore_composition"),
      Registries.ENTITY_TYPE,
      SporeAmount.CODEC
    ).build();

    @SubscribeEvent
    public static void registerDataMapTypes(RegisterDataMapTypesEvent event){
        // A data-map type must be registered here before datapacks can supply values for it; the
        // three calls are independent of one another.
        event.register(ITEM_SPORE_COMPOSITION_DATA);
        event.register(BLOCK_SPORE_COMPOSITION_DATA);
        event.register(ENTITY_SPORE_COMPOSITION_DATA);
    }



    @SubscribeEvent
    public static void onDatapackSync(OnDatapackSyncEvent event) {
        // getPlayer() is null on a reload, when every player has to be synced
        event.getRelevantPlayers().forEach(serverPlayer -> {
            // Both attachments are read from the player's own data, so the packet mirrors server
            // state at the moment of the sync.
            SporeAmount discoveredSporeTypes = serverPlayer.getData(StorageRegistry.discoveredSporeTypes);

            // List.copyOf takes an immutable snapshot, so the packet does not hold the live
            // attachment list; it throws a NullPointerException if any element is null.
            List<Identifier> discoveredCompositions = List.copyOf(serverPlayer.getData(StorageRegistry.discoveredCompositionsAttachment));

            // Each player gets their own packet, so one player's research is never sent to
            // another.
            PacketDistributor.sendToPlayer(
              serverPlayer,
              new PlayerResearchDidChange(
                discoveredSporeTypes,
                discoveredCompositions
              )
            );
        });
    }
}
