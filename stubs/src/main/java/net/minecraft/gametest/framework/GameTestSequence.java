// Stand-in for the host class net.minecraft.gametest.framework.GameTestSequence, written from the shrooms mod's calls.
package net.minecraft.gametest.framework;

public class GameTestSequence {
    private final GameTestInfo info;

    public GameTestSequence(GameTestInfo info) {
        this.info = info;
    }

    public GameTestSequence thenExecute(Runnable action) {
        action.run();
        return this;
    }

    public void thenSucceed() {
        info.succeed();
    }
}
