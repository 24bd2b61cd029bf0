package com.morecubic.port1201;

import java.lang.reflect.Field;

import net.minecraft.world.item.Item;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

/**
 * L'inscription des extensions de rendu des objets, sur le bus du mod, au démarrage du client.
 */
public class RegisterClientExtensionsEvent extends Event implements IModBusEvent {

    RegisterClientExtensionsEvent() {
    }

    /** Ce que {@code IClientItemExtensions.of(objet)} rendra : Forge le garde dans l'objet. */
    public void registerItem(IClientItemExtensions extensions, Item... objets) {
        try {
            Field champ = Item.class.getDeclaredField("renderProperties");
            champ.setAccessible(true);
            for (Item objet : objets) {
                champ.set(objet, extensions);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("extensions d'objet impossibles à poser", e);
        }
    }
}
