// Stand-in for the host class net.minecraft.world.SimpleMenuProvider, written from the shrooms mod's calls.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class SimpleMenuProvider implements MenuProvider {
    private final MenuProvider menuConstructor;
    private final Component title;

    /**
     * Takes a MenuProvider where the real class takes a MenuConstructor, and that provider's own
     * title goes unused.
     */
    public SimpleMenuProvider(MenuProvider menuConstructor, Component title) {
        this.menuConstructor = menuConstructor;
        this.title = title;
    }

    @Override
    public Component getDisplayName() {
        return title;
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return menuConstructor.createMenu(id, inventory, player);
    }
}
