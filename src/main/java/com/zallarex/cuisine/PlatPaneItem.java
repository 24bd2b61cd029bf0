package com.zallarex.cuisine;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Un plat pané, dont le nom vient de la composante PANURE.
 */
public class PlatPaneItem extends Item {

    public PlatPaneItem(Item.Properties proprietes) {
        super(proprietes);
    }

    @Override
    public Component m_7626_(ItemStack pile) {
        // The description id plus the panure nom. A stack without PANURE uses the ".basique" key.
        return Component.m_237115_(m_5671_(pile) + "." + MorceauItem.panure(pile).m_7912_());
    }
}
