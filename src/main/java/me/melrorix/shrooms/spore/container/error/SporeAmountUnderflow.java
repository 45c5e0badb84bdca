/*
 * A checked throwable with no state of its own, extending Throwable unchanged.
 */
package me.melrorix.shrooms.spore.container.error;

public class SporeAmountUnderflow extends Throwable {
}
