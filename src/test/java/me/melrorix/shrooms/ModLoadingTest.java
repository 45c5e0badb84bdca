/*
 * Checks that loading the mod through the example host leaves its registries, attributes and
 * network payloads in place. Each deferred register's entries must appear in the matching game
 * registry. The number of block-entity blocks must equal the host's count of block-entity types,
 * and the number of data components must equal its count of component types. The two living
 * entities must get attributes, and each listed payload must have a network registration. The host
 * is started once in load, before any test, and the tests then only read from registries, the
 * host's recorded loading events and the network registry.
 */
package me.melrorix.shrooms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.function.Supplier;

import me.melrorix.shrooms.client.registry.GUIRegistry;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.common.registry.EntityRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.ParticleRegistry;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.data.common.ExplorationWorldFeatures;
import me.melrorix.shrooms.host.ExampleHost;
import me.melrorix.shrooms.network.EditSporeCompositionTableMessage;
import me.melrorix.shrooms.network.EntropyHudSyncMessage;
import me.melrorix.shrooms.network.GiveResearchMessage;
import me.melrorix.shrooms.network.OpenCodexMessage;
import me.melrorix.shrooms.network.PlayerResearchDidChange;
import me.melrorix.shrooms.network.StaffRadialMoveMessage;
import me.melrorix.shrooms.network.SubmitParchmentPuzzleMessage;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.EntityBlock;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Loads the mod through the example host and finds every entry its registries declare.
 */
class ModLoadingTest {
    private static ExampleHost host;

    @BeforeAll
    static void load() {
        host = ExampleHost.start();
    }

    /**
     * An empty register fails at once. Otherwise each holder's identifier is looked up in the
     * target registry, and the value found must be the very object the holder gives, so a
     * different instance under the same name also fails. The holder's key text is the failure
     * message.
     */
    private static <T> void assertRegistered(DeferredRegister<T> register, Registry<?> registry) {
        assertTrue(register.getEntries().size() > 0);
        for (DeferredHolder<T, ? extends T> holder : register.getEntries()) {
            assertSame(holder.get(), registry.getValue(holder.getKey().identifier()), holder.getKey().toString());
        }
    }

    @Test
    void itemsBlocksEntitiesMenusParticlesFeaturesAndAttachmentsAreRegistered() {
        // Each register is paired with the game registry its entries should land in; a register
        // checked against the wrong registry would fail on the first lookup.
        assertRegistered(ItemsRegistry.ITEMS, BuiltInRegistries.ITEM);
        assertRegistered(BlockRegistry.BLOCKS, BuiltInRegistries.BLOCK);
        assertRegistered(EntityRegistry.ENTITIES, BuiltInRegistries.ENTITY_TYPE);
        assertRegistered(GUIRegistry.MENU_REGISTRY, BuiltInRegistries.MENU);
        assertRegistered(ParticleRegistry.PARTICLES, BuiltInRegistries.PARTICLE_TYPE);
        // The feature register has no BuiltInRegistries constant here, so its target is found
        // through the registry key of one of its own entries, GNOME_HUT, in the registry of
        // registries.
        assertRegistered(ExplorationWorldFeatures.FEATURES, BuiltInRegistries.REGISTRY.getValue(ExplorationWorldFeatures.GNOME_HUT.getKey().registry()));
        assertRegistered(StorageRegistry.ATTACHMENT_TYPES, NeoForgeRegistries.ATTACHMENT_TYPES);
    }

    @Test
    void everyBlockEntityBlockMakesARegisteredBlockEntity() {
        // Counts the blocks that are EntityBlock. For each one, a block entity is built at the
        // origin from the block's default state, and its type must have a key in the block-entity
        // type registry.
        long entityBlocks = 0;
        for (var holder : BlockRegistry.BLOCKS.getEntries()) {
            if (holder.get() instanceof EntityBlock entityBlock) {
                entityBlocks++;
                var blockEntity = entityBlock.newBlockEntity(BlockPos.ZERO, holder.get().defaultBlockState());
                assertNotNull(BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(blockEntity.getType()), holder.getKey().toString());
            }
        }
        // The count must equal what ExampleHost.countOf reports for the block-entity type
        // registry. A type made by no block, or two blocks sharing one type, puts the two numbers
        // out of step.
        assertEquals(ExampleHost.countOf(BuiltInRegistries.BLOCK_ENTITY_TYPE), entityBlocks);
    }

    @Test
    void everyDataComponentIsRegistered() throws IllegalAccessException {
        int components = 0;
        // getFields returns only public fields. The static check comes first, so field.get(null)
        // only ever runs on static fields. A field counts when it holds a Supplier whose value is
        // a DataComponentType, and the field name is the failure message.
        for (Field field : StorageRegistry.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.get(null) instanceof Supplier<?> supplier
                    && supplier.get() instanceof DataComponentType<?> type) {
                components++;
                assertNotNull(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type), field.getName());
            }
        }
        // As with block entities, every component reached through a StorageRegistry field must
        // account for the whole count ExampleHost.countOf gives for the component registry.
        assertEquals(ExampleHost.countOf(BuiltInRegistries.DATA_COMPONENT_TYPE), components);
    }

    @Test
    void livingEntityTypesHaveAttributes() {
        // Takes the first EntityAttributeCreationEvent among the host's recorded loading events;
        // orElseThrow fails the test when none was posted.
        var attributes = host.loadingEvents.stream()
                .filter(EntityAttributeCreationEvent.class::isInstance)
                .map(EntityAttributeCreationEvent.class::cast)
                .findFirst().orElseThrow().getAttributes();
        assertTrue(attributes.containsKey(EntityRegistry.GNOME.get()));
        assertTrue(attributes.containsKey(EntityRegistry.GEORGE_GHOUL.get()));
    }

    @Test
    void everyPayloadHasAHandler() {
        // The payload list is written out by hand, so a payload type that is not listed here is
        // not checked.
        for (var type : List.of(SubmitParchmentPuzzleMessage.TYPE, GiveResearchMessage.TYPE, OpenCodexMessage.TYPE,
                StaffRadialMoveMessage.TYPE, PlayerResearchDidChange.TYPE, EntropyHudSyncMessage.TYPE,
                EditSporeCompositionTableMessage.TYPE)) {
            // The payload's id is the failure message, naming which type has no registration.
            assertNotNull(NetworkRegistry.getRegistration(type), type.id().toString());
        }
    }
}
