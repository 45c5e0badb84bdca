/*
 * Exercises spore compositions end to end: lookups from the shipped data maps for items, blocks,
 * dropped items and entities, then research with the spore fang, lens visibility and flask tint.
 * Each research test first renders the spyglass layer on the client so it picks the looked-at
 * target. It then uses the fang as a server player, ticks the level and reads what was recorded in
 * the player's attachments. Expected and actual compositions are compared through record(), so
 * only their contents matter.
 */
package me.melrorix.shrooms.spore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import me.melrorix.shrooms.Constants;
import me.melrorix.shrooms.client.layer.spyglass.SporeSpyglassLayer;
import me.melrorix.shrooms.common.item.SporeSpyglassLensItem;
import me.melrorix.shrooms.common.item.sporesentitivebrush.SporeCompositionTable;
import me.melrorix.shrooms.common.registry.EntityRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.host.ExampleHost;
import me.melrorix.shrooms.network.PlayerResearchDidChange;
import me.melrorix.shrooms.spore.sporecontainer.HomogeneousSporeContainer;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

/**
 * Spore compositions from the shipped data maps, research with the spore fang, the lens and the
 * flask tint.
 */
class SporeCompositionTest {
    /**
     * Each test instance gets the host from start(); the level, client player and loading events
     * used below all come from it.
     */
    private final ExampleHost host = ExampleHost.start();
    /**
     * These coordinates are apart from those the other spore test classes use, so blocks placed
     * here do not overlap theirs.
     */
    private final BlockPos target = new BlockPos(6100, 64, 6000);

    /**
     * Every expected amount is built as heterogeneous, even with a single unit, and is compared
     * only by its record().
     */
    private static SporeAmount amount(SporeUnit... units) {
        return SporeAmount.heterogeneous(units);
    }

    @Test
    void itemsBlocksAndEntitiesResolveToTheirDataMapEntries() {
        // Clay resolves to one EARTH and one WATER unit.
        assertEquals(amount(new SporeUnit(1, SporeType.EARTH), new SporeUnit(1, SporeType.WATER)).record(), SporeCompositionTable.compositionOf(Items.CLAY).record());
        assertEquals(amount(new SporeUnit(2, SporeType.EARTH)).record(), SporeCompositionTable.compositionOf(Blocks.DIRT.defaultBlockState()).record());
        // A block with an item form is keyed by its item id, and the block's data is read for it.
        assertEquals(amount(new SporeUnit(2, SporeType.EARTH)).record(), SporeCompositionTable.compositionOf(Items.DIRT).record());
        assertEquals(amount(new SporeUnit(2, SporeType.FIRE)).record(), SporeCompositionTable.compositionOf(Blocks.FIRE).record());

        // A dropped water bucket entity resolves to four WATER units.
        ItemEntity dropped = new ItemEntity(host.level, 6100, 64, 6000, new ItemStack(Items.WATER_BUCKET));
        assertEquals(amount(new SporeUnit(4, SporeType.WATER)).record(), SporeCompositionTable.compositionOf(dropped).record());
        // An entity is keyed by its spawn egg; its type's own id reads the entity type map.
        var gnome = EntityRegistry.GNOME.get().create(host.level, EntitySpawnReason.TRIGGERED);
        assertEquals(Identifier.parse("shrooms:my_entity_spawn_egg"), SporeCompositionTable.idFor(gnome));
        assertEquals(amount(new SporeUnit(2, SporeType.EARTH)).record(), SporeCompositionTable.compositionOf(gnome).record());
        // The same entry is reached from the entity type's own id, built with Constants.prefix.
        assertEquals(amount(new SporeUnit(2, SporeType.EARTH)).record(), SporeCompositionTable.compositionOf(Constants.prefix("gnome")).record());

        // Stone has no entry, so the identifier lookup returns null.
        assertNull(SporeCompositionTable.compositionOf(Identifier.parse("minecraft:stone")));
        // A plain string is not a game object; this lookup gives an empty result instead of null.
        assertTrue(SporeCompositionTable.compositionOf("not a game object").isEmpty());
    }

