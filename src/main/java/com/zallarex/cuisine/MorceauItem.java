package com.zallarex.cuisine;

import com.morecubic.port1201.Composants;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Un morceau de poulet à un stade : cru, pané ou frit. Pané ou frit, il porte sa panure,
 * qui lui donne sa teinte et son nom.
 */
public class MorceauItem extends Item {

    public enum Etape { CRU, PANE, FRIT }

    private final Morceau morceau;
    private final Etape etape;

    public MorceauItem(Item.Properties proprietes, Morceau morceau, Etape etape) {
        super(proprietes);
        this.morceau = morceau;
        this.etape = etape;
    }

    public Morceau morceau() {
        return morceau;
    }

    public Etape etape() {
        return etape;
    }

    /** La panure portée par la pile, ou la basique quand elle n'en a pas. */
    public static Panure panure(ItemStack pile) {
        // A stack without the PANURE component falls back to BASIQUE.
        return Composants.getOrDefault(pile, Cuisine.PANURE.get(), Panure.BASIQUE);
    }

    /** Teinte du morceau : blanc cru, sinon la teinte crue ou frite de sa panure. */
    public int teinte(ItemStack pile) {
        return switch (etape) {
            // CRU ignores the panure entirely.
            case CRU -> 0xFFFFFF;
            case PANE -> panure(pile).crue();
            case FRIT -> panure(pile).frite();
        };
    }

    @Override
    public Component m_7626_(ItemStack pile) {
        if (etape == Etape.CRU) {
            return super.m_7626_(pile);
        }
        // The panure nom is appended to the description id. With SPICY the key ends in ".spicy",
        // so each panure needs its own translation for every breaded and fried item.
        return Component.m_237115_(m_5671_(pile) + "." + panure(pile).m_7912_());
    }
}
