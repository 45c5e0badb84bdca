/*
 * Checks that the master spellbook matches the fireball only when given its complete five-move
 * sequence, and that the matched spell's name resolves to its translation key.
 */
package me.melrorix.shrooms.spell;

import static me.melrorix.shrooms.spell.SpellSequence.Move.LEFT;
import static me.melrorix.shrooms.spell.SpellSequence.Move.RIGHT;
import static me.melrorix.shrooms.spell.SpellSequence.Move.UP;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class SpellbookTest {
    @Test
    void onlyTheWholeMoveSequenceMatchesTheFireball() {
        var spellbook = Spellbook.master();
        assertTrue(spellbook.firstMatching(List.of(UP, RIGHT, RIGHT, LEFT, UP)).isPresent());
        assertEquals("spell.shrooms.fireball", spellbook.nameOf(List.of(UP, RIGHT, RIGHT, LEFT, UP)).orElseThrow().getString());
        // Dropping the final UP leaves a prefix that matches nothing, and an empty sequence
        // matches nothing either.
        assertTrue(spellbook.firstMatching(List.of(UP, RIGHT, RIGHT, LEFT)).isEmpty());
        assertTrue(spellbook.firstMatching(List.of()).isEmpty());
    }
}
