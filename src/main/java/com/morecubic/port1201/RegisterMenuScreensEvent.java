/*
 * Mod-bus event that Port posts through enqueueWork during client setup. Each register call
 * forwards a menu type and its screen factory to MenuScreens.m_96206_.
 */
package com.morecubic.port1201;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

/**
 * L'inscription des écrans des menus, sur le bus du mod, au démarrage du client.
 */
public class RegisterMenuScreensEvent extends Event implements IModBusEvent {

    /**
     * Package-private, so only the port can create it.
     */
    RegisterMenuScreensEvent() {
    }

    public <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void register(
            MenuType<? extends M> type, MenuScreens.ScreenConstructor<M, U> fabrique) {
        MenuScreens.m_96206_(type, fabrique);
    }
}
