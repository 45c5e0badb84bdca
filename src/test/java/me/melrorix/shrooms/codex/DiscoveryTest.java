/*
 * Checks codex research from registry data through items to client sync, against the example
 * host's server player. The client's registries are read for the chapter graph.
 * `DiscoveryProgress` built from a player answers discovered and discoverable, and records
 * research through `discover`. The item tests go through real `use` calls. The sync tests run the
 * attachment's sync handler and the datapack sync event, then hand the resulting payload to the
 * client player. Completed research and inventory are cleared after each test; the datapack test
 * removes its own attachments from both players itself.
 */
package me.melrorix.shrooms.codex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import io.netty.buffer.Unpooled;

import me.melrorix.shrooms.CommonRegistrationHandler;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.SporadicParchmentData;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.host.ExampleHost;
import me.melrorix.shrooms.network.PlayerResearchDidChange;
import me.melrorix.shrooms.spore.SporeAmount;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The codex registries, the discovery rules over their chapter graph, the items that discover
 * research (sporadic parchment, enlightenment stone) and research sync to the client.
 */
class DiscoveryTest {
    private final ExampleHost host = ExampleHost.start();

    @AfterEach
    void cleanUp() {
        // Completed research lives in a player attachment, so removing it returns the shared
        // player to a new player's research.
        host.player.removeData(StorageRegistry.completedResearchAttachment);
        host.player.getInventory().clearContent();
    }

    /**
     * Parchments and enlightenment stones both carry their entry in the sporadic parchment data
     * component, so this one helper builds either kind.
     */
    private static ItemStack carrying(Item item, int count, Identifier entry) {
        ItemStack stack = new ItemStack(item, count);
        stack.set(StorageRegistry.SPORADIC_PARCHMENT_DATA, new SporadicParchmentData(entry));
        return stack;
    }

    @Test
    void theClientsCodexRegistriesHoldEveryChapterAndTheEntriesTheyLink() {
        var access = Minecraft.getInstance().level.registryAccess();
        Registry<CodexEntry> entries = access.lookupOrThrow(CommonRegistrationHandler.CODEX_ENTRY_REGISTRY_KEY);
        Registry<CodexChapter> chapters = access.lookupOrThrow(CommonRegistrationHandler.CODEX_CHAPTER_REGISTRY_KEY);
        assertEquals(5, chapters.stream().count());
        // Sorting the positions and comparing with 0 to 4 proves that every chapter has a position
        // and none is missing or repeated.
        assertEquals(List.of(0, 1, 2, 3, 4), chapters.stream().map(chapter -> chapter.position().orElseThrow()).sorted().toList());
        for (CodexChapter chapter : chapters) {
            for (CodexChapter.EntryConnection link : chapter.entries()) {
                // Both ends of each link must exist in the entry registry and store their own key
                // as their `entry`. A missing key gives null from `getValue` and fails here with a
                // `NullPointerException`.
                assertEquals(link.end(), entries.getValue(link.end()).entry());
                assertEquals(link.start(), entries.getValue(link.start()).entry());
            }
        }
        // The Jars parchment's cost is one air and two vacuum units; the two unit lists are
        // compared, not the amount objects.
        assertEquals(SporeAmount.heterogeneous(new SporeUnit(1, SporeType.AIR), new SporeUnit(2, SporeType.VACUUM)).getUnits(),
                new SporadicParchmentData(CodexEntry.JARS_KEY).cost(host.level).getUnits());
    }

    @Test
    void anEntryBecomesDiscoverableOnceEveryPrerequisiteIsDone() {
        // Built once from the player; later checks rebuild it with `forPlayer` to see what
        // `discover` wrote to the player.
        DiscoveryProgress progress = DiscoveryProgress.forPlayer(host.player);
        // Self-linked entries are known from the start and are not discoverable again.
        assertTrue(progress.isDiscovered(CodexEntry.SPORE_ESSENCE_KEY));
        assertFalse(progress.isDiscoverable(CodexEntry.SPORE_ESSENCE_KEY));
        assertTrue(progress.isDiscoverable(CodexEntry.JARS_KEY));
        // Coven also needs gnome trading, a hidden prerequisite.
        assertFalse(progress.isDiscoverable(CodexEntry.COVEN_KEY));
        // Broth needs the kettle, which is not discovered: only forcing discovers it.
        progress.discover(carrying(ItemsRegistry.SPORADIC_PARCHMENT.get(), 1, CodexEntry.BROTH_KEY), host.player);
        assertFalse(DiscoveryProgress.forPlayer(host.player).isDiscovered(CodexEntry.BROTH_KEY));
        progress.discover(carrying(ItemsRegistry.SPORADIC_PARCHMENT.get(), 1, CodexEntry.BROTH_KEY), host.player, true);
        assertTrue(DiscoveryProgress.forPlayer(host.player).isDiscovered(CodexEntry.BROTH_KEY));

        progress.discover(carrying(ItemsRegistry.SPORADIC_PARCHMENT.get(), 1, CodexEntry.GNOME_TRADING), host.player);
        assertTrue(DiscoveryProgress.forPlayer(host.player).isDiscoverable(CodexEntry.COVEN_KEY));
        // Once gnome trading is known there is no next paper interaction. For a new player it
        // yields the gnome trading stone used in the next test.
        assertTrue(progress.getNextPaperInteraction().isEmpty());
    }

