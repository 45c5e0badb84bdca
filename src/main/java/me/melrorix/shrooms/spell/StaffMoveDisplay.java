/*
 * Builds the player-facing text for a move sequence by joining each move's symbol and passing the
 * result as the argument of a translatable message.
 */
package me.melrorix.shrooms.spell;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;

public final class StaffMoveDisplay {

    public static final String TRANSLATION_KEY = "message.shrooms.staffMoves";

    private StaffMoveDisplay() {
    }

    public static Component labelFor(List<SpellSequence.Move> moves) {
        return Component.translatable(TRANSLATION_KEY, format(moves));
    }

    public static String format(List<SpellSequence.Move> moves) {
        // Symbols are separated by single spaces. For example, [UP, RIGHT] gives "^ >", and an
        // empty list gives "".
        return moves.stream()
                .map(SpellSequence.Move::toString)
                .collect(Collectors.joining(" "));
    }
}
