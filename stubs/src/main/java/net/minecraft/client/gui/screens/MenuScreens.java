/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/** The screen factory of each menu type. */
public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    static {
        // The game's own: the chests of one to six rows.
        for (MenuType<net.minecraft.world.inventory.ChestMenu> chest : java.util.List.of(MenuType.f_39957_, MenuType.f_39958_,
                MenuType.f_39959_, MenuType.f_39960_, MenuType.f_39961_, MenuType.f_39962_)) {
            m_96206_(chest, net.minecraft.client.gui.screens.inventory.ContainerScreen::new);
        }
    }

    /** register */
    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void m_96206_(
            MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        if (SCREENS.putIfAbsent(type, factory) != null) throw new IllegalStateException("Duplicate menu screen for " + type);
    }

    /** The screen of an opened menu, or null when its type has none. */
    @SuppressWarnings("unchecked")
    public static <M extends AbstractContainerMenu> Screen create(MenuType<?> type, M menu, Inventory inventory, Component title) {
        ScreenConstructor<M, ?> factory = (ScreenConstructor<M, ?>) SCREENS.get(type);
        return factory == null ? null : factory.create(menu, inventory, title);
    }

    /** U is bounded by Screen only: with the game's "Screen & MenuAccess<T>" bound, javac 17 cannot type a lambda given to register. */
    public interface ScreenConstructor<T extends net.minecraft.world.inventory.AbstractContainerMenu,U extends net.minecraft.client.gui.screens.Screen> {
        U create(T menu, Inventory inventory, Component title);
    }
}
