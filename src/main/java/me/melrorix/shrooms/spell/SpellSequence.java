/*
 * Turns a series of look samples into directional moves. The first sample fixes a centre. A later
 * sample that passes a threshold away from the centre selects a hovered move, which is appended
 * once the look comes back near the centre. More than seven moves clears the list. The centre,
 * hovered move and sequence are state kept between calls, so samples must arrive in order from one
 * source.
 */
package me.melrorix.shrooms.spell;

import java.util.ArrayList;

public class SpellSequence {

    public static final double DEFAULT_VERTICAL_THRESHOLD = 25.0D;
    public static final double DEFAULT_HORIZONTAL_THRESHOLD = 12.0D;
    /**
     * The centre zone is 46% of each threshold: 11.5 vertically and 5.52 horizontally with the
     * defaults.
     */
    private static final double CENTER_RETURN_RATIO = 0.46D;

    private final double verticalThreshold;
    private final double horizontalThreshold;
    private Double centerYAngle;
    private Float centerYRot;
    private Move hoveredMove;
    public enum Move{
        UP, DOWN, LEFT, RIGHT;
        @Override
        public String toString(){
            return switch(this){
                case UP -> "^";
                case DOWN -> "v";
                case LEFT -> "<";
                case RIGHT -> ">";
            };
        }
    }
    private final ArrayList<Move> sequence = new ArrayList<>();

    public static SpellSequence empty() {
        return new SpellSequence(DEFAULT_VERTICAL_THRESHOLD, DEFAULT_HORIZONTAL_THRESHOLD);
    }

    SpellSequence(double verticalThreshold, double horizontalThreshold) {
        this.verticalThreshold = verticalThreshold;
        this.horizontalThreshold = horizontalThreshold;
    }

    public void registerMove(double yAngle, float yRot) {
        // The vertical sample is multiplied by 180 before any comparison. The centre and the
        // vertical threshold apply to this scaled value.
        double sampledYAngle = yAngle * 180.0D;

        // The first call only records the centre. Nothing in this class resets the centre
        // afterwards.
        if (centerYAngle == null || centerYRot == null) {
            centerYAngle = sampledYAngle;
            centerYRot = yRot;
            return;
        }

        double verticalDiff = sampledYAngle - centerYAngle;
        // Wrapping keeps a turn across the ±180 seam small. For example, 170 minus -170 gives 340,
        // which wraps to -20, a LEFT turn.
        float horizontalDiff = wrappedDegrees(yRot - centerYRot);

        // Once a move is hovered it stays fixed until the look returns to the centre. Later
        // samples cannot change its direction.
        if (hoveredMove == null) {
            hoveredMove = hoveredMove(verticalDiff, horizontalDiff);
            return;
        }

        if (isInCenter(verticalDiff, horizontalDiff)) {
            sequence.add(hoveredMove);
            hoveredMove = null;
            // Adding an eighth move empties the list, so it never holds more than seven moves
            // between calls.
            if (sequence.size() > 7) sequence.clear();
        }
    }

    public ArrayList<Move> currentSequence() {
        // Returns a copy, so callers cannot change the stored sequence.
        return new ArrayList<>(sequence);
    }

    private Move hoveredMove(double verticalDiff, float horizontalDiff) {
        // Progress is the distance as a fraction of its threshold. For example, a vertical diff of
        // 30 gives 1.2, and a horizontal diff of 6 gives 0.5.
        double verticalProgress = Math.abs(verticalDiff) / verticalThreshold;
        double horizontalProgress = Math.abs(horizontalDiff) / horizontalThreshold;

        if (verticalProgress < 1.0D && horizontalProgress < 1.0D) {
            return null;
        }

        // The larger fraction picks the axis, and ties go to vertical. With the fractions 1.2 and
        // 0.5 above and a positive vertical diff, the move is UP.
        if (verticalProgress >= horizontalProgress) {
            return verticalDiff > 0.0D ? Move.UP : Move.DOWN;
        }

        return horizontalDiff > 0.0F ? Move.RIGHT : Move.LEFT;
    }

    private boolean isInCenter(double verticalDiff, float horizontalDiff) {
        return Math.abs(verticalDiff) < verticalThreshold * CENTER_RETURN_RATIO
                && Math.abs(horizontalDiff) < horizontalThreshold * CENTER_RETURN_RATIO;
    }

    private float wrappedDegrees(float degrees) {
        // Java's % keeps the sign, so the result lies in (-360, 360) before being folded into
        // [-180, 180]. For example, -200 becomes 160.
        float wrapped = degrees % 360.0F;
        if (wrapped > 180.0F) {
            wrapped -= 360.0F;
        }
        if (wrapped < -180.0F) {
            wrapped += 360.0F;
        }
        return wrapped;
    }
}
