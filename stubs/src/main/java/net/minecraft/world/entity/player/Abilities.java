// Stand-in for the host class net.minecraft.world.entity.player.Abilities, written from the shrooms mod's calls.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean mayfly;
    public boolean flying;
}
