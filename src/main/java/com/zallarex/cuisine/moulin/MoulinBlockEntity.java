/*
 * Holds a three-place mill's inventory, energy store and grinding progress, and advances the
 * grinding once per server tick. tick skips the client and calls moudre. moudre uses peutMoudre to
 * check that the input holds enough of a known recipe and that both outputs can take the products.
 * It then picks a turn length from the power source present, and at the end of each turn tournee
 * moves items from the input to the outputs. Changes go through diffuser, which marks the entity
 * dirty and sends a block update, and the update tag carries the same fields as the save.
 */
package com.zallarex.cuisine.moulin;

import com.morecubic.port1201.Registres;
import com.zallarex.cuisine.Courant;
import com.zallarex.cuisine.Cuisine;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.ItemStackHandler;

/**
 * État du moulin : trois places (entrée, farine, levure), un stockage d'énergie
 * et l'avancement du tour en cours. Le moulinage ne tourne que côté serveur ;
 * l'état est recopié au client par le paquet de bloc.
 */
public class MoulinBlockEntity extends BlockEntity implements MenuProvider {

    public static final int BLE = 0, FARINE = 1, LEVURE = 2;
    public static final int PLACES = 3;

    /** Durée d'un tour à la redstone, en ticks : dix secondes. */
    public static final int DUREE_REDSTONE = 200;
    /** Durée d'un tour au courant, en ticks. */
    public static final int DUREE_COURANT = 80;
    /** Consommation par tick au courant. */
    public static final int FE_PAR_TICK = 16;
    /** Capacité du stockage d'énergie. */
    public static final int CAPACITE_FE = 8000;

    /**
     * Inventory of the places BLE, FARINE and LEVURE; any content change calls diffuser so the
     * client copy follows.
     */
    private final ItemStackHandler objets = new ItemStackHandler(PLACES) {
        @Override
        public boolean isItemValid(int place, ItemStack pile) {
            // Seule l'entrée accepte, et seulement ce qui se moud ; côté client tout passe.
            return place == BLE && (f_58857_ == null || f_58857_.m_5776_()
                    || Moutures.de(pile) != null);
        }

        @Override
        protected void onContentsChanged(int place) {
            diffuser();
        }
    };

    /**
     * Energy store of CAPACITE_FE units, given diffuser as its callback.
     */
    private final Courant energie = new Courant(CAPACITE_FE, this::diffuser);

    /** Ticks écoulés dans le tour en cours, de 0 à duree. */
    private int avancement = 0;
    /** Durée du tour en cours, selon ce qui l'alimente ; 0 quand la marche est arrêtée. */
    private int duree = 0;

    public MoulinBlockEntity(BlockPos pos, BlockState etat) {
        super(Cuisine.MOULIN_BE.get(), pos, etat);
    }

    public ItemStackHandler objets() {
        return objets;
    }

    public int avancement() {
        return avancement;
    }

    public int duree() {
        return duree;
    }

    public Courant energie() {
        return energie;
    }

    /** Énergie stockée, recopiée à l'écran par le menu. */
    public int courantStocke() {
        return energie.getEnergyStored();
    }

