// Stand-in for the host class net.minecraft.world.item.BrushItem, written from the shrooms mod's calls.
package net.minecraft.world.item;

public class BrushItem extends Item {
    public BrushItem(Item.Properties properties) {
        super(properties);
    }
}
