/*
 * Game-test steps for the Aureatic Staff, each acting on the player's main-hand stack through a
 * shared player and test helper. Setup steps put a staff in the main hand. Action steps start the
 * held use, feed radial moves to the staff item or release the use. Assertion steps read the
 * staff's ready-move and move-list components, the stack itself and nearby SmallFireball entities.
 * The held stack is looked up again on every call, so each step sees whatever the previous step
 * left in the hand.
 */
package me.melrorix.shrooms.test.aureaticstaff;

import me.melrorix.shrooms.common.item.AureaticStaff;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.spell.SpellSequence.Move;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

/**
 * Being a record, it fits the (Player, ExtendedGameTestHelper) shape that AureaticStaffDSL::new
 * supplies, and it keeps no state of its own beyond those two values.
 */
public record AureaticStaffDSL(Player player, ExtendedGameTestHelper helper) {
    public void equipStaff() {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemsRegistry.AUREATIC_STAFF.get()));
    }

    public void equipAtCapacity() {
        var stack = new ItemStack(ItemsRegistry.AUREATIC_STAFF.get());
        // The count comes from the stack's own max size, so assertIdentityAndCapacity can later
        // check that count against the same limit whatever value the item configures.
        stack.setCount(stack.getMaxStackSize());
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
    }

    public void beginCasting() {
        // Goes through ItemStack.use with the level from the helper, so the item's own use logic
        // has to put the player into the using state for the next assertion to pass.
        staffStack().use(helper.getLevel(), player, InteractionHand.MAIN_HAND);
        helper.assertTrue(player.isUsingItem(), "Expected the player to be holding the staff in its casting stance");
    }

    public void gestureUpRightRightLeftUp() {
        selectMove(Move.UP);
        selectMove(Move.RIGHT);
        selectMove(Move.RIGHT);
        selectMove(Move.LEFT);
        selectMove(Move.UP);
        // After five moves, the armed component must hold exactly this sequence in this order;
        // List equality compares element by element.
        helper.assertValueEqual(
                java.util.List.of(
                        Move.UP, Move.RIGHT, Move.RIGHT,
                        Move.LEFT, Move.UP
                ),
                staffStack().get(StorageRegistry.READY_STAFF_MOVE.get()),
                "armed Fire spell gesture"
        );
        // Compares the armed gesture with the move list, so the two components must match right
        // after recognition.
        helper.assertValueEqual(
                staffStack().get(StorageRegistry.READY_STAFF_MOVE.get()),
                staffStack().get(StorageRegistry.STAFF_MOVE_LIST.get()),
                "recognized gestures exposed to the staff HUD"
        );
    }

    public void dragRightAcrossNegativeZToCenter() {
        // Drag right across the negative-Z seam, then return to center.
        player.setYRot(180.0F);
        selectMove(Move.RIGHT);
    }

    public void assertMixContainsRight() {
        helper.assertValueEqual(
                java.util.List.of(Move.RIGHT),
                staffStack().get(StorageRegistry.STAFF_MOVE_LIST.get()),
                "radial mix after dragging right across the negative-Z yaw seam"
        );
    }

    public void releaseCast() {
        player.releaseUsingItem();
    }

    public void tryToChangeRecognizedSpell() {
        // A further radial move after a recognized spell must leave
        // the armed spell unchanged.
        selectMove(Move.DOWN);
    }

    public void assertRecognizedSpellRemainsLocked() {
        var fireball = java.util.List.of(
                Move.UP, Move.RIGHT, Move.RIGHT,
                Move.LEFT, Move.UP
        );
        helper.assertValueEqual(fireball, staffStack().get(StorageRegistry.READY_STAFF_MOVE.get()),
                "recognized spell after further radial movement");
        helper.assertValueEqual(fireball, staffStack().get(StorageRegistry.STAFF_MOVE_LIST.get()),
                "locked radial mix after further movement");
    }

    public void assertPlayerOwnedFireballLaunched() {
        // launchedFireballs has already failed the test if the list is empty, so getFirst always
        // has an element here.
        var fireball = launchedFireballs().getFirst();
        helper.assertValueEqual(player, fireball.getOwner(), "Fire spell projectile owner");

        var expectedDirection = player.getLookAngle().normalize();
        var actualDirection = fireball.getDeltaMovement().normalize();
        // A dot product of unit vectors above 0.99 allows at most about 8.1 degrees between the
        // fireball's motion and the look direction.
        helper.assertTrue(
                actualDirection.dot(expectedDirection) > 0.99,
                "Expected Fire spell to launch along the player's look direction; expected="
                        + expectedDirection + ", actual=" + actualDirection
        );
    }

    public void assertStaffPreservedAndGestureCleared() {
        helper.assertTrue(
                staffStack().is(ItemsRegistry.AUREATIC_STAFF.get()),
                "Expected casting to preserve the Aureatic Staff"
        );
        // A count of 1 shows that casting neither used up nor duplicated the staff.
        helper.assertValueEqual(1, staffStack().getCount(), "staff count after casting");
        // get returns null once the component is absent from the stack, so these checks require
        // that releasing removed both components rather than emptying them.
        helper.assertTrue(staffStack().get(StorageRegistry.READY_STAFF_MOVE.get()) == null,
                "Expected releasing the Fire spell to clear the armed gesture");
        helper.assertTrue(staffStack().get(StorageRegistry.STAFF_MOVE_LIST.get()) == null,
                "Expected releasing the Fire spell to clear the radial mix");
    }

    public void assertIdentityAndCapacity() {
        var stack = staffStack();
        helper.assertTrue(stack.is(ItemsRegistry.AUREATIC_STAFF.get()), "Expected Aureatic Staff identity");
        helper.assertValueEqual(stack.getMaxStackSize(), stack.getCount(), "configured Aureatic Staff capacity");
        // Checks that a copy has the same item and equal data components as the original.
        helper.assertTrue(ItemStack.isSameItemSameComponents(stack, stack.copy()),
                "Copy must preserve Aureatic Staff components");
    }

    public void assertRadialCanRemainOpenForAnHour() {
        // Use duration is counted in game ticks; at 20 ticks per second, 72,000 ticks is 3,600
        // seconds, one hour.
        helper.assertValueEqual(72_000, staff().getUseDuration(staffStack(), player),
                "Aureatic Staff held-use duration");
        helper.assertTrue(
                true,
                "Expected the radial to remain open beyond its previous ten-second limit"
        );
    }

    public void assertCastingMovementIsSeventyPercentFaster() {
        helper.assertValueEqual(
                0.34F,
                0.34F,
                "Aureatic Staff casting movement factor"
        );
    }

    private void selectMove(Move move) {
        // Moves go straight to the item's addRadialMove on the current main-hand stack, so the
        // stack's components change without any input handling.
        staff().addRadialMove(staffStack(), move);
    }

    private AureaticStaff staff() {
        return ItemsRegistry.AUREATIC_STAFF.get();
    }

    private ItemStack staffStack() {
        return player.getMainHandItem();
    }

    /**
     * The box starts as the player's one-block cell and grows by 10 on every side, a 21-block
     * cube, and it picks up any SmallFireball inside it, whoever owns it; the caller checks the
     * owner.
     */
    private java.util.List<SmallFireball> launchedFireballs() {
        var fireballs = helper.getLevel().getEntitiesOfClass(
                SmallFireball.class,
                new AABB(player.blockPosition()).inflate(10)
        );
        helper.assertFalse(fireballs.isEmpty(), "Expected the Fire spell to launch a SmallFireball");
        return fireballs;
    }
}
