// Stand-in for the host class net.minecraft.world.phys.shapes.CollisionContext, written from the shrooms mod's calls.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    static CollisionContext empty() {
        return new CollisionContext() {
        };
    }
}
