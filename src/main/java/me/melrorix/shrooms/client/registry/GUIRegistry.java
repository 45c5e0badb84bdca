/*
 * Declares the mod's two menu types in a deferred register and, on the client, links each one to
 * the screen that displays it. register must be given the mod event bus so that the holders are
 * filled. onRegisterMenus calls get() on them, so it depends on that registration having run.
 */
package me.melrorix.shrooms.client.registry;

import me.melrorix.shrooms.client.screen.photophago.PhotophagoMenu;
import me.melrorix.shrooms.client.screen.photophago.PhotophagoScreen;
import me.melrorix.shrooms.client.screen.researchtable.ResearchTableMenu;
import me.melrorix.shrooms.client.screen.researchtable.ResearchTableScreen;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.network.IContainerFactory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@EventBusSubscriber(value = Dist.CLIENT, modid = "shrooms")
public class GUIRegistry {
    /**
     * Entries are created under the "shrooms" namespace.
     */
    public static final DeferredRegister<MenuType<?>> MENU_REGISTRY = DeferredRegister.create(Registries.MENU, "shrooms");
    
    public static final DeferredHolder<MenuType<?>, MenuType<ResearchTableMenu>> RESEARCH_TABLE_MENU = registerMenu("research_table_menu", ResearchTableMenu::new);
    public static final DeferredHolder<MenuType<?>, MenuType<PhotophagoMenu>> PHOTOPHAGO_MENU = registerMenu("photophago_menu", PhotophagoMenu::new);
    
    private static <T extends AbstractContainerMenu> DeferredHolder<MenuType<?>, MenuType<T>> registerMenu(String name, IContainerFactory<T> factory) {
        // IMenuTypeExtension.create builds the menu type from an IContainerFactory, whose
        // constructor also receives the extra data buffer sent when the menu is opened.
        return MENU_REGISTRY.register(name, () -> IMenuTypeExtension.create(factory));
    }
    
    public static void register(IEventBus eventBus) {
        MENU_REGISTRY.register(eventBus);
    }
    
    @SubscribeEvent
    public static void onRegisterMenus(RegisterMenuScreensEvent event) {
        // Each lambda builds the screen for a client-side menu instance from the player inventory
        // and the title.
        event.register(RESEARCH_TABLE_MENU.get(), (menu, inventory, title) -> new ResearchTableScreen(menu, inventory, title));
        event.register(PHOTOPHAGO_MENU.get(), (menu, inventory, title) -> new PhotophagoScreen(menu, inventory, title));
    }
}
