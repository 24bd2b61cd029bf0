package com.zallarex.cuisine.moulin;

import com.morecubic.port1201.Registres;
import com.zallarex.cuisine.Cuisine;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * État du moulin à main : une trémie (ce qu'on y verse, jusqu'à seize mises),
 * les deux places du bol, l'aperçu de la mouture en cours et le défilement
 * de la roue. L'état se recopie aux clients par le paquet de bloc.
 */
public class MoulinAMainBlockEntity extends BlockEntity {

    /** Tout ce qui peut attendre dans la trémie. */
    public static final int TREMIE_MAX = 16;
    /** Tours de roue pour une mouture. */
    public static final int TOURS_PAR_MOUTURE = 3;

    /** Les phases d'un tour, en ticks. */
    public static final int TOUR_MAIN = 16; // la roue tourne à pleine vitesse
    /**
     * angle and vitesse take CYCLE - TOUR_MAIN as the slowdown length, so CYCLE has to stay
     * TOUR_MAIN + LANCEE (16 + 32 = 48).
     */
    public static final int LANCEE = 32;    // la roue ralentit sur sa lancée
    public static final int CYCLE = 48;     // tour complet

    /** Pourquoi le moulin ne peut pas tourner. */
    public enum Refus {
        TOURNE,      // un tour est déjà en cours
        VIDE,        // rien qui se moud dans la trémie
        PAS_ASSEZ,   // pas assez dans la trémie pour une mouture entière
        BOL_PLEIN    // le bol ne peut plus accueillir la mouture
    }

    /**
     * charger grows this without comparing it to the pile, so callers check memeGrain or
     * peutCharger first.
     */
    private ItemStack tremie = ItemStack.f_41583_;
    private final ItemStack[] bol = { ItemStack.f_41583_, ItemStack.f_41583_ };

    /** Aperçu de la sortie et couleur de la mouture chargée. */
    private ItemStack apercu = ItemStack.f_41583_;
    /**
     * This is 0 when the loaded recipe has no colour. It is set together with apercu in charger.
     */
    private int couleur;

    /** Tours de roue écoulés dans le cycle courant, de 0 à TOURS_PAR_MOUTURE. */
    private int tours;
    /** Tours joués en tout, pour l'angle de la roue. */
    private int toursTotal;
    /** Temps du monde au début du dernier tour. */
    private long debutTour = -1000;

    /** Temps du monde au dernier changement. */
    private long changement;

    /** Temps du monde de la dernière particule. */
    public long derniereParticule;

    public MoulinAMainBlockEntity(BlockPos pos, BlockState etat) {
        super(Cuisine.MOULIN_A_MAIN_BE.get(), pos, etat);
    }

    public ItemStack tremie() {
        return tremie;
    }

    public ItemStack bol(int place) {
        return bol[place];
    }

    public ItemStack apercu() {
        return apercu;
    }

    public int couleur() {
        return couleur;
    }

    /** Temps du monde au dernier changement. */
    public long changement() {
        return changement;
    }

    /** Angle de la roue à cet instant, selon le dernier tour joué. */
    public float angle(float heure) {
        float ecoule = heure - debutTour;
        float avanceRoue; // avance de la roue depuis le début du tour
        if (ecoule <= 0) {
            avanceRoue = 0;
        } else if (ecoule < TOUR_MAIN) {
            avanceRoue = ecoule / TOUR_MAIN;
        } else if (ecoule < CYCLE) {
            // puis la roue ralentit jusqu'à l'arrêt
            float fraction = (ecoule - TOUR_MAIN) / (CYCLE - TOUR_MAIN);
            // This eases from 1 to 2. At fraction 0 the slope is 2/32 = 1/16 per tick, the same as
            // the first phase, so the wheel slows without a jump. At fraction 0.5 it reads 1.75.
            avanceRoue = 2 - (1 - fraction) * (1 - fraction);
        } else {
            avanceRoue = 2;
        }
        // Each turn adds 2 to the base, which wraps every 32 turns. Java's % keeps the sign, so
        // with toursTotal 0 the base is -2 and the resting avanceRoue of 2 brings the angle to 0.
        // Example: toursTotal 3, 8 ticks in, gives 4 + 0.5 = 4.5.
        return 2 * (toursTotal - 1) % 64 + avanceRoue;
    }

