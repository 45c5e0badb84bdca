/*
 * Sets up and checks two Codex Mycelium scenarios: a Book dropped into a water cauldron beneath a
 * Spore Blossom turning into a Codex Mycelium, and a held Codex used with and without sneaking.
 * All block and search positions derive from the player's current block. The cauldron sits one
 * block over and up, the blossom above it, and a support block above that. The recipe path needs
 * the blocks placed, then the book spawned, then a tick of the dropped items, then the count
 * check. The use path needs givenCodex before either open step.
 */
package me.melrorix.shrooms.test.codexmycelium;

import java.util.List;

import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public class CodexMyceliumDSL {

    private final Player player;
    private final ExtendedGameTestHelper helper;

    public CodexMyceliumDSL(Player player, ExtendedGameTestHelper helper) {
        this.player = player;
        this.helper = helper;
    }

    public void givenCodex() {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemsRegistry.CODEX_MYCELIUM.get()));
    }

    public void givenWaterCauldronUnderSporeBlossom() {
        // A Spore Blossom hangs from the block above it, so the support block is placed before the
        // blossom.
        helper.getLevel().setBlockAndUpdate(supportPosition(), Blocks.MOSSY_COBBLESTONE.defaultBlockState());
        helper.getLevel().setBlockAndUpdate(blossomPosition(), Blocks.SPORE_BLOSSOM.defaultBlockState());
        helper.getLevel().setBlockAndUpdate(cauldronPosition(), Blocks.WATER_CAULDRON.defaultBlockState());
    }

    public void dropBookIntoCauldron() {
        // Spawned at the cauldron block's horizontal centre and 0.2 above its base, so the item
        // sits inside the cauldron space. For a cauldron at (1, 1, 1), that is (1.5, 1.2, 1.5).
        ItemEntity book = new ItemEntity(
                helper.getLevel(),
                cauldronPosition().getX() + 0.5,
                cauldronPosition().getY() + 0.2,
                cauldronPosition().getZ() + 0.5,
                new ItemStack(Items.BOOK)
        );
        // Zero velocity keeps the book from drifting out of the cauldron before it is ticked.
        book.setDeltaMovement(Vec3.ZERO);
        helper.getLevel().addFreshEntity(book);
    }

    public void waitForDroppedItemRecipe() {
        // Ticks each nearby item entity once by hand, so the item's own tick logic reacts to the
        // surrounding blocks without waiting for the level to advance.
        for (ItemEntity entity : droppedItems()) {
            entity.tick();
        }
    }

    public void assertDroppedCodexReplacesBook() {
        // Both counts are of item entities, not stack sizes. One Codex entity and no Book entity
        // are required, so a conversion that left the book lying beside a new codex would fail.
        long codexCount = droppedItems().stream()
                .filter(item -> item.getItem().is(ItemsRegistry.CODEX_MYCELIUM.get()))
                .count();
        long bookCount = droppedItems().stream()
                .filter(item -> item.getItem().is(Items.BOOK))
                .count();

        helper.assertValueEqual(1L, codexCount, "Codex Mycelium drops after book-cauldron-blossom recipe");
        helper.assertValueEqual(0L, bookCount, "Book drops remaining after Codex Mycelium recipe");
    }

    public void openNormally() {
        // Clears sneaking so this path differs from openWhileSneaking, which sets the flag before
        // the same use call.
        player.setShiftKeyDown(false);
        useCodex();
    }

    public void openWhileSneaking() {
        player.setShiftKeyDown(true);
        useCodex();
    }

    public void assertCodexPreserved() {
        // Expects exactly one because givenCodex creates a one-item stack; a use that shrank the
        // stack would leave zero.
        helper.assertValueEqual(1, player.getMainHandItem().getCount(), "Codex Mycelium count after use");
    }

    private void useCodex() {
        // Calls the item's use directly rather than through a player interaction, and asserts
        // SUCCESS here. The held item's count is left for assertCodexPreserved to check.
        InteractionResult result = player.getMainHandItem().getItem().use(helper.getLevel(), player, InteractionHand.MAIN_HAND);
        helper.assertValueEqual(InteractionResult.SUCCESS, result, "Codex Mycelium use result");
    }

    private List<ItemEntity> droppedItems() {
        // Searches a 5×5×5 box, made from the one-block AABB of the cauldron grown by 2 on every
        // side.
        return helper.getLevel().getEntitiesOfClass(ItemEntity.class, new AABB(cauldronPosition()).inflate(2));
    }

    private BlockPos cauldronPosition() {
        // For a player at block (0, 64, 0), this gives the cauldron (1, 65, 1), the blossom (1,
        // 66, 1) and the support (1, 67, 1).
        return player.blockPosition().offset(1, 1, 1);
    }

    private BlockPos blossomPosition() {
        return cauldronPosition().above();
    }

    private BlockPos supportPosition() {
        return blossomPosition().above();
    }
}
