// Stand-in for the host class net.minecraft.world.level.levelgen.placement.InSquarePlacement, written from the shrooms mod's calls.
package net.minecraft.world.level.levelgen.placement;

public class InSquarePlacement extends PlacementModifier {
    private static final InSquarePlacement INSTANCE = new InSquarePlacement();

    public static InSquarePlacement spread() {
        return INSTANCE;
    }

    @Override
    public String toString() {
        return "in_square";
    }
}
