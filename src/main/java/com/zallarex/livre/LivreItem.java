/*
 * Item that opens the book of the mod given at construction when used, only on the client side;
 * the server gets a result without opening anything.
 */
package com.zallarex.livre;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Un livre : utilisé, il ouvre côté client le livre du mod donné. */
public class LivreItem extends Item {
    private final String mod;

    public LivreItem(Item.Properties proprietes, String mod) {
        super(proprietes.m_41487_(1));
        this.mod = mod;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level niveau, Player joueur,
            InteractionHand main) {
        if (niveau.f_46443_) {
            LivreEcran.ouvrir(mod);
        }
        // The held stack comes back unchanged, and the boolean passed is true only on the client,
        // so the two sides report different outcomes for the same use.
        return InteractionResultHolder.m_19092_(joueur.m_21120_(main), niveau.f_46443_);
    }
}