    @Test
    void anEnlightenmentStoneDiscoversItsEntryAndOneIsUsedUp() {
        ItemStack stones = DiscoveryProgress.forPlayer(host.player).getNextPaperInteraction().orElseThrow();
        // A stack of two shows that use takes exactly one stone.
        stones.setCount(2);
        host.player.setItemInHand(InteractionHand.MAIN_HAND, stones);
        stones.getItem().use(host.level, host.player, InteractionHand.MAIN_HAND);
        assertEquals(1, host.player.getMainHandItem().getCount());
        assertTrue(DiscoveryProgress.forPlayer(host.player).isDiscovered(CodexEntry.GNOME_TRADING));
    }

    @Test
    void aSporadicParchmentDiscoversItsEntryOnlyInCreative() {
        ItemStack parchment = carrying(ItemsRegistry.SPORADIC_PARCHMENT.get(), 1, CodexEntry.JARS_KEY);
        host.player.setItemInHand(InteractionHand.MAIN_HAND, parchment);
        parchment.getItem().use(host.level, host.player, InteractionHand.MAIN_HAND);
        // In survival the parchment discovers nothing and is not consumed.
        assertFalse(DiscoveryProgress.forPlayer(host.player).isDiscovered(CodexEntry.JARS_KEY));
        assertEquals(1, parchment.getCount());

        ServerPlayer creative = new ServerPlayer(host.level, GameType.CREATIVE);
        creative.setItemInHand(InteractionHand.MAIN_HAND, parchment);
        // The same stack used by a second, creative player does discover Jars for her.
        parchment.getItem().use(host.level, creative, InteractionHand.MAIN_HAND);
        assertTrue(DiscoveryProgress.forPlayer(creative).isDiscovered(CodexEntry.JARS_KEY));
    }

    @Test
    void completedResearchSyncsToItsOwnerOnly() {
        var sync = StorageRegistry.completedResearchAttachment.get().syncHandler();
        List<Identifier> research = List.of(CodexEntry.JARS_KEY, CodexEntry.GNOME_TRADING);
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), host.server.registryAccess());
        sync.write(buffer, research, true);
        // Writing and then reading through the handler must give back the same list in the same
        // order, read on the client player.
        assertEquals(research, sync.read(Minecraft.getInstance().player, buffer, null));
        assertTrue(sync.sendToPlayer(host.player, host.player));
        // Research syncs to the player it belongs to and not to any other server player.
        assertFalse(sync.sendToPlayer(host.player, new ServerPlayer(host.level, GameType.SURVIVAL)));
    }

    @Test
    void aDatapackSyncSendsEachPlayerTheirResearchWhichTheClientTakes() {
        SporeAmount types = SporeAmount.heterogeneous(new SporeUnit(3, SporeType.FIRE));
        List<Identifier> compositions = List.of(Identifier.withDefaultNamespace("stone"));
        host.player.setData(StorageRegistry.discoveredSporeTypes, types);
        host.player.setData(StorageRegistry.discoveredCompositionsAttachment, compositions);
        host.post(new OnDatapackSyncEvent(List.of(host.player)));

        List<CustomPacketPayload> sent = PacketDistributor.sentTo(host.player);
        // The research sync is expected to be the last payload sent to the host player by the
        // event.
        PlayerResearchDidChange sync = assertInstanceOf(PlayerResearchDidChange.class, sent.get(sent.size() - 1));
        // Handling it with the client player as context is what copies the spore types and
        // compositions onto the client player.
        NetworkRegistry.handle(sync, () -> Minecraft.getInstance().player);
        assertEquals(types.getUnits(), Minecraft.getInstance().player.getData(StorageRegistry.discoveredSporeTypes).getUnits());
        assertEquals(compositions, List.copyOf(Minecraft.getInstance().player.getData(StorageRegistry.discoveredCompositionsAttachment)));
        for (Player player : List.of(host.player, Minecraft.getInstance().player)) {
            // These attachments are not cleared by `cleanUp`, so both players are reset here.
            player.removeData(StorageRegistry.discoveredSporeTypes);
            player.removeData(StorageRegistry.discoveredCompositionsAttachment);
        }
    }
}
