/*
 * Tracks a player's codex research using the rules from DiscoveryGraph. forPlayer builds its
 * prerequisite pairs from the codex chapter registry and merges the research saved on the player
 * with the defaults from the chapters. discover adds an entry to the in-memory list and writes the
 * whole list back to the player attachment. The client-side helpers read Minecraft.getInstance():
 * knownCompositionOf gives a spore composition only when its id appears in the player's discovered
 * compositions, and shouldRender checks an entry's discovery method.
 */
package me.melrorix.shrooms.codex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import me.melrorix.shrooms.CommonRegistrationHandler;
import me.melrorix.shrooms.common.item.sporesentitivebrush.SporeCompositionTable;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.SporadicParchmentData;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.spore.SporeAmount;
import me.melrorix.shrooms.spore.composition.Pair;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class DiscoveryProgress {

    private final List<Pair<Identifier, Identifier>> connections;
    /**
     * A mutable list held by this object; discover adds to it and stores this same list in the
     * attachment, and completedResearch() returns it as is.
     */
    private final ArrayList<Identifier> completedResearch;

    private DiscoveryProgress(List<Pair<Identifier, Identifier>> connections, List<Identifier> completedResearch) {
        this.connections = connections;
        // Copied because the lists passed in come from toList() or List.of() and cannot be
        // changed, while discover must add to the list.
        this.completedResearch = new ArrayList<>(completedResearch);
    }

    public static DiscoveryProgress forPlayer(Player player) {
        var registry = player.level().registryAccess();
        // A player with no saved attachment starts from an empty list.
        var completedResearch = player.getExistingData(StorageRegistry.completedResearchAttachment).orElse(List.of());
        // Example: saved [X] and defaults [A, X] merge to [X, A]. The defaults are only added in
        // memory, but the next discover saves the merged list, defaults included.
        var mergedResearch = Stream
                .concat(completedResearch.stream(), defaultCompletedResearch(registry).stream())
                .distinct()
                .toList();
        var connections = defaultConnections(registry);
        return new DiscoveryProgress(connections, mergedResearch);
    }

    public static DiscoveryProgress withCompletedResearch(
            Collection<Identifier> completedResearch,
            RegistryAccess codexRegistry) {
        var connections = defaultConnections(codexRegistry);
        // Unlike forPlayer, this adds no defaults: only the given research counts as completed.
        return new DiscoveryProgress(connections, completedResearch.stream().toList());
    }

    private static List<Identifier> defaultCompletedResearch(RegistryAccess registry) {
        // lookupOrThrow throws if the codex chapter registry is absent from the given registry
        // access.
        return defaultCompletedResearch(registry
                .lookupOrThrow(CommonRegistrationHandler.CODEX_CHAPTER_REGISTRY_KEY)
                .stream()
                .toList());
    }

    static List<Identifier> defaultCompletedResearch(Collection<CodexChapter> chapters) {
        return DiscoveryGraph.defaultCompletedResearch(chapters);
    }

    private static List<Pair<Identifier, Identifier>> defaultConnections(RegistryAccess registry) {
        return defaultConnections(registry
                .lookupOrThrow(CommonRegistrationHandler.CODEX_CHAPTER_REGISTRY_KEY)
                .stream()
                .toList());
    }

    static List<Pair<Identifier, Identifier>> defaultConnections(Collection<CodexChapter> chapters) {
        return DiscoveryGraph.connections(chapters);
    }

    public boolean isDiscoverable(Identifier entry) {
        return DiscoveryGraph.isDiscoverable(entry, connections, completedResearch);
    }

    public boolean isDiscoverable(ItemStack item, Level level) {
        // Gives false for an item that carries no sporadic parchment data.
        return SporadicParchmentData.
                from(item).
                map(SporadicParchmentData::id).
                map(this::isDiscoverable).
                orElse(false);
    }

    public void discover(ItemStack item, Player player, boolean forced) {
        SporadicParchmentData.
                from(item).
                map(SporadicParchmentData::id).
                ifPresent(entry -> {
                    // With forced set, the prerequisite check is skipped, and an entry already in
                    // the list is appended again.
                    if (isDiscoverable(entry) || forced) {
                        completedResearch.add(entry);
                        player.setData(StorageRegistry.completedResearchAttachment, completedResearch);
                    }
                });
    }

    public void discover(ItemStack item, Player player) {
        discover(item, player, false);
    }

    public Collection<Identifier> completedResearch() {
        return completedResearch;
    }

    public boolean isDiscovered(Identifier entry) {
        return completedResearch.contains(entry);
    }

    public static DiscoveryProgress noProgress(RegistryAccess registry) {
        // Starts with no completed research at all, so every prerequisite is unmet and
        // isDiscoverable gives false for every entry.
        return new DiscoveryProgress(defaultConnections(registry), List.of());
    }

    /**
     * For a block hit, the target is the block state at the hit position; for an entity hit, it is
     * the entity. Any other HitResult type is printed to standard output and gives empty, as does
     * a missing client or level.
     */
    public Optional<SporeAmount> knownCompositionOf(HitResult trace) {
        var client = Minecraft.getInstance();
        Optional<SporeAmount> unknown = Optional.empty();

        if (client == null) {
            return unknown;
        }

        if (trace instanceof BlockHitResult blockHitResult) {
            var level = client.level;
            if (level == null) {
                return unknown;
            }

            var blockState = level.getBlockState(blockHitResult.getBlockPos());

            return getDiscovered(client, unknown, blockState);
        } else if (trace instanceof EntityHitResult entityHitResult) {
            var level = client.level;
            if (level == null) {
                return unknown;
            }

            var target = entityHitResult.getEntity();

            return getDiscovered(client, unknown, target);
        } else {
            System.out.println("Unsupported hit type: " + trace.getType());
            return unknown;
        }
    }

    /**
     * Gives the composition only when SporeCompositionTable has an id for the target and that id
     * is in the client player's discovered compositions attachment; otherwise it returns the empty
     * Optional passed in.
     */
    private Optional<SporeAmount> getDiscovered(Minecraft client, Optional<SporeAmount> unknown, Object target) {
        var id = SporeCompositionTable.idFor(target);
        var discovered = client
                .player
                .getData(StorageRegistry.discoveredCompositionsAttachment);

        if (id != null && discovered != null && discovered.contains(id)) {
            return Optional.of(SporeCompositionTable.compositionOf(target));
        } else {
            return unknown;
        }
    }

    /**
     * Applies the same rule to an item stack; only the client level is checked for null before the
     * player's attachment is read.
     */
    public Optional<SporeAmount> knownCompositionOf(ItemStack stack) {
        var client = Minecraft.getInstance();
        Optional<SporeAmount> unknown = Optional.empty();
        var level = client.level;

        if (level == null) {
            return unknown;
        }

        var id = SporeCompositionTable.idFor(stack);
        var discovered = client
                .player
                .getData(StorageRegistry.discoveredCompositionsAttachment);

        if (id != null && discovered != null && discovered.contains(id)) {
            return Optional.of(SporeCompositionTable.compositionOf(stack));
        } else {
            return unknown;
        }
    }

    private static final HashMap<Identifier, Identifier> PAPER_PROGRESSION = new HashMap<>();
    static {
        PAPER_PROGRESSION.put(CodexEntry.GNOMANCY, CodexEntry.GNOME_TRADING);
    }

    /**
     * Until GNOME_TRADING is completed, each call builds a new enlightment stone stack whose
     * parchment data names GNOME_TRADING; after that it gives empty.
     */
    public Optional<ItemStack> getNextPaperInteraction()
    {
        if(!completedResearch.contains(CodexEntry.GNOME_TRADING)) {
            var result = new ItemStack(ItemsRegistry.ENLIGHTMENT_STONE.get());

            result.set(StorageRegistry.SPORADIC_PARCHMENT_DATA,
                    new SporadicParchmentData(CodexEntry.GNOME_TRADING));

            return Optional.of(result);
        }

        return Optional.empty();
    }

    public boolean shouldRender(Identifier item) {
        // Needs a loaded client level, since it reads the codex entry registry from
        // Minecraft.getInstance().level.
        var lookup = Minecraft.getInstance().level.registryAccess()
                .lookupOrThrow(CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY);

        // An identifier missing from the registry gives false through ofNullable; a known entry
        // gives true only when its discovery method is CAULDRON.
        return Optional.ofNullable(lookup.getValue(item))
                .map(entry -> entry.discoveryMethod().equals(DiscoveryMethods.CAULDRON))
                .orElse(false);
    }


}
