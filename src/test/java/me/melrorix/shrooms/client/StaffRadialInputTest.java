/*
 * Drives the staff's radial input with mouse-turn deltas while the client player uses the staff.
 * It checks the cursor position, which direction is sent, and when the turn is passed on to the
 * camera instead. The cursor moves by half of each delta and is clamped to RADIUS on each axis.
 * Moving out of the centre arms a direction, and coming back sends it as a StaffRadialMoveMessage.
 * The input keeps its state in static members, so it is reset both before and after each test.
 */
package me.melrorix.shrooms.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.melrorix.shrooms.Constants;
import me.melrorix.shrooms.client.input.StaffRadialInput;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.host.ExampleHost;
import me.melrorix.shrooms.network.StaffRadialMoveMessage;
import me.melrorix.shrooms.spell.SpellSequence.Move;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The staff's radial input, fed the mouse-turn deltas while the client player uses the staff.
 */
class StaffRadialInputTest {
    /**
     * Filled before each test from the host's client player.
     */
    private LocalPlayer player;
    /**
     * The stack in the main hand, kept so tests can write its components through the same
     * reference.
     */
    private ItemStack staff;

    @BeforeEach
    void useStaff() {
        ExampleHost.start();
        player = Minecraft.getInstance().player;
        staff = new ItemStack(ItemsRegistry.AUREATIC_STAFF.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, staff);
        // Use begins before the reset, so every test starts mid-use with the cursor at the centre.
        staff.use(player.level(), player, InteractionHand.MAIN_HAND);
        StaffRadialInput.reset();
    }

    @AfterEach
    void putStaffAway() {
        // Use is released first so the hand is not cleared while the staff is still in use.
        player.releaseUsingItem();
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        StaffRadialInput.reset();
    }

    private static Move lastSentMove() {
        // Reads the last packet recorded by the distributor; the cast fails if that packet is some
        // other message, and getLast throws if nothing was sent.
        return ((StaffRadialMoveMessage) ClientPacketDistributor.sent().getLast()).move();
    }

    @Test
    void leavingTheCentreArmsADirectionAndReturningSendsIt() {
        int sent = ClientPacketDistributor.sent().size();
        // A turn of (60, 10) moves the cursor to (30, 5), which arms a direction but sends nothing
        // yet.
        assertTrue(StaffRadialInput.capture(60, 10));
        assertEquals(30, StaffRadialInput.cursorX());
        assertEquals(sent, ClientPacketDistributor.sent().size());

        // A turn of (-50, -10) brings the cursor to (5, 0), which sends RIGHT, since x was the
        // larger axis, and resets the cursor to (0, 0).
        assertTrue(StaffRadialInput.capture(-50, -10));
        assertEquals(sent + 1, ClientPacketDistributor.sent().size());
        assertEquals(Move.RIGHT, lastSentMove());
        assertEquals(0, StaffRadialInput.cursorX());
        assertEquals(0, StaffRadialInput.cursorY());
    }

    @Test
    void theDominantAxisPicksTheMoveATieGoesVerticalAndTheCursorStaysInItsSquare() {
        // Each row holds a turn and its expected move, and the reverse turn that follows brings
        // the cursor back. Positive y gives DOWN and negative x gives LEFT, while (-60, -60) ties
        // and goes vertical, giving UP.
        for (var gesture : List.of(new double[] {0, 60, Move.DOWN.ordinal()}, new double[] {-70, 20, Move.LEFT.ordinal()},
                new double[] {-60, -60, Move.UP.ordinal()})) {
            StaffRadialInput.capture(gesture[0], gesture[1]);
            StaffRadialInput.capture(-gesture[0], -gesture[1]);
            assertEquals(Move.values()[(int) gesture[2]], lastSentMove());
        }
        // A turn of (1000, -1000) would move the cursor to (500, -500), but each axis is clamped
        // on its own, to RADIUS and -RADIUS.
        StaffRadialInput.capture(1000, -1000);
        assertEquals(StaffRadialInput.RADIUS, StaffRadialInput.cursorX());
        assertEquals(-StaffRadialInput.RADIUS, StaffRadialInput.cursorY());
    }

    @Test
    void theSpellHudCentresTheCursorWhenACastStartsAndKeepsItWhileTheCastGoesOn() {
        // Takes the staff spell layer from the first recorded layer registration event.
        GuiLayer hud = ExampleHost.start().loadingEvents.stream().filter(RegisterGuiLayersEvent.class::isInstance)
                .map(RegisterGuiLayersEvent.class::cast).findFirst().orElseThrow().getLayers().get(Constants.prefix("staff_spell"));
        // The first render after use begins puts the cursor back at the centre, which discards the
        // 10 from this turn.
        StaffRadialInput.capture(20, 0);
        hud.render(new GuiGraphicsExtractor(320, 240), new DeltaTracker() {});
        assertEquals(0, StaffRadialInput.cursorX());
        // With the cast going on, a second render keeps the cursor at 10.
        StaffRadialInput.capture(20, 0);
        hud.render(new GuiGraphicsExtractor(320, 240), new DeltaTracker() {});
        assertEquals(10, StaffRadialInput.cursorX());
        // After use ends, rendering puts the cursor back at 0.
        player.releaseUsingItem();
        hud.render(new GuiGraphicsExtractor(320, 240), new DeltaTracker() {});
        assertEquals(0, StaffRadialInput.cursorX());
    }

    @Test
    void theTurnGoesToTheCameraWhenNoStaffIsInUseOrAMoveIsReady() {
        // Once the stack holds a ready move, capture returns false, which passes the turn to the
        // camera.
        staff.set(StorageRegistry.READY_STAFF_MOVE.get(), List.of(Move.UP));
        assertFalse(StaffRadialInput.capture(60, 0));
        // With no staff in use, capture also returns false and leaves the cursor at 0.
        player.releaseUsingItem();
        assertFalse(StaffRadialInput.capture(60, 0));
        assertEquals(0, StaffRadialInput.cursorX());
    }
}
