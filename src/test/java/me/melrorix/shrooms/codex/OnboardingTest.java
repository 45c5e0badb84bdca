/*
 * Checks the first-sleep onboarding and the codex holder on the shared host level around a fixed
 * bed. Sleep events are posted through the host, and entities are looked up in a box inflated by 3
 * blocks around the bed. After each test every holder and dropped item in that box is discarded,
 * so each test starts with an empty area.
 */
package me.melrorix.shrooms.codex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.melrorix.shrooms.common.entity.CodexHolder;
import me.melrorix.shrooms.common.registry.EntityRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.host.ExampleHost;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * A new player's first sleep brings a codex holder to the bed, and the holder hands out the codex.
 */
class OnboardingTest {
    private final ExampleHost host = ExampleHost.start();
    private final BlockPos bed = new BlockPos(13000, 64, 13000);
    private final AABB around = new AABB(bed).inflate(3);

    @AfterEach
    void cleanUp() {
        host.level.getEntitiesOfClass(CodexHolder.class, around).forEach(CodexHolder::discard);
        host.level.getEntitiesOfClass(ItemEntity.class, around).forEach(ItemEntity::discard);
    }

    @Test
    void sleepingDespiteAnOtherProblemBringsACodexHolderToTheBedAndAllowsSleep() {
        CanPlayerSleepEvent allowed = host.post(new CanPlayerSleepEvent(host.player, bed, null));
        // With no problem there is nothing to override: the event stays allowed and no holder
        // appears.
        assertNull(allowed.getProblem());
        assertTrue(host.level.getEntitiesOfClass(CodexHolder.class, around).isEmpty());

        CanPlayerSleepEvent event = host.post(new CanPlayerSleepEvent(host.player, bed, Player.BedSleepingProblem.OTHER_PROBLEM));
        // With `OTHER_PROBLEM` the problem is cleared, so sleep goes ahead, and exactly one holder
        // appears within 3 blocks of the bed.
        assertNull(event.getProblem());
        assertEquals(1, host.level.getEntitiesOfClass(CodexHolder.class, around).size());
    }

    @Test
    void theCodexHolderDropsOneCodexAboveItselfAndGoes() {
        CodexHolder holder = EntityRegistry.CODEX_HOLDER.get().spawn(host.level, bed, EntitySpawnReason.TRIGGERED);
        // The interaction must succeed, remove the holder and leave one codex.
        assertEquals(InteractionResult.SUCCESS, holder.interact(host.player, InteractionHand.MAIN_HAND, Vec3.atCenterOf(bed)));

        assertTrue(holder.isRemoved());
        List<ItemEntity> drops = host.level.getEntitiesOfClass(ItemEntity.class, around);
        assertEquals(1, drops.size());
        assertTrue(drops.get(0).getItem().is(ItemsRegistry.CODEX_MYCELIUM.get()));
        assertEquals(1, drops.get(0).getItem().getCount());
        // Compared exactly: the drop sits at the holder's y plus 1.
        assertEquals(holder.getY() + 1, drops.get(0).getY());
    }
}
