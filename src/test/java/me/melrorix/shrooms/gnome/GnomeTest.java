/*
 * Tests a GnomeEntity spawned on the host level: its health and scale, which stacks it will pick
 * up, shearing its own beard, the paper and redstone barter, the one-time tiny robe trade, and
 * what opening a gnome gift gives. Each test spawns its gnome at its own x, 10 blocks apart from
 * 14000. Outcomes are read through dropped, which sums the stacks lying within 3 blocks of the
 * gnome's box. After each test, every non-player entity in AREA is discarded, dropped items
 * included.
 */
package me.melrorix.shrooms.gnome;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.melrorix.shrooms.codex.CodexEntry;
import me.melrorix.shrooms.common.entity.GnomeEntity;
import me.melrorix.shrooms.common.registry.EntityRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.SporadicParchmentData;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.host.ExampleHost;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * A gnome spawned on the example's level: what it picks up, its beard, its barters and its gift.
 * Everything sits around x = 14000 and is removed after each test.
 */
class GnomeTest {
    private static final AABB AREA = new AABB(14000, 0, 14000, 14100, 128, 14100);
    private final ServerLevel level = ExampleHost.start().level;

    private GnomeEntity spawnGnome(int x) {
        GnomeEntity gnome = EntityRegistry.GNOME.get().create(level, EntitySpawnReason.EVENT);
        // The gnome is placed at the middle of the block at (x, 64, 14000).
        gnome.setPos(x + 0.5, 64, 14000.5);
        level.addFreshEntity(gnome);
        return gnome;
    }

    private int dropped(GnomeEntity gnome, Item item) {
        // Returns the total item count of matching stacks, not the number of entities, and 0 when
        // there are none.
        return level.getEntitiesOfClass(ItemEntity.class, gnome.getBoundingBox().inflate(3), entity -> entity.getItem().is(item))
                .stream().mapToInt(entity -> entity.getItem().getCount()).sum();
    }

    @AfterEach
    void removeWhatWasPlaced() {
        level.getEntitiesOfClass(Entity.class, AREA, entity -> !(entity instanceof Player)).forEach(Entity::discard);
    }

    @Test
    void spawnedGnomeHasNineHealthAndSeventyPercentScale() {
        GnomeEntity gnome = spawnGnome(14000);
        assertEquals(9.0, gnome.getAttributeValue(Attributes.MAX_HEALTH));
        assertEquals(9.0F, gnome.getHealth());
        // Scale is compared with a tolerance of 1e-6 because it is a double attribute.
        assertEquals(0.7, gnome.getAttributeValue(Attributes.SCALE), 1.0E-6);
    }

    @Test
    void gnomeWantsPaperAndShearsButNotStone() {
        GnomeEntity gnome = spawnGnome(14010);
        assertTrue(gnome.wantsToPickUp(level, new ItemStack(Items.PAPER)));
        assertTrue(gnome.wantsToPickUp(level, new ItemStack(Items.SHEARS)));
        // Redstone counts as wanted too; stone does not.
        assertTrue(gnome.wantsToPickUp(level, new ItemStack(Items.REDSTONE)));
        assertFalse(gnome.wantsToPickUp(level, new ItemStack(Items.STONE)));
    }

