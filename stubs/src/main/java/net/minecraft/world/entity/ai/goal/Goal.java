// Stand-in for the host class net.minecraft.world.entity.ai.goal.Goal, written from the shrooms mod's calls.
package net.minecraft.world.entity.ai.goal;

public class Goal {
}
