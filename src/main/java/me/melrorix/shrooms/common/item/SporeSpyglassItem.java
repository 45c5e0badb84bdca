/*
 * A plain item with no behaviour beyond the base Item.
 */
package me.melrorix.shrooms.common.item;

import net.minecraft.world.item.Item;

public class SporeSpyglassItem extends Item {
    public SporeSpyglassItem(Properties properties) {
        super(properties);
    }
}
