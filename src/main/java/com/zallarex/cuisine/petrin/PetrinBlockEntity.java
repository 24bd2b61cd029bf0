package com.zallarex.cuisine.petrin;

import com.morecubic.port1201.Recettes;
import com.morecubic.port1201.RecipeHolder;
import com.morecubic.port1201.Registres;
import com.zallarex.cuisine.Courant;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

public class PetrinBlockEntity extends BlockEntity {

    public static final int PLACES = 6;
    public static final int CAPACITE_FE = 12_000;
    public static final int FE_PAR_TICK = 16;
    public static final int CUVE_MB = 4000;

    /** Avance par tick, avec du courant ou seulement à la redstone. */
    private static final int PAS_COURANT = 3;
    private static final int PAS_REDSTONE = 1;

    /** Tout ce qui se met à pétrir, confondu. */
    private final ItemStackHandler cuve = new ItemStackHandler(PLACES) {
        @Override
        protected void onContentsChanged(int place) {
            // Every change in the cuve is saved and sent to clients.
            diffuser();
        }
    };

    private final Courant courant = new Courant(CAPACITE_FE, this::m_6596_);

    // Liquide de la cuve, puis le lot en cours.
    private ItemStack seau = ItemStack.f_41583_;
    private int mb;
    private int couleurLiquide = 0x9CC4E8;
    private ResourceLocation recette;
    private int portions;
    private int avance;
    private int duree = 1;
    private int couleur = 0xEADFC6;
    /** Les morceaux du lot, montrés dans la pâte en train de se former. */
    private final List<ItemStack> apercu = new ArrayList<>();
    private int mbDuLot;
    private boolean enMarche;
    private boolean tourne;

    // Le résultat du dernier lot, qui attend d'être tiré, et le nombre de portions qu'il valait.
    private ItemStack pret = ItemStack.f_41583_;
    private int portionsPretes;

    public PetrinBlockEntity(BlockPos pos, BlockState etat) {
        this(Petrin.PETRIN_BE.get(), pos, etat);
    }

