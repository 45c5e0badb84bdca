/*
 * Game tests for the spore fang's research step. Each test spawns a ticking mock survival player
 * and passes one or more composition-table ids to updateResearchState. It then inspects two player
 * data attachments: the discovered spore types and the discovered compositions. Every call is its
 * own sequence step that receives the player built by the sequence's supplier, so research calls
 * run in the listed order before the assertions. The tests differ only in which blocks or items
 * are researched and in the counts they expect afterwards.
 */
package me.melrorix.shrooms.test;

import me.melrorix.shrooms.common.item.sporesentitivebrush.SporeCompositionTable;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.StorageRegistry;

import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.gametest.StructureTemplateBuilder;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.spore_fang")
public class SporeSensitiveBrushItemTest {

    /**
     * Disabled by default, like the next test, so it runs only when enabled in the test framework.
     */
    @GameTest
    @TestHolder(description = "It should discover item when it contains all discoverable spores", enabledByDefault = false)
    public static void test_itemContainsDiscoverableSpores_itShouldDiscover(final DynamicTest test, final RegistrationHelper reg) {

        // The air fill overwrites layer 1, leaving one stone floor layer under three layers of
        // air.
        test.registerGameTestTemplate(StructureTemplateBuilder.withSize(3, 4, 3)
                .fill(0,0,0,2,1,2, Blocks.STONE)
                .fill(0,1,0,2,3,2, Blocks.AIR));

        test.onGameTest(helper -> {
            // Researching dirt alone must leave both attachments non-empty, so a single plain
            // block is enough to record a spore type and a composition.
            helper.startSequence(() -> helper.makeTickingMockServerPlayerInLevel(GameType.SURVIVAL))
                    .thenExecute(player -> ItemsRegistry.SPORE_FANG.get().updateResearchState(player,
                            SporeCompositionTable.idFor(Blocks.DIRT)))
                    .thenExecute(player -> helper.assertFalse(player.getData(StorageRegistry.discoveredSporeTypes).isEmpty(),
                            "Expected Spore type to be discovered"))
                    .thenExecute(player -> helper.assertFalse(player.getData(StorageRegistry.discoveredCompositionsAttachment).isEmpty(),
                            "Expected Attachment type to be discovered"))
                    .thenSucceed();
        });
    }


    @GameTest
    @TestHolder(description = "It should discover item when it contains all discovered spores and not duplicate types", enabledByDefault = false)
    public static void test_itemContainsDiscoveredSpores_itShouldDiscoverAttachment_andNotDuplicateType(final DynamicTest test, final RegistrationHelper reg) {

        test.registerGameTestTemplate(StructureTemplateBuilder.withSize(3, 4, 3)
                .fill(0,0,0,2,1,2, Blocks.STONE)
                .fill(0,1,0,2,3,2, Blocks.AIR));

        test.onGameTest(helper -> {
            // Grass block is researched twice. The expected totals of 3 spore types and 2
            // compositions (clay and grass block) mean the repeat must add nothing to either
            // attachment.
            helper.startSequence(() -> helper.makeTickingMockServerPlayerInLevel(GameType.SURVIVAL))
                    .thenExecute(player -> ItemsRegistry.SPORE_FANG.get().updateResearchState(player,
                            SporeCompositionTable.idFor(Items.CLAY)))
                    .thenExecute(player -> ItemsRegistry.SPORE_FANG.get().updateResearchState(player,
                            SporeCompositionTable.idFor(Blocks.GRASS_BLOCK)))
                    .thenExecute(player -> ItemsRegistry.SPORE_FANG.get().updateResearchState(player,
                            SporeCompositionTable.idFor(Blocks.GRASS_BLOCK)))
                    .thenExecute(player -> helper.assertValueEqual(3, player.getData(StorageRegistry.discoveredSporeTypes).getTypes().size(),
                            "Expected Spore type to be discovered"))
                    .thenExecute(player -> helper.assertTrue(player.getData(StorageRegistry.discoveredCompositionsAttachment).size() == 2,
                            "Expected Attachment to be discovered"))
                    .thenSucceed();
        });
    }

