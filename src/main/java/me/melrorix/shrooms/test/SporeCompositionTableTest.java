/*
 * A manual-only, non-required game test that checks every registered entity type except the area
 * effect cloud has a non-empty spore composition. The entity list is built once, when the test is
 * registered. Compositions are looked up when the game test starts, and each check is queued as
 * its own sequence step before the sequence succeeds.
 */
package me.melrorix.shrooms.test;

import java.util.List;

import me.melrorix.shrooms.common.item.sporesentitivebrush.SporeCompositionTable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.gametest.GameTest;
import net.neoforged.testframework.gametest.StructureTemplateBuilder;
import net.neoforged.testframework.registration.RegistrationHelper;

@ForEachTest(groups = "integration.composition_table")
public class SporeCompositionTableTest {

    @TestHolder(description = "Every Minecraft entity has a sporeprint", enabledByDefault = true)
    @GameTest(manualOnly = true, required = false)
    public static void test_minecraftEntitesAreRegistered(final DynamicTest test, final RegistrationHelper reg) {

        // The air fill overwrites layer 1, so only the bottom layer of the 3x4x3 template stays
        // stone.
        test.registerGameTestTemplate(StructureTemplateBuilder.withSize(3, 4, 3)
                .fill(0,0,0,2,1,2, Blocks.STONE)
                .fill(0,1,0,2,3,2, Blocks.AIR));

        final List<EntityType<?>> entities = BuiltInRegistries.ENTITY_TYPE.stream()
                .filter(type -> !type.equals(EntityTypes.AREA_EFFECT_CLOUD))
                .toList();

        test.onGameTest(helper -> {
            var sequence = helper.startSequence();
            for (EntityType<?> entityType : entities) {
                var composition = SporeCompositionTable.compositionOf(entityType);
                // One step per entity type, so a failure message names the entity type whose
                // composition is empty.
                sequence.thenExecute(() -> helper.assertFalse(composition.isEmpty(),
                        "EntityType " + entityType + " is not registered in SporeCompositionTable"));
            }
            sequence.thenSucceed();
        });
    }

}
