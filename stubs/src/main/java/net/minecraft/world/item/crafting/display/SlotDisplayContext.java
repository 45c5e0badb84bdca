// Stand-in for the host class net.minecraft.world.item.crafting.display.SlotDisplayContext, written from the shrooms mod's calls.
package net.minecraft.world.item.crafting.display;

import net.minecraft.util.context.ContextMap;
import net.minecraft.world.level.Level;

public class SlotDisplayContext {
    public static ContextMap fromLevel(Level level) {
        return new ContextMap();
    }
}
