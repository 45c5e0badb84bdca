/*
 * Game-test steps for the morphic cactus item. Every step acts on the stack in the player's main
 * hand, so each given step replaces that stack and later steps see the replacement. Juice is drawn
 * from a freshly created cow that this code never adds to the level, and eating calls
 * finishUsingItem directly. Assertions read the juice tag, the custom model data component, the
 * hover name and the player's morph state.
 */
package me.melrorix.shrooms.test.morphiccactus;

import me.melrorix.shrooms.common.item.MorphicCactusItem;
import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public record MorphicCactusDSL(Player player, ExtendedGameTestHelper helper) {

    public void givenRawCactus() {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemsRegistry.MORPHIC_CACTUS.get()));
    }

    public void givenCactusWithCowJuice() {
        givenRawCactus();
        captureCowJuice();
    }

    /**
     * Eating the juicy cactus morphs the player. A new raw cactus then replaces the main-hand
     * stack, so the next eat uses a raw one.
     */
    public void givenPlayerMorphedIntoCowWithRawCactus() {
        givenCactusWithCowJuice();
        eatCactus();
        givenRawCactus();
    }

    public void captureCowJuice() {
        var cow = EntityTypes.COW.create(helper.getLevel(), EntitySpawnReason.EVENT);
        // create can return null. assertTrue throws when its condition is false, so drawJuice is
        // never reached with a null cow.
        helper.assertTrue(cow != null, "Expected test cow to be creatable");
        MorphicCactusItem.drawJuice(cactus(), cow);
    }

    public void eatCactus() {
        // Calls finishUsingItem directly, skipping the use duration. The returned stack is not put
        // back in the hand.
        ItemsRegistry.MORPHIC_CACTUS.get()
                .finishUsingItem(cactus(), helper.getLevel(), player);
    }

    public void assertCactusIsRaw() {
        helper.assertFalse(MorphicCactusItem.isJuicy(cactus()), "Expected a fresh morphic cactus to contain no creature juice");
    }

    public void assertRawNameIsShown() {
        // Only checks that the hover name contains "Raw", matching case.
        helper.assertTrue(cactus().getHoverName().getString().contains("Raw"),
                "Expected raw cactus name, but got " + cactus().getHoverName().getString());
    }

    public void assertCactusContainsCowJuice() {
        // Reads the entity_type string from the juice tag. A missing tag or key becomes "missing",
        // which fails the comparison with "minecraft:cow" and shows a readable value.
        var capturedType = MorphicCactusItem.getJuice(cactus())
                .flatMap(tag -> tag.getString("entity_type"))
                .orElse("missing");
        helper.assertValueEqual("minecraft:cow", capturedType, "captured morphic cactus creature type");
    }

    public void assertJuicyAppearanceIsStored() {
        helper.assertTrue(cactus().has(DataComponents.CUSTOM_MODEL_DATA),
                "Expected juicy cactus to store custom model appearance data");
    }

    public void assertPlayerIsMorphedIntoCow() {
        helper.assertTrue(MorphicCactusItem.MorphUtil.isMorphed(player), "Expected player to be morphed after eating juicy cactus");
        helper.assertValueEqual(EntityTypes.COW, MorphicCactusItem.MorphUtil.getMorphedType(player), "player morph entity type");
        // Double.compare returns 0 only on an exact match, so any other speed fails, for example
        // 0.70000001.
        helper.assertTrue(Double.compare(0.7, player.getAttributeValue(Attributes.MOVEMENT_SPEED)) == 0,
                "Expected morphing to preserve player movement speed at 0.7, but was " + player.getAttributeValue(Attributes.MOVEMENT_SPEED));
    }

    public void assertPlayerIsVanilla() {
        helper.assertFalse(MorphicCactusItem.MorphUtil.isMorphed(player), "Expected raw cactus to clear the player's morph");
        // Requires both isMorphed to be false and the morphed type to be null.
        helper.assertTrue(MorphicCactusItem.MorphUtil.getMorphedType(player) == null,
                "Expected no player morph entity type after eating raw cactus");
    }

    /**
     * Every lookup goes through the main hand.
     */
    private ItemStack cactus() {
        return player.getMainHandItem();
    }
}
