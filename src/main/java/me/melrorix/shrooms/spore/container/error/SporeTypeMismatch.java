/*
 * A checked throwable with no fields, message or behaviour beyond Throwable.
 */
package me.melrorix.shrooms.spore.container.error;

public class SporeTypeMismatch extends Throwable {
}
