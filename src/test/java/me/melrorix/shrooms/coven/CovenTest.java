/*
 * Covers initiation scrolls, coven invitations and coven loyalty, using a fresh survival player at
 * x 16000 with witches spawned ahead of her on the same line. The witch helper attaches
 * `CovenWitchData` with a level, a coven id and a ritual of two redstone and one clay ball.
 * `useScroll` uses the item the player holds in her main hand. After each test every entity in the
 * box from x 16000 to 16010 is discarded, the player included.
 */
package me.melrorix.shrooms.coven;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.melrorix.shrooms.codex.CodexEntry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.host.ExampleHost;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CovenTest {
    private final ExampleHost host = ExampleHost.start();
    private final ServerPlayer player = new ServerPlayer(host.level, GameType.SURVIVAL);

    /** A fresh player at x = 16000 looking east along +x, and her own witches 2.5 blocks ahead. */
    CovenTest() {
        player.setPos(16000.5, 64, 0.5);
        // A yaw of -90 faces +x, so a witch at x 16003 stands 2.5 blocks ahead of 16000.5.
        player.setYRot(-90);
        host.level.addFreshEntity(player);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemsRegistry.INITIATION_SCROLL.get()));
    }

    @AfterEach
    void cleanUp() {
        host.level.getEntitiesOfClass(Entity.class, new AABB(16000, 0, -10, 16010, 128, 10)).forEach(Entity::discard);
    }

    private Witch witch(double x, int level, String covenId) {
        Witch witch = EntityTypes.WITCH.create(host.level, EntitySpawnReason.TRIGGERED);
        witch.setPos(x, 64, 0.5);
        // The tests treat an empty coven id as belonging to no coven: `hasCoven` is false for such
        // a witch.
        witch.setData(StorageRegistry.COVEN_WITCH_ATTACHMENT.get(),
                new CovenWitchData("Candidate", level, covenId, 0, List.of(new ItemStack(Items.REDSTONE, 2), new ItemStack(Items.CLAY_BALL, 1))));
        host.level.addFreshEntity(witch);
        return witch;
    }

    private InteractionResult useScroll() {
        return player.getMainHandItem().getItem().use(host.level, player, InteractionHand.MAIN_HAND);
    }

    @Test
    void invitingAnEligibleWitchBeforeTheCovenIsKnownDropsItsDiscoveryStone() {
        Witch witch = witch(16003, 1, "");
        // Without the coven research the scroll does not initiate. It drops one enlightenment
        // stone for the coven entry at the witch, keeps the scroll and leaves the witch without a
        // coven.
        assertEquals(InteractionResult.SUCCESS, useScroll());
        List<ItemEntity> drops = host.level.getEntitiesOfClass(ItemEntity.class, witch.getBoundingBox());
        assertEquals(1, drops.size());
        assertTrue(drops.getFirst().getItem().is(ItemsRegistry.ENLIGHTMENT_STONE.get()));
        assertEquals(CodexEntry.COVEN_KEY, drops.getFirst().getItem().get(StorageRegistry.SPORADIC_PARCHMENT_DATA.get()).id());
        assertEquals(1, player.getMainHandItem().getCount());
        assertFalse(CovenWitchData.of(witch).hasCoven());
    }

    @Test
    void initiatingConsumesTheRitualAcrossStacksAndTheScrollAndJoinsTheWitch() {
        // Knowing the coven entry makes the scroll initiate. The ritual is spread over slots 1 to
        // 3 so consumption has to gather from several stacks.
        player.setData(StorageRegistry.completedResearchAttachment, List.of(CodexEntry.COVEN_KEY));
        player.getInventory().setItem(1, new ItemStack(Items.REDSTONE, 1));
        player.getInventory().setItem(2, new ItemStack(Items.REDSTONE, 1));
        player.getInventory().setItem(3, new ItemStack(Items.CLAY_BALL, 1));
        Witch witch = witch(16003, 1, "");
        float health = player.getHealth();

        // `CONSUME` marks a completed initiation. The witch's coven id becomes the player's UUID,
        // the scroll and all ritual items are used up, 2 health is lost and the coven size reads
        // 2.
        assertEquals(InteractionResult.CONSUME, useScroll());
        assertEquals(player.getUUID().toString(), CovenWitchData.of(witch).covenId());
        assertTrue(player.getMainHandItem().isEmpty());
        for (int slot = 1; slot <= 3; slot++) assertTrue(player.getInventory().getItem(slot).isEmpty());
        assertEquals(health - 2, player.getHealth());
        assertEquals(2, player.getData(StorageRegistry.COVEN_WITCH_ATTACHMENT.get()).covenSize());
        assertTrue(witch.isAlliedTo(player));
        assertEquals("Candidate", witch.getName().getString());
    }

    @Test
    void refusalsKeepTheScrollAndTheIngredients() {
        // A level-two witch refuses a lone owner.
        Witch proud = witch(16003, 2, "");
        // `FAIL` both refuses the witch and keeps her without a coven.
        assertEquals(InteractionResult.FAIL, useScroll());
        assertFalse(CovenWitchData.of(proud).hasCoven());
        proud.discard();

        // An eligible witch with one redstone missing tells what is missing and initiates nobody.
        player.setData(StorageRegistry.completedResearchAttachment, List.of(CodexEntry.COVEN_KEY));
        player.getInventory().setItem(1, new ItemStack(Items.REDSTONE, 1));
        player.getInventory().setItem(2, new ItemStack(Items.CLAY_BALL, 1));
        Witch witch = witch(16003, 1, "");
        // This gives `SUCCESS` as the stone-drop case does, so only the unchanged witch, redstone
        // and scroll show that nobody was initiated.
        assertEquals(InteractionResult.SUCCESS, useScroll());
        assertFalse(CovenWitchData.of(witch).hasCoven());
        assertEquals(1, player.getInventory().getItem(1).getCount());
        assertEquals(1, player.getMainHandItem().getCount());
    }

    @Test
    void onlyLivingMembersMakeAWitchEligible() {
        CovenOwner owner = CovenOwner.of(player);
        String covenId = player.getUUID().toString();
        // A lone owner counts as 1; the living member adds one, and the killed witch adds nothing,
        // giving 2.
        assertEquals(1, owner.livingMemberCount());
        witch(16001, 1, covenId);
        witch(16002, 1, covenId).kill(host.level);
        assertEquals(2, owner.livingMemberCount());
        // With 2 living members a level-2 witch accepts, while with 1 member in the earlier test
        // she refused.
        assertTrue(owner.invite(new CovenWitchData("Two", 2, "", 0, List.of(new ItemStack(Items.CLAY_BALL)))).isAccepted());
        assertFalse(owner.invite(new CovenWitchData("Three", 3, "", 0, List.of(new ItemStack(Items.CLAY_BALL)))).isAccepted());
        // A witch already in another coven refuses even at level 1.
        assertFalse(owner.invite(new CovenWitchData("Taken", 1, "other", 0, List.of(new ItemStack(Items.CLAY_BALL)))).isAccepted());
    }

    @Test
    void aCovenWitchSparesHerOwnerButNotAnOutsider() {
        CovenOwner.of(player).livingMemberCount();
        Witch witch = witch(16003, 1, player.getUUID().toString());
        ServerPlayer outsider = new ServerPlayer(host.level, GameType.SURVIVAL);
        outsider.setPos(16004, 64, 0.5);

        witch.setTarget(player);
        // Targeting the owner is ignored and leaves no target, while an outsider is kept as
        // target.
        assertNull(witch.getTarget());
        witch.setTarget(outsider);
        assertSame(outsider, witch.getTarget());
    }
}
