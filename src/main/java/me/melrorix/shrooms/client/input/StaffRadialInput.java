/*
 * Tracks a virtual cursor moved by mouse deltas while the player uses the aureatic staff, and
 * turns a stroke out from the center and back into one direction move sent to the server. The
 * cursor and armed move are static state shared with the HUD, which reads the cursor to draw it
 * and calls reset when casting stops.
 */
package me.melrorix.shrooms.client.input;

import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.network.StaffRadialMoveMessage;
import me.melrorix.shrooms.spell.SpellSequence;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

public final class StaffRadialInput {
    public static final float RADIUS = 54;
    public static final float ACTIVATION_DISTANCE = 27;
    public static final int CENTER_HALF_WIDTH = 21;
    public static final int CENTER_HALF_HEIGHT = 14;
    private static final float MOUSE_SCALE = 0.50f;

    private static float cursorX;
    private static float cursorY;
    private static SpellSequence.Move armedMove;

    private StaffRadialInput() {}

    /**
     * Returns true when the radial consumes the mouse movement, and false when no staff is in use
     * or a move is already ready. Deltas are halved, so a raw delta of 60 moves the cursor 30,
     * past the 27 activation distance.
     */
    public static boolean capture(double deltaX, double deltaY)
    {
        var player = Minecraft.getInstance().player;
        if (player==null || !player.isUsingItem())
            return false;
        var staff =player.getUseItem();
        if (!staff.is(ItemsRegistry.AUREATIC_STAFF.get())||staff.get(StorageRegistry.READY_STAFF_MOVE.get())!=null)
            return false;
        cursorX = clamp(cursorX + (float) deltaX * MOUSE_SCALE, -RADIUS, RADIUS);
        cursorY = clamp(cursorY + (float) deltaY * MOUSE_SCALE, -RADIUS, RADIUS);
        // A move is armed only once per stroke, so moving further outward keeps the first
        // direction.
        if (armedMove == null && Math.hypot(cursorX, cursorY) >= ACTIVATION_DISTANCE)
        {
            armedMove = directionAt(cursorX, cursorY);
        }
        else if (armedMove!=null && Math.abs(cursorX)<=CENTER_HALF_WIDTH && Math.abs(cursorY)<=CENTER_HALF_HEIGHT)
        {
            // Returning to the center commits the armed direction
            ClientPacketDistributor.sendToServer(new StaffRadialMoveMessage(armedMove));
            armedMove=null;
            cursorX=0;
            cursorY=0;
        }
        return true;
    }

    public static float cursorX()
    {
        return cursorX;
    }

    public static float cursorY()
    {
        return cursorY;
    }

    public static void reset()
    {
        cursorX=0;
        cursorY=0;
        armedMove= null;
    }

    /**
     * Picks the dominant axis, with ties going vertical; positive y, which is downward on screen,
     * gives DOWN, so (10, -20) returns UP.
     */
    private static SpellSequence.Move directionAt(float x, float y)
    {
        if (Math.abs(x)>Math.abs(y))
            return x>0? SpellSequence.Move.RIGHT: SpellSequence.Move.LEFT;
        return y>0? SpellSequence.Move.DOWN: SpellSequence.Move.UP;
    }

    private static float clamp(float value, float minimum, float maximum)
    {
        return Math.max(minimum, Math.min(maximum, value));
    }
}
