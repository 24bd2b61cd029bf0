package com.zallarex.cuisine.table;

import com.morecubic.port1201.Registres;
import com.zallarex.cuisine.Cuisine;
import com.zallarex.cuisine.Decoupes;
import com.zallarex.cuisine.Panure;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * L’état d’une table : deux places, chacune tenant soit un objet à découper,
 * soit un tas de panure. Tout se lit et s’écrit en NBT : rechargement au
 * monde et synchronisation serveur → client.
 */
public class TableBlockEntity extends BlockEntity {
    /** Nombre de places par table. */
    public static final int PLACES = 2;

    /**
     * The array length must match PLACES: saving and loading loop over PLACES and use the keys
     * "place0" and "place1".
     */
    private final Place[] places = { new Place(), new Place() };

    public TableBlockEntity(BlockPos pos, BlockState etat) {
        super(Cuisine.TABLE_BE.get(), pos, etat);
    }

    /**
     * n runs from 0 to PLACES - 1. Any other value throws an array index exception.
     */
    public Place place(int n) {
        return places[n];
    }

    /** Tout ce que porte une place : objet et suite de découpe, ou tas de panure. */
    public final class Place {
        public static final int TAS_MAX = 4;
        /** Objets qu’une portion du tas permet de paner. */
        public static final int PANES_PAR_PORTION = 4;
        private ItemStack objet = ItemStack.f_41583_;
        private int etape;
        /** Modèle de l’étape de découpe courante, null si l’objet n’a pas de découpe. */
        private ResourceLocation modele;
        private Panure tas;
        private int portions;
        /** Objets déjà panés sur la portion entamée. */
        private int panees;
        private long changement;

        /**
         * A place counts as free only with no object and no portion of breading. The panees count
         * plays no part here.
         */
        public boolean libre() {
            return objet.m_41619_() && portions == 0;
        }

        public ItemStack objet() { return objet; }
        public int etape() { return etape; }
        public ResourceLocation modele() { return modele; }
        public long changement() { return changement; }

        /**
         * The place starts from a copy sized 1 at step 0. empiler then adds one more at a time.
         * The model is looked up again for the new object.
         */
        void poser(ItemStack pile) {
            objet = pile.m_255036_(1);
            etape = 0;
            suivre();
            marquer();
        }

        void empiler() {
            objet.m_41769_(1);
            marquer();
        }

        /** Rend l’objet posé et libère la place. */
        ItemStack reprendre() {
            // Only the object is touched. A breading pile on the same place stays as it is.
            ItemStack rendu = objet;
            objet = ItemStack.f_41583_;
            etape = 0;
            modele = null;
            marquer();
            return rendu;
        }

        /** Un objet déjà entamé par la découpe ne se reprend plus. */
        boolean reprenable() {
            return etape == 0;
        }

        boolean peutDecouper() {
            return Decoupes.de(objet) != null;
        }

        /** Avance la découpe d’une étape ; ce qui en tombe, multiplié par la pile, va aux mains. */
        void decouper(Consumer<ItemStack> mains) {
            Decoupes.Decoupe d = Decoupes.de(objet);
            // An object without a cut, or a step past the end of its list, does nothing and
            // changes nothing.
            if (d == null || etape >= d.etapes().size()) return;
            Decoupes.Etape e = d.etapes().get(etape);
            int n = objet.m_41613_();
            // Example: with 3 objects on the place and a step that gives 2, the hands receive 6.
            e.donne().ifPresent(pile -> mains.accept(pile.m_255036_(pile.m_41613_() * n)));
            // A step that transforms the object resets etape to 0, so the cut continues with the
            // new object's own steps. Otherwise, passing the last step consumes the object.
            if (e.devient().isPresent()) {
                ItemStack nouveau = e.devient().get();
                objet = nouveau.m_255036_(nouveau.m_41613_() * n);
                etape = 0;
            } else if (++etape >= d.etapes().size()) {
                objet = ItemStack.f_41583_;
                etape = 0;
            }
            suivre();
            marquer();
        }

        private void suivre() {
            Decoupes.Decoupe d = Decoupes.de(objet);
            modele = d == null ? null : d.modele(etape);
        }

        /* ---- tas de panure ---- */

        public Panure tas() { return tas; }
        public int portions() { return portions; }

        boolean peutAjouterPanure(Panure sorte) {
            // Un tas ne se pose que sur une place sans objet, et d’une seule sorte.
            return objet.m_41619_() && portions < TAS_MAX && (portions == 0 || tas == sorte);
        }

        /**
         * Nothing is checked here, not even TAS_MAX. Callers are expected to call
         * peutAjouterPanure first.
         */
        void ajouterPanure(Panure sorte) {
            tas = sorte;
            portions++;
            marquer();
        }

        boolean peutRelever() {
            // Seul un tas de panure basique peut être relevé.
            return portions > 0 && tas == Panure.BASIQUE;
        }

        /**
         * Only the type of the whole pile changes. Portions and panees are kept.
         */
        void relever(Panure sorte) {
            tas = sorte;
            marquer();
        }

        /* ---- plongée ---- */

        /** Objets que le tas peut encore paner. */
        public int capacite() { return portions * PANES_PAR_PORTION - panees; }

