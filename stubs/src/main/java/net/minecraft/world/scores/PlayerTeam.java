// Stand-in for the host class net.minecraft.world.scores.PlayerTeam, written from the shrooms mod's calls.
package net.minecraft.world.scores;

public class PlayerTeam {
    private final String name;
    private boolean allowFriendlyFire = true;

    PlayerTeam(String name) {
        this.name = name;
    }

    public void setAllowFriendlyFire(boolean allowFriendlyFire) {
        this.allowFriendlyFire = allowFriendlyFire;
    }

    @Override
    public String toString() {
        return "PlayerTeam{" + name + ", friendlyFire=" + allowFriendlyFire + "}";
    }
}
