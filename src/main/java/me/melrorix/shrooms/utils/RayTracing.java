package me.melrorix.shrooms.utils;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.HitResult;

/**
 * Holds what the local player's crosshair is on. The spyglass layer refreshes it each frame with
 * fire, and readers such as the spore brush take the last target with getTarget.
 */
public class RayTracing {
    public static final RayTracing INSTANCE = new RayTracing();

    private HitResult target;

    public HitResult getTarget() {
        return target;
    }

    public void fire(DeltaTracker deltaTracker) {
        target = Minecraft.getInstance().hitResult;
    }
}