    @Test
    void pickupRulesDependOnWhatTheHandsHoldAndOnAdmiringBeingDisabled() {
        GnomeEntity gnome = spawnGnome(14020);
        // With paper in the off hand and redstone in the main hand, none of the three wanted items
        // is accepted any more.
        gnome.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.PAPER));
        gnome.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.REDSTONE));
        assertFalse(gnome.wantsToPickUp(level, new ItemStack(Items.PAPER)));
        assertFalse(gnome.wantsToPickUp(level, new ItemStack(Items.SHEARS)));
        assertFalse(gnome.wantsToPickUp(level, new ItemStack(Items.REDSTONE)));

        GnomeEntity other = spawnGnome(14025);
        // Even with empty hands, the ADMIRING_DISABLED memory stops a gnome from taking paper.
        other.getBrain().setMemory(MemoryModuleType.ADMIRING_DISABLED, true);
        assertFalse(other.wantsToPickUp(level, new ItemStack(Items.PAPER)));
    }

    @Test
    void gnomeShearsItsBeardWithPickedUpShearsAndThrowsThemBackWorn() {
        GnomeEntity gnome = spawnGnome(14030);
        // Shears dropped on the gnome's own spot are picked up, used and thrown back, all within
        // one tick.
        level.addFreshEntity(new ItemEntity(level, gnome.getX(), gnome.getY(), gnome.getZ(), new ItemStack(Items.SHEARS)));

        level.tick();

        int hairs = dropped(gnome, ItemsRegistry.GNOME_BEARD_HAIR.get());
        // The number of hairs varies, from 2 to 4.
        assertTrue(hairs >= 2 && hairs <= 4, "beard hairs: " + hairs);
        List<ItemEntity> returned = level.getEntitiesOfClass(ItemEntity.class, gnome.getBoundingBox().inflate(3), entity -> entity.getItem().is(Items.SHEARS));
        assertEquals(1, returned.size());
        // The shears come back with one point of damage, and the gnome's hand is left empty.
        assertEquals(1, returned.getFirst().getItem().getDamageValue());
        assertTrue(gnome.getMainHandItem().isEmpty());
    }

    @Test
    void gnomeAdmiresPaperThenBartersRedstoneAndPaperForInitiationScrolls() {
        GnomeEntity gnome = spawnGnome(14040);
        // 3 paper and 2 redstone lie on the gnome's spot.
        ItemEntity paper = new ItemEntity(level, gnome.getX(), gnome.getY(), gnome.getZ(), new ItemStack(Items.PAPER, 3));
        ItemEntity redstone = new ItemEntity(level, gnome.getX(), gnome.getY(), gnome.getZ(), new ItemStack(Items.REDSTONE, 2));
        level.addFreshEntity(paper);
        level.addFreshEntity(redstone);
        // The gnome's item sensor (the host's) reports the paper it sees; the gnome starts
        // admiring it and picks up both stacks within reach.
        gnome.getBrain().setMemory(MemoryModuleType.NEAREST_VISIBLE_WANTED_ITEM, paper);
        level.tick();
        assertTrue(gnome.getBrain().hasMemoryValue(MemoryModuleType.ADMIRING_ITEM));
        gnome.getBrain().eraseMemory(MemoryModuleType.NEAREST_VISIBLE_WANTED_ITEM);
        // Paper goes to the off hand and redstone to the main hand.
        assertEquals(3, gnome.getOffhandItem().getCount());
        assertEquals(2, gnome.getMainHandItem().getCount());

        // The barter waits for the admiring to end, 98 to 163 ticks later.
        for (int tick = 0; tick < 97; tick++) {
            level.tick();
        }
        assertFalse(gnome.getMainHandItem().isEmpty());
        // Up to 70 further ticks, stopping as soon as the main hand empties; 97 + 70 = 167 ticks
        // reaches past the latest expected barter.
        for (int tick = 0; tick < 70 && !gnome.getMainHandItem().isEmpty(); tick++) {
            level.tick();
        }

        assertTrue(gnome.getMainHandItem().isEmpty() && gnome.getOffhandItem().isEmpty());
        // 2 redstone and 3 paper give 2 scrolls, with 1 paper thrown back and no redstone left,
        // which fits one redstone and one paper per scroll.
        assertEquals(2, dropped(gnome, ItemsRegistry.INITIATION_SCROLL.get()));
        assertEquals(1, dropped(gnome, Items.PAPER));
        assertEquals(0, dropped(gnome, Items.REDSTONE));
    }

    @Test
    void swappedHandsMatchNoRecipeAndEverythingIsThrownBack() {
        GnomeEntity gnome = spawnGnome(14050);
        // Paper in the main hand and redstone in the off hand, the reverse of the admiring order,
        // so no barter is made.
        gnome.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.PAPER, 2));
        gnome.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.REDSTONE, 2));
        level.tick();
        assertEquals(0, dropped(gnome, ItemsRegistry.INITIATION_SCROLL.get()));
        assertEquals(2, dropped(gnome, Items.PAPER));
        assertEquals(2, dropped(gnome, Items.REDSTONE));
    }

    @Test
    void gnomeTradesATinyRobeForAGnomesRobeOnlyOnce() {
        GnomeEntity gnome = spawnGnome(14060);
        // Before any trade the gnome wants a tiny robe.
        assertTrue(gnome.wantsToPickUp(level, new ItemStack(ItemsRegistry.TINY_ROBE.get())));
        gnome.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemsRegistry.TINY_ROBE.get()));

        level.tick();

        // One tick swaps the held tiny robe for a single gnome's robe dropped nearby, and both
        // hands end up empty.
        assertEquals(1, dropped(gnome, ItemsRegistry.GNOMES_ROBE.get()));
        assertEquals(0, dropped(gnome, ItemsRegistry.TINY_ROBE.get()));
        assertTrue(gnome.getMainHandItem().isEmpty() && gnome.getOffhandItem().isEmpty());
        assertTrue(gnome.hasTradedTinyRobe());
        assertFalse(gnome.wantsToPickUp(level, new ItemStack(ItemsRegistry.TINY_ROBE.get())));

        // The first robe is still lying there, so the count stays at 1, and this second tiny robe
        // is thrown back untraded.
        gnome.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemsRegistry.TINY_ROBE.get()));
        level.tick();
        assertEquals(1, dropped(gnome, ItemsRegistry.GNOMES_ROBE.get()));
        assertEquals(1, dropped(gnome, ItemsRegistry.TINY_ROBE.get()));
    }

    @Test
    void openingAGnomeGiftGivesTheTradingParchmentUntilItIsResearchedThenAnInertRing() {
        // The player is built but never added to the level; the gift is used straight from its
        // hand.
        ServerPlayer player = new ServerPlayer(level, GameType.SURVIVAL);
        player.setPos(14070.5, 64, 14000.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemsRegistry.GNOME_GIFT.get()));

        player.getMainHandItem().getItem().use(level, player, InteractionHand.MAIN_HAND);

        ItemStack stone = player.getMainHandItem();
        // The gift in the hand is replaced by an enlightment stone whose parchment data names
        // GNOME_TRADING.
        assertTrue(stone.is(ItemsRegistry.ENLIGHTMENT_STONE.get()));
        SporadicParchmentData data = stone.get(StorageRegistry.SPORADIC_PARCHMENT_DATA);
        assertEquals(CodexEntry.GNOME_TRADING, data.id());

        // Marking GNOME_TRADING as researched changes the reward: a stack of 2 gifts loses one,
        // and an inert ring goes into the inventory.
        player.setData(StorageRegistry.completedResearchAttachment, List.of(CodexEntry.GNOME_TRADING));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemsRegistry.GNOME_GIFT.get(), 2));
        player.getMainHandItem().getItem().use(level, player, InteractionHand.MAIN_HAND);
        assertEquals(1, player.getMainHandItem().getCount());
        assertTrue(player.getInventory().hasAnyMatching(stack -> stack.is(ItemsRegistry.INERT_RING.get())));
    }
}
