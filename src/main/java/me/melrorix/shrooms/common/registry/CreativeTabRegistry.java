/*
 * Builds the mod's creative tab and registers it through its own deferred register. The tab's icon
 * and contents come from ItemsRegistry methods, which run when the game builds the tab, not when
 * the tab is registered.
 */
package me.melrorix.shrooms.common.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class CreativeTabRegistry {
    private static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "shrooms");

    public static void register(IEventBus bus) {
        CREATIVE_MODE_TABS.register(bus);
        // Adding the entry after register(bus) still works, because entries are accepted until the
        // registry event fires, and both steps happen during mod construction. withTabsBefore
        // places this tab after the combat tab.
        CREATIVE_MODE_TABS.register("shrooms_tab", () -> CreativeModeTab.builder()
                .title(Component.translatable("tab.shrooms.name"))
                .withTabsBefore(CreativeModeTabs.COMBAT)
                .icon(ItemsRegistry::creativeTabIcon)
                .displayItems(ItemsRegistry::creativeTabItems)
                .build());
    }

}
