// Stand-in for the host class net.minecraft.client.renderer.item.ItemModel, written from the shrooms mod's calls.
package net.minecraft.client.renderer.item;

public interface ItemModel {
    interface Unbaked {
    }
}
