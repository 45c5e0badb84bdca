// Stand-in for the host class net.minecraft.world.item.component.WrittenBookContent, written from the shrooms mod's calls.
package net.minecraft.world.item.component;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.network.Filterable;

public record WrittenBookContent(Filterable<String> title, String author, int generation, List<Filterable<Component>> pages, boolean resolved) {
    public List<Component> getPages(boolean filtered) {
        return pages.stream().map(page -> filtered ? page.filtered().orElse(page.raw()) : page.raw()).toList();
    }
}
