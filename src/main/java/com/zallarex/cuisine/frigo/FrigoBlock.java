package com.zallarex.cuisine.frigo;

import com.zallarex.cuisine.Cuisine;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Le réfrigérateur : deux étages, une porte sur charnière, 27 places ouvertes comme un coffre.
 */
public class FrigoBlock extends DeuxEtagesBlock {

    /** Le côté des gonds, vu de face : l'axe de la porte et son ouverture la plus grande. */
    public enum Charniere {
        DROITE(0f, 90f),
        GAUCHE(1f, -90f);

        private final float pivotX;
        private final float angle;

        Charniere(float pivotX, float angle) {
            this.pivotX = pivotX;
            this.angle = angle;
        }

        /** La position des gonds sur x, en blocs, dans le modèle tourné au nord. */
        public float pivotX() {
            return pivotX;
        }

        /** L'angle de la porte grande ouverte, en degrés. */
        public float angle() {
            return angle;
        }
    }

    private final Charniere charniere;

    public FrigoBlock(BlockBehaviour.Properties proprietes, Charniere charniere) {
        super(proprietes);
        this.charniere = charniere;
    }

    public Charniere charniere() {
        return charniere;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState etat) {
        // Un seul rangement, dans la moitié du bas.
        return etat.m_61143_(HAUT) ? null : new FrigoBlockEntity(pos, etat);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level monde, BlockState etat, BlockEntityType<T> type) {
        return m_152132_(type, Cuisine.FRIGO_BE.get(),
                monde.m_5776_() ? FrigoBlockEntity::tickClient : FrigoBlockEntity::tickServeur);
    }

    @Override
    public InteractionResult m_6227_(BlockState etat, Level monde, BlockPos pos, Player joueur,
                                     InteractionHand main, BlockHitResult vise) {
        if (!monde.m_5776_() && monde.m_7702_(bas(etat, pos)) instanceof FrigoBlockEntity frigo) {
            joueur.m_5893_(frigo);
        }
        return InteractionResult.m_19078_(monde.m_5776_());
    }

    @Override
    public void m_6810_(BlockState etat, Level monde, BlockPos pos, BlockState nouveau, boolean deplace) {
        if (!etat.m_60713_(nouveau.m_60734_()) && monde.m_7702_(pos) instanceof FrigoBlockEntity frigo) {
            Containers.m_19002_(monde, pos, frigo);
        }
        super.m_6810_(etat, monde, pos, nouveau, deplace);
    }
}
