/*
 * A 27-slot fridge whose storage, saving and automation access come from RangementBlockEntity,
 * opened through the vanilla three-row chest menu. On the server, the player open and close hooks
 * feed an opener counter. The counter plays the open and close sounds and sends block event 1 with
 * the new count. The client handles that event by setting the door controller's target, tickClient
 * advances the controller, and ouverture hands its smoothed value to a renderer. tickServeur lets
 * the counter recount, each tick, the players whose open menu is this fridge.
 */
package com.zallarex.cuisine.frigo;

import com.zallarex.cuisine.Cuisine;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.ChestLidController;
import net.minecraft.world.level.block.entity.ContainerOpenersCounter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Réfrigérateur : 27 places, ouvert avec l'interface coffre vanilla 3×9.
 * L'ouverture de la porte est animée par un {@link ChestLidController}.
 */
public class FrigoBlockEntity extends RangementBlockEntity {

    private static final int PLACES = 27;

    private final ChestLidController porte = new ChestLidController();
    /**
     * Counts players who have this fridge open. Its hooks are the open sound, the close sound, the
     * count change that is broadcast, and the test for which players count.
     */
    private final ContainerOpenersCounter regards = new ContainerOpenersCounter() {
        @Override
        protected void m_142292_(Level monde, BlockPos ou, BlockState etat) {
            bruit(monde, ou, SoundEvents.f_12056_); // chest.open
        }

        @Override
        protected void m_142289_(Level monde, BlockPos ou, BlockState etat) {
            bruit(monde, ou, SoundEvents.f_12055_); // chest.close
        }

        @Override
        protected void m_142148_(Level monde, BlockPos ou, BlockState etat, int avant, int apres) {
            // Transmet le nombre d'ouvreurs au client (événement de bloc 1).
            monde.m_7696_(ou, etat.m_60734_(), 1, apres);
        }

        @Override
        protected boolean m_142718_(Player joueur) {
            // Only a chest menu whose container is this very fridge counts, matched by identity
            // rather than by equality.
            return joueur.f_36096_ instanceof ChestMenu menu
                    && menu.m_39261_() == FrigoBlockEntity.this;
        }
    };

    public FrigoBlockEntity(BlockPos pos, BlockState state) {
        super(Cuisine.FRIGO_BE.get(), pos, state, PLACES);
    }

    private void bruit(Level monde, BlockPos ou, SoundEvent quoi) {
        // Plays at volume 0.4 with a pitch between 0.9 and 1.0. The player is null, so nobody
        // nearby is excluded from hearing it.
        monde.m_5594_(null, ou, quoi, SoundSource.BLOCKS, 0.4f,
                monde.f_46441_.m_188501_() * 0.1f + 0.9f);
    }

    public static void tickClient(Level monde, BlockPos ou, BlockState etat, FrigoBlockEntity moi) {
        moi.porte.m_155374_();
    }

    public static void tickServeur(Level monde, BlockPos ou, BlockState etat, FrigoBlockEntity moi) {
        moi.regards.m_155476_(monde, ou, etat);
    }

    /** Progression d'ouverture de la porte, fluide, pour le renderer. */
    public float ouverture(float partialTick) {
        return porte.m_155375_(partialTick);
    }

    @Override
    public boolean m_7531_(int id, int valeur) {
        if (id == 1) {
            // Any count above zero opens the door, and zero closes it. Returning true marks event
            // 1 as handled.
            porte.m_155377_(valeur > 0);
            return true;
        }
        // Other event ids go to the parent class.
        return super.m_7531_(id, valeur);
    }

    @Override
    public void m_5856_(Player joueur) {
        // Skipped for a removed block entity and for spectators, so a spectator looking inside
        // neither moves the door nor plays a sound.
        if (!this.f_58859_ && !joueur.m_5833_()) {
            regards.m_155452_(joueur, m_58904_(), m_58899_(), m_58900_());
        }
    }

    @Override
    public void m_5785_(Player joueur) {
        if (!this.f_58859_ && !joueur.m_5833_()) {
            regards.m_155468_(joueur, m_58904_(), m_58899_(), m_58900_());
        }
    }

    @Override
    protected Component m_6820_() {
        return Component.m_237115_("container.morefood_core.frigo");
    }

    @Override
    protected AbstractContainerMenu m_6555_(int id, Inventory inventaire) {
        // The three-row chest menu needs a container with at least 27 slots, which PLACES
        // provides.
        return ChestMenu.m_39237_(id, inventaire, this);
    }

    @Override
    public AABB getRenderBoundingBox() {
        BlockPos ou = m_58899_();
        // A 3×3 column of blocks centred on the fridge and three blocks tall. At (10, 64, 10) it
        // spans (9, 64, 9) to (12, 67, 12), so the open door is still rendered when the fridge's
        // own block is off screen.
        return new AABB(ou.m_123341_() - 1, ou.m_123342_(), ou.m_123343_() - 1,
                ou.m_123341_() + 2, ou.m_123342_() + 3, ou.m_123343_() + 2);
    }
}