    /** Vitesse de la roue : pleine pendant TOUR_MAIN, puis décroissante jusqu'à l'arrêt. */
    public float vitesse(float heure) {
        float ecoule = heure - debutTour;
        if (ecoule <= 0 || ecoule >= CYCLE || toursTotal == 0) return 0;
        return ecoule < TOUR_MAIN ? 1 : 1 - (ecoule - TOUR_MAIN) / (CYCLE - TOUR_MAIN);
    }

    /** Avancement de la mouture en cours, de 0 à 1 sur les trois tours. */
    public float avance(float heure) {
        float progression = Mth.m_14036_((heure - debutTour) / CYCLE, 0, 1);
        // tours is raised at the start of each turn, so mid second turn (tours 2, progression 0.5)
        // gives 1.5 / 3 = 0.5. During the grinding turn tours is already back to 0, so the result
        // clamps to 0.
        return Mth.m_14036_((tours - 1 + progression) / TOURS_PAR_MOUTURE, 0, 1);
    }

    // === Trémie ===

    boolean seMoud(ItemStack pile) {
        return Moutures.de(pile) != null;
    }

    boolean peutCharger(ItemStack pile) {
        return seMoud(pile) && tremie.m_41613_() < TREMIE_MAX
                && (tremie.m_41619_() || ItemStack.m_150942_(tremie, pile));
    }

    /** Vrai si un grain du même type peut encore s'ajouter (trémie pleine incluse). */
    boolean memeGrain(ItemStack pile) {
        return tremie.m_41619_() || ItemStack.m_150942_(tremie, pile);
    }

    boolean tremiePleine() {
        return tremie.m_41613_() >= TREMIE_MAX;
    }

    /** Verse ce qui tient dans la trémie et renvoie le nombre de grains acceptés. */
    int charger(ItemStack pile) {
        Moutures.Mouture mouture = Moutures.de(pile);
        // Only what fits is taken: 12 in the hopper and a pile of 10 gives 4. The pile passed in
        // is not reduced here; the return value is the count taken.
        int quantite = Math.min(pile.m_41613_(), TREMIE_MAX - tremie.m_41613_());
        if (mouture == null || quantite <= 0) return 0;
        if (tremie.m_41619_()) {
            tremie = pile.m_255036_(quantite); // nouveau lot : la roue repart à zéro
            tours = 0;
        } else {
            tremie.m_41769_(quantite);
        }
        // The preview and colour follow the recipe of the pile just poured.
        apercu = mouture.sortie().m_41777_();
        couleur = mouture.couleur().orElse(0);
        marquer();
        return quantite;
    }

    // === Roue ===

    /** Pourquoi le moulin ne peut pas tourner en ce moment, ou null. */
    Refus refus() {
        // On attend la fin du tour en cours.
        if (f_58857_.m_46467_() - debutTour < CYCLE) return Refus.TOURNE;
        // The checks run in this order, so a turning wheel reports TOURNE even with an empty
        // hopper.
        Moutures.Mouture mouture = Moutures.de(tremie);
        if (mouture == null) return Refus.VIDE;
        if (tremie.m_41613_() < mouture.parTournee()) return Refus.PAS_ASSEZ;
        // The second product needs room in place 1 only when the recipe has one.
        if (!tient(0, mouture.sortie())
                || !mouture.seconde().map(s -> tient(1, s)).orElse(true)) {
            return Refus.BOL_PLEIN;
        }
        return null;
    }

    /** Grains consommés par mouture une fois la recette reconnue. */
    int parTournee() {
        Moutures.Mouture mouture = Moutures.de(tremie);
        return mouture == null ? 1 : mouture.parTournee();
    }

    private boolean tient(int place, ItemStack sortie) {
        ItemStack pile = bol[place];
        // && binds tighter than ||. An empty place always fits; otherwise the stack must match and
        // the summed count must stay within its max stack size.
        return pile.m_41619_() || ItemStack.m_150942_(pile, sortie)
                && pile.m_41613_() + sortie.m_41613_() <= pile.m_41741_();
    }