    /** The spyglass layer picks what the client looks at, then the server ticks the brush in use. */
    private ServerPlayer brushWhileLookingAt(HitResult look, boolean onBlock) {
        Minecraft client = Minecraft.getInstance();
        // The spyglass sits in the client player's offhand and hitResult points at the target for
        // one rendered frame only, so the layer records what is looked at. Both are reset
        // afterwards so later frames and tests see no spyglass and no target.
        client.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ItemsRegistry.SPORE_SPYGLASS.get()));
        client.hitResult = look;
        new SporeSpyglassLayer().render(new GuiGraphicsExtractor(320, 240), new DeltaTracker() {});
        client.player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        client.hitResult = null;

        // The researcher stands two blocks south of the target block, holding a fresh spore fang
        // in the main hand.
        ServerPlayer researcher = new ServerPlayer(host.level, GameType.SURVIVAL);
        researcher.setPos(6100.5, 64, 6002.5);
        host.level.addFreshEntity(researcher);
        ItemStack fang = new ItemStack(ItemsRegistry.SPORE_FANG.get());
        researcher.setItemInHand(InteractionHand.MAIN_HAND, fang);
        // A block target goes through useOn with the block hit, and an entity target uses the fang
        // in the air. The hit result must therefore be a BlockHitResult whenever onBlock is true,
        // or the cast fails.
        if (onBlock) {
            fang.useOn(new UseOnContext(host.level, researcher, InteractionHand.MAIN_HAND, fang, (BlockHitResult) look));
        } else {
            fang.use(host.level, researcher, InteractionHand.MAIN_HAND);
        }
        // One level tick lets the fang in use act on the target picked above.
        host.level.tick();
        // The player is removed from the level but still returned, so its attachments can be read.
        researcher.discard();
        return researcher;
    }

    @Test
    void theSporeFangResearchesTheBlockInView() {
        host.level.setBlockAndUpdate(target, Blocks.DIRT.defaultBlockState());
        // Dirt at the target, looked at on its top face.
        ServerPlayer researcher = brushWhileLookingAt(new BlockHitResult(Vec3.atCenterOf(target), Direction.UP, target, false), true);
        // The block is cleared again so the coordinates are free for the next test.
        host.level.setBlockAndUpdate(target, Blocks.AIR.defaultBlockState());

        // Researching dirt records its id once and makes its single spore type, EARTH, discovered.
        assertEquals(List.of(Identifier.parse("minecraft:dirt")), researcher.getData(StorageRegistry.discoveredCompositionsAttachment));
        assertEquals(List.of(SporeType.EARTH), researcher.getData(StorageRegistry.discoveredSporeTypes).getTypes());
        // The last packet sent to the researcher tells the client its research changed.
        assertTrue(PacketDistributor.sentTo(researcher).getLast() instanceof PlayerResearchDidChange);
    }

    @Test
    void theSporeFangResearchesTheEntityInView() {
        var gnome = EntityRegistry.GNOME.get().create(host.level, EntitySpawnReason.TRIGGERED);
        gnome.setPos(6100.5, 64, 6000.5);
        host.level.addFreshEntity(gnome);
        // The fang is used in the air here; the recorded id is the gnome's spawn egg id, the same
        // key the lookup test shows.
        ServerPlayer researcher = brushWhileLookingAt(new EntityHitResult(gnome, gnome.position()), false);
        gnome.discard();

        assertEquals(List.of(Identifier.parse("shrooms:my_entity_spawn_egg")), researcher.getData(StorageRegistry.discoveredCompositionsAttachment));
    }

    @Test
    void researchNeedsBothParentsOfACompositeSporeAndCountsEachIdOnce() {
        ServerPlayer player = new ServerPlayer(host.level, GameType.SURVIVAL);
        var fang = ItemsRegistry.SPORE_FANG.get();
        // updateResearchState is called directly, with no tick. Fire is recorded but the torch is
        // not yet; as the test expects, research of a composite spore waits until both of its
        // parents are discovered.
        fang.updateResearchState(player, SporeCompositionTable.idFor(Blocks.FIRE));
        fang.updateResearchState(player, SporeCompositionTable.idFor(Blocks.TORCH));
        assertEquals(List.of(Identifier.parse("minecraft:fire")), player.getData(StorageRegistry.discoveredCompositionsAttachment));

        // After clay, grass and the sapling add more types, the torch is accepted. Grass is given
        // twice but counted once, so the five ids are fire, clay, grass block, spruce sapling and
        // torch, spanning six spore types.
        fang.updateResearchState(player, SporeCompositionTable.idFor(Items.CLAY));
        fang.updateResearchState(player, SporeCompositionTable.idFor(Blocks.GRASS_BLOCK));
        fang.updateResearchState(player, SporeCompositionTable.idFor(Blocks.GRASS_BLOCK));
        fang.updateResearchState(player, SporeCompositionTable.idFor(Blocks.SPRUCE_SAPLING));
        fang.updateResearchState(player, SporeCompositionTable.idFor(Blocks.TORCH));
        assertEquals(5, player.getData(StorageRegistry.discoveredCompositionsAttachment).size());
        assertEquals(6, player.getData(StorageRegistry.discoveredSporeTypes).getTypes().size());
    }

    @Test
    void onlyALensInTheOffhandShowsAnItemsComposition() {
        ServerPlayer player = new ServerPlayer(host.level, GameType.SURVIVAL);
        // A lens held in the main hand shows nothing.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemsRegistry.SPORE_SPYGLASS_LENS.get()));
        assertTrue(SporeSpyglassLensItem.compositionVisibleTo(player, new ItemStack(Items.CLAY)).isEmpty());

        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ItemsRegistry.SPORE_SPYGLASS_LENS.get()));
        // In the offhand it shows clay's two units, while an item with no composition, such as a
        // book, still gives empty.
        assertEquals(2, SporeSpyglassLensItem.compositionVisibleTo(player, new ItemStack(Items.CLAY)).orElseThrow().getUnits().size());
        assertTrue(SporeSpyglassLensItem.compositionVisibleTo(player, new ItemStack(Items.BOOK)).isEmpty());
    }

    @Test
    void theFlaskIsTintedWithItsSporesColour() {
        // Finds the first item tint registration event the host recorded during loading and reads
        // its registered tint sources.
        var tints = host.loadingEvents.stream().filter(RegisterColorHandlersEvent.ItemTintSources.class::isInstance)
                .map(RegisterColorHandlersEvent.ItemTintSources.class::cast).findFirst().orElseThrow().getTintSources();
        // The flask tint source is looked up by its prefixed id and decoded from an empty map.
        var tint = tints.get(Constants.prefix("spore_flask_color")).decodeFrom(Map.of());

        // A fire flask takes FIRE's colour, and an empty flask falls back to NONE's colour.
        assertEquals(SporeType.FIRE.getColor(), tint.calculate(HomogeneousSporeContainer.filledFlaskOfType(SporeType.FIRE), null, host.player));
        assertEquals(SporeType.NONE.getColor(), tint.calculate(HomogeneousSporeContainer.emptyFlask(), null, host.player));
    }
}