    /**
     * Only the server side grinds; the client just receives the results through block updates.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, MoulinBlockEntity moi) {
        if (level.m_5776_()) return;
        moi.moudre(level, pos);
    }

    private void moudre(Level level, BlockPos pos) {
        // When grinding is impossible, progress and duration are reset, and diffuser runs only if
        // they were not already zero, so an idle mill sends no update every tick.
        if (!peutMoudre()) {
            if (avancement != 0 || duree != 0) {
                avancement = 0;
                duree = 0;
                diffuser();
            }
            return;
        }
        // Current wins over redstone when both are present, so the shorter DUREE_COURANT applies
        // and energy is drawn.
        boolean auCourant = energie.suffit(FE_PAR_TICK);
        boolean aLaRedstone = level.m_276867_(pos);
        // With no power at all, progress is left as it is rather than reset, so the turn resumes
        // where it stopped.
        if (!auCourant && !aLaRedstone) return;
        int voulue = auCourant ? DUREE_COURANT : DUREE_REDSTONE;
        if (duree != voulue) {
            // Progress is rescaled to keep the same fraction of the turn when the power source
            // changes; for example 100 of 200 ticks on redstone becomes 100 * 80 / 200 = 40 of 80
            // on current. Integer division rounds down, and coming from duree 0 starts at 0.
            avancement = duree == 0 ? 0 : avancement * voulue / duree;
            duree = voulue;
        }
        // Energy is drawn only on ticks powered by current, so a full turn on current takes 80 *
        // 16 = 1280 units.
        if (auCourant) energie.consommer(FE_PAR_TICK);
        avancement++;
        // When the turn ends, progress restarts and one grinding is done; peutMoudre already
        // passed this tick, so tournee finds a recipe.
        if (avancement >= duree) {
            avancement = 0;
            tournee();
        }
        diffuser();
    }

    private boolean peutMoudre() {
        Moutures.Mouture mouture = Moutures.de(objets.getStackInSlot(BLE));
        // Needs a known recipe and at least parTournee items in the input.
        if (mouture == null || objets.getStackInSlot(BLE).m_41613_() < mouture.parTournee()) {
            return false;
        }
        return tientEncore(FARINE, mouture.sortie())
                && mouture.seconde().map(s -> tientEncore(LEVURE, s)).orElse(true);
    }

    private boolean tientEncore(int place, ItemStack sortie) {
        ItemStack pile = objets.getStackInSlot(place);
        // An empty place takes anything; otherwise the product must be the same item with the same
        // tags and the sum must fit within the stack's max size.
        if (pile.m_41619_()) return true;
        return ItemStack.m_150942_(pile, sortie)
                && pile.m_41613_() + sortie.m_41613_() <= pile.m_41741_();
    }

    /**
     * Takes parTournee items from the input, adds the main product to FARINE and the optional
     * second product to LEVURE.
     */
    private void tournee() {
        Moutures.Mouture mouture = Moutures.de(objets.getStackInSlot(BLE));
        objets.extractItem(BLE, mouture.parTournee(), false);
        poser(FARINE, mouture.sortie());
        mouture.seconde().ifPresent(s -> poser(LEVURE, s));
    }

    private void poser(int place, ItemStack sortie) {
        ItemStack pile = objets.getStackInSlot(place);
        // An empty place gets a copy so the recipe's own stack is never changed; a filled place is
        // grown in place, and the diffuser call at the end of moudre publishes it.
        if (pile.m_41619_()) objets.setStackInSlot(place, sortie.m_41777_());
        else pile.m_41769_(sortie.m_41613_());
    }

    /** Passe chaque pile non vide des trois places à sortie. */
    public void viderDans(Consumer<ItemStack> sortie) {
        for (int place = 0; place < PLACES; place++) {
            ItemStack pile = objets.getStackInSlot(place);
            if (!pile.m_41619_()) sortie.accept(pile);
        }
    }

    /**
     * Marks the entity changed and, on the server only, sends a block update with flag 3 so the
     * client receives the update tag.
     */
    private void diffuser() {
        m_6596_();
        if (f_58857_ != null && !f_58857_.m_5776_()) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        Registres.acces();
        super.m_142466_(tag);
        // Reads back the keys written by m_183515_; missing keys read as an empty compound or
        // zero.
        objets.deserializeNBT(tag.m_128469_("objets"));
        energie.poser(tag.m_128451_("courant"));
        avancement = tag.m_128451_("avancement");
        duree = tag.m_128451_("duree");
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        Registres.acces();
        super.m_183515_(tag);
        tag.m_128365_("objets", objets.serializeNBT());
        tag.m_128405_("courant", energie.getEnergyStored());
        tag.m_128405_("avancement", avancement);
        tag.m_128405_("duree", duree);
    }

    @Override
    public CompoundTag m_5995_() {
        Registres.acces();
        // The update tag is the full save data, so the client copy gets items, energy and progress
        // alike.
        CompoundTag tag = super.m_5995_();
        m_183515_(tag);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        // The packet carries the update tag built by m_5995_.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public Component m_5446_() {
        // Translation key for the screen title.
        return Component.m_237115_("container.morefood_core.moulin");
    }

    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventaire, Player joueur) {
        // The menu is built over this entity's inventory and readings.
        return new MoulinMenu(id, inventaire, this);
    }
}