    @GameTest(template = "empty10")
    @TestHolder(description = "It should not discover item when a parent is not discovered")
    public static void test_itemContainsCompoundSporeType_butAParentIsNotDiscovered_itShouldNotBeDiscovered(final DynamicTest test, final RegistrationHelper reg) {

        test.registerGameTestTemplate(StructureTemplateBuilder.withSize(3, 4, 3)
                .fill(0,0,0,2,1,2, Blocks.STONE)
                .fill(0,1,0,2,3,2, Blocks.AIR));

        test.onGameTest(helper -> {
            // Fire is researched first, then torch, whose compound type is expected to stay
            // undiscovered. The expected counts of one spore type and one composition mean the
            // torch research adds nothing to either attachment.
            helper.startSequence(() -> helper.makeTickingMockServerPlayerInLevel(GameType.SURVIVAL))
                    .thenExecute(player -> ItemsRegistry.SPORE_FANG.get().updateResearchState(player,
                            SporeCompositionTable.idFor(Blocks.FIRE)))
                    .thenExecute(player -> ItemsRegistry.SPORE_FANG.get().updateResearchState(player,
                            SporeCompositionTable.idFor(Blocks.TORCH)))
                    .thenExecute(player -> helper.assertValueEqual(1, player.getData(StorageRegistry.discoveredSporeTypes).getTypes().size(),
                            "Expected Spore type to be discovered"))
                    .thenExecute(player -> helper.assertTrue(player.getData(StorageRegistry.discoveredCompositionsAttachment).size() == 1,
                            "Expected Attachment to be discovered"))
                    .thenSucceed();
        });
    }

    @GameTest(template = "empty10")
    public static void test_itemContainsCompoundSporeType_andBothParentsAreDiscovered_itShouldBeDiscovered(final DynamicTest test, final RegistrationHelper reg) {

        test.registerGameTestTemplate(StructureTemplateBuilder.withSize(3, 4, 3)
                .fill(0,0,0,2,1,2, Blocks.STONE)
                .fill(0,1,0,2,3,2, Blocks.AIR));

        test.onGameTest(helper -> {
            // Torch is researched last, after fire, water bucket, dirt and spruce sapling. Unlike
            // the fire-then-torch case, which records one composition, this test expects all five
            // compositions to be recorded.
            helper.startSequence(() -> helper.makeTickingMockServerPlayerInLevel(GameType.SURVIVAL))
                    .thenExecute(player -> ItemsRegistry.SPORE_FANG.get().updateResearchState(player,
                            SporeCompositionTable.idFor(Blocks.FIRE)))
                    .thenExecute(player -> ItemsRegistry.SPORE_FANG.get().updateResearchState(player,
                            SporeCompositionTable.idFor(Items.WATER_BUCKET)))
                    .thenExecute(player -> ItemsRegistry.SPORE_FANG.get().updateResearchState(player,
                            SporeCompositionTable.idFor(Blocks.DIRT)))
                    .thenExecute(player -> ItemsRegistry.SPORE_FANG.get().updateResearchState(player,
                            SporeCompositionTable.idFor(Blocks.SPRUCE_SAPLING)))
                    .thenExecute(player -> ItemsRegistry.SPORE_FANG.get().updateResearchState(player,
                            SporeCompositionTable.idFor(Blocks.TORCH)))
                    .thenExecute(player -> helper.assertTrue(player.getData(StorageRegistry.discoveredCompositionsAttachment).size() == 5,
                            "Expected Attachment to be discovered"))
                    .thenExecute(player -> helper.assertFalse(player.getData(StorageRegistry.discoveredSporeTypes).isEmpty(),
                            "Expected Spore type to be discovered"))
                    .thenSucceed();
        });
    }
}
