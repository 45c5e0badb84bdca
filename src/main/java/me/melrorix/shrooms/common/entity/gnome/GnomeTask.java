/*
 * Four plain constants naming task kinds; the enum holds no data or behaviour.
 */
package me.melrorix.shrooms.common.entity.gnome;

public enum GnomeTask {
    INVESTIGATE_PLAYER,
    TRICK_PLAYER,
    DANCE_WITH_ANIMAL,
    POP_SPORE
}
