// Stand-in for the host class net.minecraft.gametest.framework.GameTestAssertException, written from the shrooms mod's calls.
package net.minecraft.gametest.framework;

public class GameTestAssertException extends RuntimeException {
    public GameTestAssertException(String message) {
        super(message);
    }
}
