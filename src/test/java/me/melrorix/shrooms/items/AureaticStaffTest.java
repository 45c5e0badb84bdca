/*
 * Tests the staff's server path: a fresh player at x 16500.5 holds a fresh staff, use starts the
 * staff, moves arrive as StaffRadialMoveMessage payloads through NetworkRegistry.handle, and
 * releasing casts. The READY_STAFF_MOVE and STAFF_MOVE_LIST components on the stack show the spell
 * state. After each test, cleanUp discards every entity in a box around the player, the player
 * included, so JUnit's new instance per test starts with no leftover fireballs.
 */
package me.melrorix.shrooms.items;

import static me.melrorix.shrooms.spell.SpellSequence.Move.DOWN;
import static me.melrorix.shrooms.spell.SpellSequence.Move.LEFT;
import static me.melrorix.shrooms.spell.SpellSequence.Move.RIGHT;
import static me.melrorix.shrooms.spell.SpellSequence.Move.UP;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.host.ExampleHost;
import me.melrorix.shrooms.network.StaffRadialMoveMessage;
import me.melrorix.shrooms.spell.SpellSequence;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AureaticStaffTest {
    /**
     * The host and its level are shared by all tests, so each test clears its own area.
     */
    private final ExampleHost host = ExampleHost.start();
    private final ServerPlayer player = new ServerPlayer(host.level, GameType.SURVIVAL);
    private final ItemStack staff = new ItemStack(ItemsRegistry.AUREATIC_STAFF.get());

    AureaticStaffTest() {
        // Far from the host player at x 0.5 and from BroomTest's area at x 17500, so entity
        // queries here see only this test's entities.
        player.setPos(16500.5, 64, 0.5);
        host.level.addFreshEntity(player);
        player.setItemInHand(InteractionHand.MAIN_HAND, staff);
    }

    @AfterEach
    void cleanUp() {
        // The box spans x 16490 to 16510 and z -10 to 10, which covers the player and any fireball
        // cast near it.
        host.level.getEntitiesOfClass(Entity.class, new AABB(16490, 0, -10, 16510, 128, 10)).forEach(Entity::discard);
    }

    /** The client's radial sends each move to the server as this payload. */
    private void send(SpellSequence.Move... moves) {
        // The handler is given a supplier of this player as the sender, and each move is handled
        // as its own payload, in order.
        for (SpellSequence.Move move : moves) NetworkRegistry.handle(new StaffRadialMoveMessage(move), () -> player);
    }

    @Test
    void drawingTheFireMovesAndReleasingLaunchesAPlayerOwnedFireball() {
        // CONSUME together with isUsingItem shows the staff has entered its in-use state.
        assertEquals(InteractionResult.CONSUME, staff.getItem().use(host.level, player, InteractionHand.MAIN_HAND));
        assertTrue(player.isUsingItem());

        // These five moves match the fire spell, so READY_STAFF_MOVE holds exactly this sequence.
        send(UP, RIGHT, RIGHT, LEFT, UP);
        assertEquals(List.of(UP, RIGHT, RIGHT, LEFT, UP), staff.get(StorageRegistry.READY_STAFF_MOVE.get()));
        player.releaseUsingItem();

        List<SmallFireball> fireballs = host.level.getEntitiesOfClass(SmallFireball.class, new AABB(16490, 0, -10, 16510, 128, 10));
        // Exactly one fireball appears in the test box, and it is owned by the caster.
        assertEquals(1, fireballs.size());
        assertSame(player, fireballs.getFirst().getOwner());
        // Casting clears both the matched spell and the move list.
        assertNull(staff.get(StorageRegistry.READY_STAFF_MOVE.get()));
        assertNull(staff.get(StorageRegistry.STAFF_MOVE_LIST.get()));
    }

    @Test
    void movesCountOnlyWhileTheStaffIsInUseAndUntilASpellMatches() {
        // Before use, a move is ignored and the list stays absent.
        send(UP);
        assertNull(staff.get(StorageRegistry.STAFF_MOVE_LIST.get()));

        staff.getItem().use(host.level, player, InteractionHand.MAIN_HAND);
        send(UP, RIGHT, RIGHT, LEFT, UP, DOWN);
        assertEquals(List.of(UP, RIGHT, RIGHT, LEFT, UP), staff.get(StorageRegistry.READY_STAFF_MOVE.get()));
        // The sixth move, DOWN, came after the match and wasn't recorded, so the list keeps the
        // five matched moves.
        assertEquals(5, staff.get(StorageRegistry.STAFF_MOVE_LIST.get()).size());

        // A new use starts over; an eighth unmatched move empties the list.
        staff.getItem().use(host.level, player, InteractionHand.MAIN_HAND);
        // The new use clears the match left from the previous use.
        assertNull(staff.get(StorageRegistry.READY_STAFF_MOVE.get()));
        send(DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN);
        assertEquals(7, staff.get(StorageRegistry.STAFF_MOVE_LIST.get()).size());
        send(DOWN);
        assertTrue(staff.get(StorageRegistry.STAFF_MOVE_LIST.get()).isEmpty());

        // Releasing without a matched spell casts nothing.
        player.releaseUsingItem();
        assertFalse(player.isUsingItem());
        assertTrue(host.level.getEntitiesOfClass(SmallFireball.class, new AABB(16490, 0, -10, 16510, 128, 10)).isEmpty());
    }
}
