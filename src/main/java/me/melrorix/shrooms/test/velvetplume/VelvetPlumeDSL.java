/*
 * Test steps for the velvet plume item. They cover its stack limit, the match between two fresh
 * stacks, its motion when dropped, and how a magic cauldron makes it from sporadic clips. Every
 * helper finds entities again from the level, relative to the player's block. The cauldron sits
 * two blocks east and south of the player, and cauldron() fetches its block entity on each call.
 * Each assertion depends on the matching setup step having run first in the same test.
 */
package me.melrorix.shrooms.test.velvetplume;

import java.util.List;

import me.melrorix.shrooms.common.entity.MagicCauldronEntity;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public class VelvetPlumeDSL {
    private final Player player;
    private final ExtendedGameTestHelper helper;

    public VelvetPlumeDSL(Player player, ExtendedGameTestHelper helper) {
        this.player = player;
        this.helper = helper;
    }

    public void givenOneItem() {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemsRegistry.VELVET_PLUME.get()));
    }

    public void givenTwoFreshStacks() {
        givenOneItem();
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ItemsRegistry.VELVET_PLUME.get()));
    }

    /**
     * Checks the declared limit of 64 on the single item from givenOneItem; the count in hand
     * stays 1.
     */
    public void assertDeclaredStackBoundary() {
        helper.assertValueEqual(64, player.getMainHandItem().getMaxStackSize(),
                "velvet plume maximum stack size");
    }

    /**
     * Needs givenTwoFreshStacks first, because it compares the main-hand stack with the off-hand
     * stack.
     */
    public void assertFreshStacksMatch() {
        helper.assertTrue(ItemStack.isSameItemSameComponents(player.getMainHandItem(), player.getOffhandItem()),
                "Expected fresh velvet plume stacks to have compatible item data");
    }

    public void dropVelvetPlume() {
        // Spawns the plume centered on the player's block and two blocks above it.
        var plume = new ItemEntity(helper.getLevel(),
                position().getX() + 0.5,
                position().getY() + 2.0,
                position().getZ() + 0.5,
                new ItemStack(ItemsRegistry.VELVET_PLUME.get()));
        // Starting with downward motion of -0.08 means a positive value after one tick shows the
        // motion actually turned upward.
        plume.setDeltaMovement(0.0D, -0.08D, 0.0D);
        helper.getLevel().addFreshEntity(plume);
    }

    public void tickDroppedPlume() {
        // Ticks only that entity, directly, for a single update.
        droppedPlume().tick();
    }

    public void assertDroppedPlumeFloatsUpward() {
        helper.assertTrue(droppedPlume().getDeltaMovement().y > 0.0D,
                "Expected dropped velvet plume to gain upward motion");
    }

    public void placeMagicCauldronWithPlumeEssence() {
        // cauldron() expects a MAGIC_CAULDRON_ENTITY at this position; if there is none,
        // orElseThrow ends the test.
        helper.getLevel().setBlockAndUpdate(cauldronPosition(), BlockRegistry.MAGIC_CAULDRON.get().defaultBlockState());
        // Loads 3 FLIGHT, 2 AIR and 1 MAGIC, all of which the final assertions expect to be used
        // up.
        cauldron().storage.add(new SporeUnit(3, SporeType.FLIGHT));
        cauldron().storage.add(new SporeUnit(2, SporeType.AIR));
        cauldron().storage.add(new SporeUnit(1, SporeType.MAGIC));
        // Marks the block entity changed, since its storage was edited directly.
        cauldron().setChanged();
    }

    public void dropSporadicClipsIntoCauldron() {
        // Spawns the clips centered on the cauldron block and 0.75 above its base, inside that
        // block's space.
        var clips = new ItemEntity(helper.getLevel(),
                cauldronPosition().getX() + 0.5,
                cauldronPosition().getY() + 0.75,
                cauldronPosition().getZ() + 0.5,
                new ItemStack(ItemsRegistry.SPORADIC_CLIPS.get()));
        helper.getLevel().addFreshEntity(clips);
        // Gives the clips one direct tick; the assertions run right after with no wait in between.
        clips.tick();
    }

    public void assertCauldronFinishedVelvetPlume() {
        // Looks in a 7-block box around the cauldron and needs at least one plume there.
        helper.assertTrue(nearbyItems(ItemsRegistry.VELVET_PLUME.get().getDefaultInstance()).stream()
                        .anyMatch(entity -> entity.getItem().is(ItemsRegistry.VELVET_PLUME.get())),
                "Expected cauldron to finish sporadic clips into a velvet plume");
        // No clips may remain within the same box.
        helper.assertTrue(nearbyItems(ItemsRegistry.SPORADIC_CLIPS.get().getDefaultInstance()).isEmpty(),
                "Expected cauldron to consume the sporadic clips precursor");
        // Each loaded essence must be back at 0.
        helper.assertValueEqual(0, cauldron().storage.forSpore(SporeType.FLIGHT), "remaining FLIGHT essence");
        helper.assertValueEqual(0, cauldron().storage.forSpore(SporeType.AIR), "remaining AIR essence");
        helper.assertValueEqual(0, cauldron().storage.forSpore(SporeType.MAGIC), "remaining MAGIC essence");
    }

    private MagicCauldronEntity cauldron() {
        return helper.getLevel().getBlockEntity(cauldronPosition(), BlockRegistry.MAGIC_CAULDRON_ENTITY.get()).orElseThrow();
    }

    private List<ItemEntity> nearbyItems(ItemStack stack) {
        // Matches only the stack's item; counts and components are ignored.
        return helper.getLevel().getEntitiesOfClass(ItemEntity.class, new AABB(cauldronPosition()).inflate(3.0),
                entity -> entity.getItem().is(stack.getItem()));
    }

    private ItemEntity droppedPlume() {
        // A margin of 4 around the player's block reaches the drop point two blocks up. getFirst
        // throws if no plume is found.
        return helper.getLevel().getEntitiesOfClass(ItemEntity.class, new AABB(position()).inflate(4.0),
                entity -> entity.getItem().is(ItemsRegistry.VELVET_PLUME.get())).getFirst();
    }

    private BlockPos cauldronPosition() {
        // Example: a player in block (10, 64, 10) puts the cauldron at (12, 64, 12).
        return position().offset(2, 0, 2);
    }

    private BlockPos position() {
        return player.blockPosition();
    }
}
