package com.morecubic.port1201;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Le résultat d'un clic sur un bloc avec un objet en main, comme en 1.21.
 */
public enum ItemInteractionResult {
    SUCCESS(InteractionResult.SUCCESS),
    CONSUME(InteractionResult.CONSUME),
    /** Rien fait avec l'objet : le bloc répond alors comme à une main vide. */
    PASS_TO_DEFAULT_BLOCK_INTERACTION(InteractionResult.PASS),
    FAIL(InteractionResult.FAIL);

    private final InteractionResult resultat;

    ItemInteractionResult(InteractionResult resultat) {
        this.resultat = resultat;
    }

    public InteractionResult result() {
        return resultat;
    }

    public static ItemInteractionResult sidedSuccess(boolean client) {
        return client ? SUCCESS : CONSUME;
    }

    /** Le clic avec l'objet de la main. */
    @FunctionalInterface
    public interface AvecObjet {
        ItemInteractionResult utiliser(ItemStack objet, BlockState etat, Level monde, BlockPos pos,
                                       Player joueur, InteractionHand main, BlockHitResult vise);
    }

    /** Le clic sans objet. */
    @FunctionalInterface
    public interface SansObjet {
        InteractionResult utiliser(BlockState etat, Level monde, BlockPos pos, Player joueur, BlockHitResult vise);
    }

    /**
     * {@code Block.use} de 1.20.1 à la manière de 1.21 : le clic avec l'objet tenu (même vide),
     * puis, s'il laisse faire et que c'est la main principale, le clic sans objet.
     */
    public static InteractionResult utiliser(AvecObjet avec, SansObjet sans, BlockState etat, Level monde, BlockPos pos,
                                             Player joueur, InteractionHand main, BlockHitResult vise) {
        ItemInteractionResult r = avec.utiliser(joueur.m_21120_(main), etat, monde, pos, joueur, main, vise);
        if (r == PASS_TO_DEFAULT_BLOCK_INTERACTION) {
            return main == InteractionHand.MAIN_HAND ? sans.utiliser(etat, monde, pos, joueur, vise) : InteractionResult.PASS;
        }
        return r.result();
    }
}
