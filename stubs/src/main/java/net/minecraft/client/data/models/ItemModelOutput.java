// Stand-in for the host class net.minecraft.client.data.models.ItemModelOutput, written from the shrooms mod's calls.
package net.minecraft.client.data.models;

import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.world.item.Item;

public interface ItemModelOutput {
    void accept(Item item, ItemModel.Unbaked model);
}