    /**
     * Joue un tour. Au troisième, la mouture se fait et le bol reçoit les
     * sorties. Renvoie vrai au tour qui vient de moudre.
     */
    boolean tourner() {
        // refus is not consulted here. The counters and start time change on every call, and angle
        // reads them.
        toursTotal++;
        debutTour = f_58857_.m_46467_();
        tours++;
        boolean moulu = false;
        // Only the third turn grinds. If the hopper matches no recipe by then, the count still
        // resets and nothing is produced.
        if (tours >= TOURS_PAR_MOUTURE) {
            tours = 0;
            Moutures.Mouture mouture = Moutures.de(tremie);
            if (mouture != null) {
                tremie.m_41774_(mouture.parTournee());
                poser(0, mouture.sortie());
                mouture.seconde().ifPresent(s -> poser(1, s));
                moulu = true;
            }
            if (tremie.m_41619_()) tremie = ItemStack.f_41583_;
        }
        marquer();
        return moulu;
    }

    private void poser(int place, ItemStack sortie) {
        // The first placement is a copy, so growing the bowl stack never changes the recipe's own
        // sortie.
        if (bol[place].m_41619_()) bol[place] = sortie.m_41777_();
        else bol[place].m_41769_(sortie.m_41613_());
    }

    // === Bol ===

    boolean bolVide() {
        return bol[0].m_41619_() && bol[1].m_41619_();
    }

    /** Vide le bol et rend ses piles. */
    List<ItemStack> prendreBol() {
        List<ItemStack> rendu = new ArrayList<>();
        for (int i = 0; i < bol.length; i++) {
            if (!bol[i].m_41619_()) {
                // The bowl's own stacks are handed out, not copies, and their places become empty.
                rendu.add(bol[i]);
                bol[i] = ItemStack.f_41583_;
            }
        }
        marquer();
        return rendu;
    }

    /** Rend le grain de la trémie et remet la roue à zéro. */
    ItemStack reprendreTremie() {
        ItemStack rendu = tremie;
        tremie = ItemStack.f_41583_;
        tours = 0;
        marquer();
        return rendu;
    }

    /** Tout ce que le moulin retient : trémie et bol. */
    List<ItemStack> contenu() {
        List<ItemStack> tout = new ArrayList<>();
        // The order is hopper, then first place, then second place. Empty stacks are included and
        // nothing is cleared.
        tout.add(tremie);
        tout.add(bol[0]);
        tout.add(bol[1]);
        return tout;
    }

    // === Synchronisation ===

    private void marquer() {
        // changement is stamped only once a level is set. The block update is sent only on the
        // server.
        if (f_58857_ != null) changement = f_58857_.m_46467_();
        m_6596_();
        if (f_58857_ != null && !f_58857_.m_5776_()) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        Registres.acces();
        super.m_183515_(tag);
        tag.m_128365_("tremie", tremie.m_41739_(new CompoundTag()));
        tag.m_128365_("bol", bol[0].m_41739_(new CompoundTag()));
        tag.m_128365_("bol2", bol[1].m_41739_(new CompoundTag()));
        tag.m_128365_("apercu", apercu.m_41739_(new CompoundTag()));
        tag.m_128405_("couleur", couleur);
        tag.m_128405_("tours", tours);
        tag.m_128405_("tours_total", toursTotal);
        tag.m_128356_("debut_tour", debutTour);
        tag.m_128356_("changement", changement);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        Registres.acces();
        super.m_142466_(tag);
        tremie = ItemStack.m_41712_(tag.m_128469_("tremie"));
        bol[0] = ItemStack.m_41712_(tag.m_128469_("bol"));
        bol[1] = ItemStack.m_41712_(tag.m_128469_("bol2"));
        apercu = ItemStack.m_41712_(tag.m_128469_("apercu"));
        couleur = tag.m_128451_("couleur");
        tours = tag.m_128451_("tours");
        toursTotal = tag.m_128451_("tours_total");
        // A missing key falls back to -1000, as for a new mill, so the wheel loads at rest and
        // refus does not answer TOURNE.
        debutTour = tag.m_128441_("debut_tour") ? tag.m_128454_("debut_tour") : -1000;
        changement = tag.m_128454_("changement");
    }

    @Override
    public CompoundTag m_5995_() {
        Registres.acces();
        CompoundTag tag = super.m_5995_();
        // The update tag carries the full save, so the client gets the hopper, the bowl and the
        // wheel timing.
        m_183515_(tag);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
