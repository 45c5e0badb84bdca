/*
 * A checked throwable with no fields or message; it adds nothing to Throwable.
 */
package me.melrorix.shrooms.spore.container.error;

public class SporeAmountOverflow extends Throwable {
}
