package com.zallarex.sauce;

import com.morecubic.port1201.Composants;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Une sauce en pot, qui garde une réserve de portions.
 *
 * <p>Accroupi, un clic sur le dessus d'un bloc (ou sur des flacons déjà posés)
 * y pose le pot sous forme de flacon. Chaque portion consommée ôte une charge ;
 * la dernière rend le pot vide. La barre de charge prend la teinte du flacon.
 */
public class PotDeSauceItem extends Item {

    /** Portions contenues par un pot plein. */
    public static final int CHARGES_PLEIN = 8;

    private final Sauce sauce;

    public PotDeSauceItem(final Item.Properties proprietes, final Sauce sauce) {
        // Held to one per stack, so each pot keeps its own charge count instead of merging with
        // others.
        super(proprietes.m_41487_(1));
        // A new pot carries CHARGES_PLEIN by default, so it starts full without any explicit set.
        Composants.defaut(this, Sauces.CHARGES.get(), CHARGES_PLEIN);
        this.sauce = sauce;
    }

    public Sauce sauce() {
        return sauce;
    }

    public static int charges(final ItemStack pile) {
        // A stack without the component reads as 0 charges, never null.
        final Integer charges = Composants.get(pile, Sauces.CHARGES.get());
        return charges == null ? 0 : charges;
    }

    /**
     * Ôte une portion du pot. Quand il n'en reste plus, le pot vide est renvoyé
     * à la place.
     */
    public static ItemStack consommerUneCharge(final ItemStack pile) {
        // With 1 charge left, this gives 0 and the empty pot comes back. A stack already at 0, or
        // with no component, also gives the empty pot.
        final int restantes = charges(pile) - 1;
        if (restantes <= 0) return Sauces.potVide();
        // The stack is changed in place and the same instance is returned. The caller must still
        // put the returned stack in the hand, because it may be a different one.
        Composants.set(pile, Sauces.CHARGES.get(), restantes);
        return pile;
    }

    @Override
    public InteractionResult m_6225_(final UseOnContext contexte) {
        final Player joueur = contexte.m_43723_();
        // Only a player who is crouching can place a pot. A use with no player passes on to the
        // next handler.
        if (joueur == null || !joueur.m_36341_()) return InteractionResult.PASS;

        final Level monde = contexte.m_43725_();
        BlockPos pos = contexte.m_8083_();
        // On accroche sur la surface visée elle-même s'il y a déjà des flacons,
        // sinon sur la face du dessus : on ne plante jamais un flacon dans le mur.
        if (!monde.m_8055_(pos).m_60713_(Sauces.FLACONS.get())) {
            // Bottles go only on the top face of a block that holds no bottles yet. The target
            // then moves up one block.
            if (contexte.m_43719_() != Direction.UP) return InteractionResult.PASS;
            pos = pos.m_7494_();
        }

        final Vec3 clic = contexte.m_43720_();
        // The click offsets run from 0 to 1 across the target block in x and z. Moving up one
        // block leaves them unchanged.
        final boolean pose = FlaconsBlock.poser(monde, pos,
                clic.f_82479_ - pos.m_123341_(), clic.f_82481_ - pos.m_123343_(),
                contexte.m_43722_(), joueur.m_150110_().f_35937_);
        if (!pose) return InteractionResult.FAIL;
        // The success result depends on whether this level is the client level.
        return InteractionResult.m_19078_(monde.m_5776_());
    }

    // --- La charge, lisible d'un coup d'œil dans la hotbar -------------

    @Override
    public boolean m_142522_(final ItemStack pile) {
        // The bar is hidden on a full pot and appears after the first portion is used.
        return charges(pile) < CHARGES_PLEIN;
    }

    @Override
    public int m_142158_(final ItemStack pile) {
        // The bar is 13 pixels wide. For example, 8 charges give 13, 4 charges give 6.5 rounded to
        // 7, and 1 charge gives 1.625 rounded to 2.
        return Math.round(13.0F * charges(pile) / CHARGES_PLEIN);
    }

    @Override
    public int m_142159_(final ItemStack pile) {
        return sauce.couleurDuFlacon();
    }

    @Override
    public void m_7373_(final ItemStack pile, final @Nullable Level monde,
                        final List<Component> lignes, final TooltipFlag drapeau) {
        // The translation takes two arguments: the charges left, then the full count.
        lignes.add(Component.m_237110_(
                "tooltip.morefood_core.pot_de_sauce", charges(pile), CHARGES_PLEIN));
    }
}
