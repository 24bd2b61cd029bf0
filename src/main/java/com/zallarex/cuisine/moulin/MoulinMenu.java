/*
 * Binds a mill's three places and the player's 36 inventory slots into one menu, and mirrors
 * progress, duration and stored energy through a three-value data set. On the server the menu is
 * built straight from the block entity; on the client the first constructor reads the position
 * from the buffer and finds the entity in the client level. Shift-click moves items from the mill
 * to the player, or from the player into the input place only.
 */
package com.zallarex.cuisine.moulin;

import com.zallarex.cuisine.Cuisine;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.SlotItemHandler;

/**
 * Menu du moulin : une entrée, deux sorties et l'inventaire du joueur.
 */
public class MoulinMenu extends AbstractContainerMenu {

    // Indices des mesures recopiées au client.
    private static final int AVANCEMENT = 0, DUREE = 1, COURANT = 2, MESURES = 3;

    private final MoulinBlockEntity moulin;
    private final ContainerData mesures;

    /** Constructeur côté client, via l'usine du type de menu. */
    public MoulinMenu(int id, Inventory inventaire, FriendlyByteBuf tampon) {
        // The buffer must start with the mill's position.
        this(id, inventaire, trouver(inventaire, tampon.m_130135_()));
    }

    private static MoulinBlockEntity trouver(Inventory inventaire, BlockPos pos) {
        // Throws if the client level has no mill at that position.
        if (inventaire.f_35978_.m_9236_().m_7702_(pos) instanceof MoulinBlockEntity moulin) {
            return moulin;
        }
        throw new IllegalStateException("Aucun moulin en " + pos);
    }

    /** Avancement du tour en cours, recopié du moulin. */
    public int avancement() {
        return mesures.m_6413_(AVANCEMENT);
    }

    public int duree() {
        return mesures.m_6413_(DUREE);
    }

    /** Courant recopié par ces mêmes compteurs, pour l'écran. */
    public int courant() {
        return mesures.m_6413_(COURANT);
    }

    /** Emplacements propres au moulin. */
    public int machineSlots() {
        return MoulinBlockEntity.PLACES;
    }

    public MoulinMenu(int id, Inventory inventaire, MoulinBlockEntity moulin) {
        super(Cuisine.MOULIN_MENU.get(), id);
        this.moulin = moulin;
        // Each read goes straight to the mill, so the values follow the entity's current state;
        // any other index gives 0.
        mesures = new SimpleContainerData(MESURES) {
            @Override
            public int m_6413_(int index) {
                return switch (index) {
                    case AVANCEMENT -> moulin.avancement();
                    case DUREE -> moulin.duree();
                    case COURANT -> moulin.courantStocke();
                    default -> 0;
                };
            }
        };

        // L'entrée.
        m_38897_(new SlotItemHandler(moulin.objets(), MoulinBlockEntity.BLE, 44, 38));
        // Les deux sorties : on y prend, on n'y pose rien.
        m_38897_(new SortieSeule(moulin, MoulinBlockEntity.FARINE, 116, 24));
        m_38897_(new SortieSeule(moulin, MoulinBlockEntity.LEVURE, 116, 52));

        // The 27 main slots use inventory indices 9 to 35 in three rows of nine; for row 1, column
        // 2 the index is 2 + 9 + 9 = 20, placed at x 44, y 102.
        for (int rangee = 0; rangee < 3; rangee++) {
            for (int colonne = 0; colonne < 9; colonne++) {
                m_38897_(new Slot(inventaire, colonne + rangee * 9 + 9,
                        8 + colonne * 18, 84 + rangee * 18));
            }
        }
        // Hotbar slots use inventory indices 0 to 8 on the bottom row.
        for (int colonne = 0; colonne < 9; colonne++) {
            m_38897_(new Slot(inventaire, colonne, 8 + colonne * 18, 142));
        }

        // Registers the three values so the menu keeps them synced to the client.
        m_38884_(mesures);
    }

    /** Une place de sortie : rien ne s'y pose à la main. */
    private static class SortieSeule extends SlotItemHandler {
        SortieSeule(MoulinBlockEntity moulin, int place, int x, int y) {
            super(moulin.objets(), place, x, y);
        }

        @Override
        public boolean m_5857_(ItemStack pile) {
            // Refusing every stack keeps players from placing items into the output places by
            // hand.
            return false;
        }
    }

    @Override
    public ItemStack m_7648_(Player joueur, int index) {
        // Menu slots 0 to 2 are the mill's places and 3 onward belong to the player, in the order
        // they were added.
        Slot touche = f_38839_.get(index);
        if (!touche.m_6657_()) return ItemStack.f_41583_;
        ItemStack pile = touche.m_7993_();
        ItemStack copie = pile.m_41777_();
        int machine = machineSlots();
        // Otherwise the stack may only go to menu slot 0, the input.
        if (index < machine) {
            // Du moulin vers l'inventaire du joueur.
            if (!m_38903_(pile, machine, f_38839_.size(), true)) return ItemStack.f_41583_;
            touche.m_40234_(pile, copie);
        } else if (!m_38903_(pile, 0, 1, false)) {
            // De l'inventaire vers l'entrée seulement.
            return ItemStack.f_41583_;
        }
        // An emptied source slot is cleared, otherwise it is marked changed; the copy of the
        // original stack is returned.
        if (pile.m_41619_()) {
            touche.m_5852_(ItemStack.f_41583_);
        } else {
            touche.m_6654_();
        }
        return copie;
    }

    @Override
    public boolean m_6875_(Player joueur) {
        // The menu stays open while the mill is not removed and the player is within 8 blocks of
        // its center, 64 being the squared distance.
        return moulin != null && !moulin.m_58901_()
                && joueur.m_20238_(moulin.m_58899_().m_252807_()) <= 64.0;
    }
}
