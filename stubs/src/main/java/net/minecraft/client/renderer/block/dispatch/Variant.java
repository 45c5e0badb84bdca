// Stand-in for the host class net.minecraft.client.renderer.block.dispatch.Variant, written from the shrooms mod's calls.
package net.minecraft.client.renderer.block.dispatch;

import net.minecraft.resources.Identifier;

public record Variant(Identifier modelLocation, boolean uvLock) {
    public Variant(Identifier modelLocation) {
        this(modelLocation, false);
    }

    public Variant withUvLock(boolean uvLock) {
        return new Variant(modelLocation, uvLock);
    }
}
