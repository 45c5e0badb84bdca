// Stand-in for the host class net.minecraft.world.phys.shapes.BooleanOp, written from the shrooms mod's calls.
package net.minecraft.world.phys.shapes;

public enum BooleanOp {
    ONLY_FIRST
}