    protected PetrinBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState etat) {
        super(type, pos, etat);
    }

    /**
     * Subclasses can return another name, which switches both the recipes they use and their
     * message keys.
     */
    protected String machine() {
        return "petrin";
    }

    private List<RecipeHolder<RecettePetrissage>> recettes() {
        // The recipes are looked up and filtered again on every call, so a reload is seen right
        // away.
        return Recettes.getAllRecipesFor(this.f_58857_.m_7465_(), Petrin.TYPE.get())
            .stream()
            .filter(r -> r.value().machine().equals(machine()))
            .toList();
    }

    private Component message(String quoi) {
        return Component.m_237115_("message.morefood_core." + machine() + "." + quoi);
    }

    public Courant courant() {
        return courant;
    }

    public boolean tourne() {
        return tourne;
    }

    public boolean aUnLot() {
        return this.recette != null;
    }

    /** De 0 à 1, pour la barre qui monte dans le bac. */
    public float phase() {
        if (recette != null) {
            // The full bar is duree * PAS_COURANT, so a lot that only runs on redstone takes three
            // times as many ticks. With duree 200, the target is 600: that is 200 ticks at 3 per
            // tick, or 600 ticks at 1 per tick.
            return Math.min(1F, (float) avance / (duree * PAS_COURANT));
        }
        return pret.m_41619_() ? 0F : 1F;
    }

    public int couleur() {
        return couleur;
    }

    public int couleurLiquide() {
        return couleurLiquide;
    }

    public float liquide() {
        // During a lot this shows the liquid the lot took, not what is left in the cuve.
        return (recette != null ? mbDuLot : mb) / (float) CUVE_MB;
    }

    /**
     * Quelle quantité de pâte on voit dans le bac, au rapport portions/4.
     */
    public float quantite() {
        // Four portions fill the trough; more than four go above 1.
        if (recette != null) return portions / 4F;
        // Le pâton prêt diminue à mesure qu'on le tire, sans descendre sous un minimum visible.
        if (!pret.m_41619_() && portionsPretes != 0) {
            // Shows how much of the ready result is left. With 4 portions, 2 per portion and 6
            // still in pret: restant = 6 / 8 = 0.75, so the quantity is 4 / 4 * 0.75 = 0.75. It
            // never drops below 0.12 while something is still there.
            float restant = (float) pret.m_41613_() / (portionsPretes * unParPortion);
            return Math.max(0.12F, portionsPretes / 4F * Math.min(1F, restant));
        }
        return 0F;
    }

    /** Nombre de pâtons par portion, retenu à la fin du lot. */
    private int unParPortion = 1;

    public List<ItemStack> apercu() {
        return apercu;
    }

    public ItemStack pret() {
        return pret;
    }

    public List<ItemStack> contenu() {
        List<ItemStack> piles = new ArrayList<>();
        for (int i = 0; i < PLACES; i++) {
            if (!cuve.getStackInSlot(i).m_41619_()) {
                piles.add(cuve.getStackInSlot(i));
            }
        }
        return piles;
    }

    private RecettePetrissage.Contenu etat() {
        return new RecettePetrissage.Contenu(contenu(), seau, mb);
    }

    /** Refus parce que la pâte travaille. */
    private boolean occupe(Player joueur) {
        // Un lot en cours, ou la pâte qui voudrait sortir de la cuve.
        if (recette == null && pret.m_41619_()) return false;
        joueur.m_5661_(message(recette != null ? "lot_en_cours" : "pret_a_tirer"), true);
        return true;
    }

    /** Y entre donc ce qui lui plaît et deviendra un morceau. Renvoie ce qu'on ne prend pas. */
    public ItemStack verser(ItemStack tenu, Player joueur) {
        if (occupe(joueur)) return tenu;

        ItemStack reste = tenu.m_41777_();
        // Each item is checked on its own, because what a recipe accepts depends on what the cuve
        // already holds. The first item of a stack can fit while the next one is refused.
        while (!reste.m_41619_() && accepte(reste)) {
            ItemStack un = reste.m_255036_(1);
            for (int i = 0; i < PLACES && !un.m_41619_(); i++) {
                un = cuve.insertItem(i, un, false);
            }
            // Plus de place pour la suivante.
            if (!un.m_41619_()) break;
            reste.m_41774_(1);
        }
        // The refusal message only shows when not a single item was taken.
        if (reste.m_41613_() == tenu.m_41613_()) {
            joueur.m_5661_(message("refuse"), true);
        }
        return reste;
    }

    /** Dit si la pile entrerait, sans rien déplacer. */
    public boolean accepte(ItemStack pile) {
        if (f_58857_ == null || pile.m_41619_()) return false;
        RecettePetrissage.Contenu deja = etat();
        for (RecipeHolder<RecettePetrissage> r : recettes()) {
            if (r.value().accepte(deja, pile)) return true;
        }
        return false;
    }

    /** La recette à qui ce seau-là revient, si on peut en reprendre un de plus. */
    private Optional<RecettePetrissage> recettePourLeSeau(ItemStack tenu) {
        if (f_58857_ == null || tenu.m_41619_()) return Optional.empty();
        RecettePetrissage.Contenu deja = etat();
        for (RecipeHolder<RecettePetrissage> r : recettes()) {
            if (r.value().accepteLeSeau(deja, tenu)) return Optional.of(r.value());
        }
        return Optional.empty();
    }

    /** Dit si une recette du pétrin prend ce seau. */
    public boolean estUnLiquide(ItemStack tenu) {
        if (f_58857_ == null || tenu.m_41619_()) return false;
        for (RecipeHolder<RecettePetrissage> r : recettes()) {
            if (r.value().prendLeSeau(tenu)) return true;
        }
        return false;
    }

    /**
     * Verse un seau de liquide dans la cuve.
     *
     * Renvoie le contenant vidé : le reste de fabrication du seau, ou à défaut un seau vide.
     */
    public ItemStack verserLeSeau(ItemStack tenu, Player joueur) {
        // Every refusal returns an empty stack rather than the held one. Only a success returns a
        // container.
        if (occupe(joueur)) return ItemStack.f_41583_;
        // Un seul liquide à la fois dans la cuve.
        if (!seau.m_41619_() && mb > 0 && !ItemStack.m_150942_(seau, tenu)) {
            joueur.m_5661_(message("autre_liquide"), true);
            return ItemStack.f_41583_;
        }
        Optional<RecettePetrissage> pour = recettePourLeSeau(tenu);
        if (pour.isEmpty() || mb >= CUVE_MB) {
            joueur.m_5661_(message("refuse"), true);
            return ItemStack.f_41583_;
        }
        seau = tenu.m_255036_(1);
        // Each bucket adds 1000 mB, capped at CUVE_MB, so four buckets fill the cuve. If a lot has
        // left 3500, the next bucket only counts for 500.
        mb = Math.min(CUVE_MB, mb + 1000);
        couleurLiquide = pour.get().liquide().map(RecettePetrissage.Liquide::couleur).orElse(couleurLiquide);
        diffuser();
        ItemStack vide = tenu.getCraftingRemainingItem();
        // Falls back to a plain empty bucket when the held item has no crafting remainder.
        return vide.m_41619_() ? new ItemStack(Items.f_42446_) : vide;
    }

    /** Tire un pâton prêt. */
    public ItemStack sortir() {
        if (pret.m_41619_()) return ItemStack.f_41583_;
        ItemStack paton = pret.m_41620_(1);
        if (f_58857_ != null) {
            f_58857_.m_5594_(null, f_58858_, SoundEvents.f_12389_, SoundSource.BLOCKS, 0.6F, 1.2F);
        }
        // Plus rien de prêt, plus de portions.
        if (pret.m_41619_()) portionsPretes = 0;
        diffuser();
        return paton;
    }

    /**
     * Met en marche ou arrête le lot en cours. Sans lot, lance la première recette que
     * le contenu de la cuve permet.
     */
    public void interrupteur(ServerLevel level, Player joueur) {
        if (recette != null) {
            enMarche = !enMarche;
            level.m_5594_(null, f_58858_, SoundEvents.f_12444_, SoundSource.BLOCKS, 0.5F,
                enMarche ? 0.9F : 0.6F);
            // The lot is switched on even without power; the player only gets a warning.
            if (enMarche && pas(level) == 0) {
                joueur.m_5661_(message("sans_courant"), true);
            }
            diffuser();
            return;
        }
        if (!pret.m_41619_()) {
            joueur.m_5661_(message("pret_a_tirer"), true);
            return;
        }
        Optional<RecipeHolder<RecettePetrissage>> trouvee = chercher();
        if (trouvee.isEmpty()) {
            // "vide" means no items and no liquid at all; anything else that matches no recipe is
            // "incomplet".
            joueur.m_5661_(message(contenu().isEmpty() && mb == 0 ? "vide" : "incomplet"), true);
            return;
        }
        lancer(trouvee.get());
        level.m_5594_(null, f_58858_, SoundEvents.f_12444_, SoundSource.BLOCKS, 0.5F, 0.9F);
        if (pas(level) == 0) {
            joueur.m_5661_(message("sans_courant"), true);
        }
    }

    /**
     * Rend au joueur les ingrédients de la cuve, ou les jette à ses pieds s'il n'a plus
     * de place, et vide le liquide.
     */
    public void reprendre(Player joueur) {
        if (occupe(joueur)) return;
        for (int i = 0; i < PLACES; i++) {
            ItemStack pile = cuve.extractItem(i, 64, false);
            // Anything that doesn't fit in the inventory is dropped at the player's feet.
            if (!pile.m_41619_() && !joueur.m_150109_().m_36054_(pile)) {
                joueur.m_36176_(pile, false);
            }
        }
        // Le liquide ne se rend pas, il est vidé.
        if (mb > 0) {
            mb = 0;
            seau = ItemStack.f_41583_;
            if (f_58857_ != null) {
                f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11778_, SoundSource.BLOCKS, 0.6F, 1F);
            }
            diffuser();
        }
    }

    /**
     * The first recipe, in list order, that yields at least one portion wins.
     */
    private Optional<RecipeHolder<RecettePetrissage>> chercher() {
        RecettePetrissage.Contenu contenu = etat();
        for (RecipeHolder<RecettePetrissage> r : recettes()) {
            if (r.value().portions(contenu) > 0) return Optional.of(r);
        }
        return Optional.empty();
    }

    private void lancer(RecipeHolder<RecettePetrissage> r) {
        RecettePetrissage recettePate = r.value();
        int n = recettePate.portions(etat());

        // Prend dans la cuve les ingrédients du lot.
        apercu.clear();
        for (RecettePetrissage.Part part : recettePate.ingredients()) {
            // Takes nombre * n of each part, spread across as many places as needed. What is taken
            // goes into apercu, so viderDans can still give it back during the lot.
            int aPrendre = part.nombre() * n;
            for (int i = 0; i < PLACES && aPrendre > 0; i++) {
                ItemStack pile = cuve.getStackInSlot(i);
                if (!pile.m_41619_() && part.ingredient().test(pile)) {
                    ItemStack pris = cuve.extractItem(i, aPrendre, false);
                    aPrendre -= pris.m_41613_();
                    apercu.add(pris.m_41777_());
                }
            }
        }
        mbDuLot = 0;
        if (recettePate.liquide().isPresent()) {
            mbDuLot = recettePate.liquide().get().mb() * n;
            // The lot's liquid leaves the cuve now. When nothing is left, the liquid kind is
            // forgotten so another one can be poured.
            mb -= mbDuLot;
            if (mb <= 0) {
                mb = 0;
                seau = ItemStack.f_41583_;
            }
        }

        recette = r.id();
        portions = n;
        avance = 0;
        duree = recettePate.duree();
        couleur = recettePate.couleur();
        enMarche = true;
        diffuser();
    }

    /**
     * À quelle allure le pétrin tourne : vite avec assez de courant, lentement s'il ne
     * reçoit que de la redstone, pas du tout sinon.
     */
    private int pas(ServerLevel level) {
        if (courant.suffit(FE_PAR_TICK)) return PAS_COURANT;
        return level.m_276867_(f_58858_) ? PAS_REDSTONE : 0;
    }

    public static void tick(Level level, BlockPos pos, BlockState etat, PetrinBlockEntity moi) {
        if (!(level instanceof ServerLevel serveur)) return;
        moi.tourner(serveur, etat);
    }

    private void tourner(ServerLevel level, BlockState etat) {
        // The pace is only computed while a lot exists and is switched on.
        int pas = recette == null || !enMarche ? 0 : pas(level);

        boolean marche = pas > 0;
        // The block state is only rewritten when running starts or stops, not on every tick.
        if (marche != tourne) {
            tourne = marche;
            // Flag 3 also sends the new state to clients and updates the neighbours.
            level.m_7731_(f_58858_, etat.m_61124_(PetrinBlock.EN_MARCHE, marche), 3);
            diffuser();
        }
        if (!marche) return;

        // Energy is only used at the fast pace; the redstone pace costs nothing.
        if (pas == PAS_COURANT) {
            courant.consommer(FE_PAR_TICK);
        }
        avance += pas;

        if (avance >= duree * PAS_COURANT) {
            finir(level);
        } else if (level.m_46467_() % 10 == 0) {
            diffuser();
        }
    }

    private void finir(ServerLevel level) {
        // If the recipe can no longer be found, the lot is still cleared without giving a result.
        // The ingredients it took are gone with apercu.
        RecipeHolder<?> r = Recettes.byKey(level.m_7465_(), recette).orElse(null);
        if (r != null && r.value() instanceof RecettePetrissage recettePate) {
            // The result is the recipe's count times the portions: 2 per portion and 3 portions
            // give 6.
            unParPortion = recettePate.resultat().m_41613_();
            pret = recettePate.resultat().m_255036_(unParPortion * portions);
            portionsPretes = portions;
        }

        recette = null;
        portions = 0;
        avance = 0;
        enMarche = false;
        apercu.clear();
        mbDuLot = 0;
        level.m_5594_(null, f_58858_, SoundEvents.f_12392_, SoundSource.BLOCKS, 0.8F, 0.8F);
        diffuser();
    }

    // #region Les tuyaux

    /**
     * Accès des tuyaux : six places pour les ingrédients, la septième pour tirer le
     * résultat. Rien n'entre pendant un lot ni tant qu'un résultat attend, et l'automate
     * ne lance jamais de lot lui-même.
     */
    private final IItemHandler automate = new IItemHandler() {
        // Places 0 to 5 mirror the cuve; place PLACES (6) is the ready result.
        @Override public int getSlots() { return PLACES + 1; }

        @Override
        public ItemStack getStackInSlot(int place) {
            return place < PLACES ? cuve.getStackInSlot(place) : pret;
        }

        @Override
        public ItemStack insertItem(int place, ItemStack pile, boolean simulation) {
            // Only one item goes in per call; the rest of the stack is handed back.
            if (place >= PLACES || recette != null || !pret.m_41619_() || !accepte(pile)) return pile;
            ItemStack reste = cuve.insertItem(place, pile.m_255036_(1), simulation);
            return reste.m_41619_() ? pile.m_255036_(pile.m_41613_() - 1) : pile;
        }

        @Override
        public ItemStack extractItem(int place, int combien, boolean simulation) {
            if (place != PLACES || pret.m_41619_()) return ItemStack.f_41583_;
            // A simulation gives back a copy and leaves pret untouched.
            if (simulation) return pret.m_255036_(Math.min(combien, pret.m_41613_()));
            ItemStack pris = pret.m_41620_(Math.min(combien, pret.m_41613_()));
            if (pret.m_41619_()) portionsPretes = 0;
            diffuser();
            return pris;
        }

        @Override public int getSlotLimit(int place) { return 64; }

        @Override public boolean isItemValid(int place, ItemStack pile) {
            return place < PLACES && accepte(pile);
        }
    };

    public IItemHandler automate() {
        return automate;
    }

    /** Donne tout ce qu'il contient : ingrédients, morceaux du lot en cours et résultat. */
    public void viderDans(Consumer<ItemStack> poser) {
        for (int i = 0; i < PLACES; i++) {
            // Gives copies; the cuve itself is not emptied here.
            if (!cuve.getStackInSlot(i).m_41619_()) poser.accept(cuve.getStackInSlot(i).m_41777_());
        }
        for (ItemStack pile : apercu) {
            poser.accept(pile.m_41777_());
        }
        if (!pret.m_41619_()) poser.accept(pret.m_41777_());
    }

    // #endregion

    private void diffuser() {
        m_6596_();
        if (f_58857_ != null && !f_58857_.m_5776_()) {
            // Sends the block entity to clients even though the state itself stays the same.
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
            // Prévient les voisins du changement.
            f_58857_.m_46717_(f_58858_, m_58900_().m_60734_());
        }
    }

    // #region Lecture

    @Override
    public void m_142466_(CompoundTag tag) {
        Registres.acces();
        super.m_142466_(tag);
        cuve.deserializeNBT(tag.m_128469_("cuve"));
        courant.poser(tag.m_128451_("courant"));
        seau = ItemStack.m_41712_(tag.m_128469_("seau"));
        mb = tag.m_128451_("mb");
        // Couleur par défaut si elle n'a pas été enregistrée.
        couleurLiquide = tag.m_128441_("couleur_liquide") ? tag.m_128451_("couleur_liquide") : 0x9CC4E8;
        recette = tag.m_128441_("recette") ? ResourceLocation.m_135820_(tag.m_128461_("recette")) : null;
        portions = tag.m_128451_("portions");
        avance = tag.m_128451_("avance");
        // Jamais moins d'un, la phase divise par la durée.
        duree = Math.max(1, tag.m_128451_("duree"));
        couleur = tag.m_128441_("couleur") ? tag.m_128451_("couleur") : 0xEADFC6;
        apercu.clear();
        // Type 10 reads the list as compound tags, the way it was written.
        ListTag liste = tag.m_128437_("apercu", 10);
        for (int i = 0; i < liste.size(); i++) {
            ItemStack pile = ItemStack.m_41712_(liste.m_128728_(i));
            if (!pile.m_41619_()) apercu.add(pile);
        }
        mbDuLot = tag.m_128451_("mb_du_lot");
        pret = ItemStack.m_41712_(tag.m_128469_("pret"));
        portionsPretes = tag.m_128451_("portions_pretes");
        // Au moins un pâton par portion, la quantité divise par ce nombre.
        unParPortion = Math.max(1, tag.m_128451_("un_par_portion"));
        enMarche = tag.m_128471_("en_marche");
        tourne = tag.m_128471_("tourne");
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        Registres.acces();
        super.m_183515_(tag);
        tag.m_128365_("cuve", cuve.serializeNBT());
        tag.m_128405_("courant", courant.getEnergyStored());
        if (!seau.m_41619_()) tag.m_128365_("seau", seau.m_41739_(new CompoundTag()));
        tag.m_128405_("mb", mb);
        tag.m_128405_("couleur_liquide", couleurLiquide);
        if (recette != null) tag.m_128359_("recette", recette.toString());
        tag.m_128405_("portions", portions);
        tag.m_128405_("avance", avance);
        tag.m_128405_("duree", duree);
        tag.m_128405_("couleur", couleur);
        ListTag liste = new ListTag();
        for (ItemStack pile : apercu) liste.add(pile.m_41739_(new CompoundTag()));
        tag.m_128365_("apercu", liste);
        tag.m_128405_("mb_du_lot", mbDuLot);
        if (!pret.m_41619_()) tag.m_128365_("pret", pret.m_41739_(new CompoundTag()));
        tag.m_128405_("portions_pretes", portionsPretes);
        tag.m_128405_("un_par_portion", unParPortion);
        tag.m_128379_("en_marche", enMarche);
        tag.m_128379_("tourne", tourne);
    }

    @Override
    public CompoundTag m_5995_() {
        Registres.acces();
        CompoundTag tag = super.m_5995_();
        // The update tag carries the full save data, so the client can draw the cuve, the lot and
        // the result.
        m_183515_(tag);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        // The packet is built from the update tag above.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    // #endregion
}