        /** Une plongée a pané n objets : chaque portion épuisée quitte le tas. */
        void paner(int n) {
            // Example: with 2 portions and panees at 3, paner(6) gives 9, then 5 with one portion
            // left, then 1 with none. The excess past capacite is lost.
            panees += n;
            while (panees >= PANES_PAR_PORTION && portions > 0) {
                panees -= PANES_PAR_PORTION;
                portions--;
            }
            // An empty pile keeps no leftover count, so the next pile starts at full capacity.
            if (portions == 0) {
                tas = null;
                panees = 0;
            }
            marquer();
        }

        /** Rend ce qu’il reste du tas sous forme d’objet, puis le vide. */
        void reprendreLaPanure(java.util.function.Consumer<ItemStack> mains) {
            if (portions > 0 && tas != null) {
                // panees is not counted here: a started portion comes back as a whole one.
                ItemStack rendu = Cuisine.objetDePanure(tas, portions);
                if (!rendu.m_41619_()) mains.accept(rendu);
            }
            tas = null;
            portions = 0;
            panees = 0;
            marquer();
        }

        /* ---- sérialisation ---- */

        private void marquer() {
            // The change time is the level's time, or 0 while the block has no level. Every change
            // then goes through diffuser.
            changement = TableBlockEntity.this.f_58857_ == null
                    ? 0 : TableBlockEntity.this.f_58857_.m_46467_();
            TableBlockEntity.this.diffuser();
        }

        private CompoundTag ecrire(net.minecraft.core.HolderLookup.Provider registres) {
            CompoundTag tag = new CompoundTag();
            if (!objet.m_41619_()) {
                tag.m_128365_("objet", objet.m_41739_(new CompoundTag()));
            }
            tag.m_128405_("etape", etape);
            // The model is saved as it is rather than recomputed on load.
            if (modele != null) {
                tag.m_128359_("modele", modele.toString());
            }
            if (tas != null) {
                tag.m_128359_("tas", tas.m_7912_());
            }
            tag.m_128405_("portions", portions);
            tag.m_128405_("panees", panees);
            tag.m_128356_("changement", changement);
            return tag;
        }

        private void lire(CompoundTag tag, net.minecraft.core.HolderLookup.Provider registres) {
            objet = tag.m_128441_("objet")
                    ? ItemStack.m_41712_(tag.m_128469_("objet"))
                    : ItemStack.f_41583_;
            etape = tag.m_128451_("etape");
            modele = tag.m_128441_("modele")
                    ? ResourceLocation.m_135820_(tag.m_128461_("modele"))
                    : null;
            // A name that matches no Panure leaves tas null, while portions and panees are still
            // read as stored.
            tas = null;
            for (Panure p : Panure.values()) {
                if (p.m_7912_().equals(tag.m_128461_("tas"))) {
                    tas = p;
                }
            }
            portions = tag.m_128451_("portions");
            panees = tag.m_128451_("panees");
            changement = tag.m_128454_("changement");
        }
    }

    /** Rend tout ce que portent les places : le tas, puis l’objet. */
    public void viderDans(java.util.function.Consumer<ItemStack> mains) {
        for (Place p : places) {
            // The pile comes back first, then the object. A place with no portions skips the pile.
            if (p.portions() > 0) p.reprendreLaPanure(mains);
            if (!p.objet().m_41619_()) {
                mains.accept(p.reprendre());
            }
        }
    }

    private void diffuser() {
        m_6596_();
        // Neighbours are notified and the state is sent only when f_58857_ exists and m_5776_ is
        // false.
        if (f_58857_ != null && !f_58857_.m_5776_()) {
            // Prévient les comparateurs voisins.
            f_58857_.m_46717_(f_58858_, m_58900_().m_60734_());
        }
        if (f_58857_ != null && !f_58857_.m_5776_()) {
            // Renvoie l’état aux clients qui suivent le bloc.
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    @Override
    public void m_142466_(CompoundTag base) {
        RegistryAccess access = Registres.acces();
        super.m_142466_(base);
        for (int i = 0; i < PLACES; i++) {
            places[i].lire(base.m_128469_("place" + i), access);
        }
    }

    @Override
    protected void m_183515_(CompoundTag base) {
        RegistryAccess access = Registres.acces();
        super.m_183515_(base);
        for (int i = 0; i < PLACES; i++) {
            base.m_128365_("place" + i, places[i].ecrire(access));
        }
    }

    @Override
    public CompoundTag m_5995_() {
        Registres.acces();
        // The update tag reuses the full save, so clients receive both places, including change
        // times and models.
        CompoundTag tag = super.m_5995_();
        m_183515_(tag);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    /** Le rendu déborde du bloc : boîte élargie. */
    @Override
    public AABB getRenderBoundingBox() {
        // The box runs from x-1, y, z-1 to x+2, y+2, z+2: three by three blocks around the table,
        // two high.
        BlockPos p = m_58899_();
        return new AABB(p.m_123341_() - 1, p.m_123342_(), p.m_123343_() - 1,
                p.m_123341_() + 2, p.m_123342_() + 2, p.m_123343_() + 2);
    }
}
