package com.zallarex.cuisine.equipee;

import com.morecubic.port1201.Composants;
import com.morecubic.port1201.DataComponents;
import com.morecubic.port1201.Objets;
import com.morecubic.port1201.Recettes;
import com.morecubic.port1201.Registres;
import com.morecubic.port1201.SingleRecipeInput;
import com.zallarex.cuisine.Cuisine;
import com.zallarex.cuisine.table.TableBlockEntity;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Appareil de cuisine :
 *  - genre "coffre" : un inventaire de 1 à 6 rangées ;
 *  - cuiseurs "plaque/four/micro_ondes/grille_pain" : des places fixes où
 *    l'on pose un aliment cru, qui cuit tant que l'appareil est allumé ;
 *  - "bouilloire" : chauffe puis se coupe d'elle-même en sifflant ;
 *  - meubles bas : un plan de travail (table) intégré.
 */
public class EquipementBlockEntity extends RandomizableContainerBlockEntity {
    /** Tag commun `#c:foods/bread`. */
    private static final TagKey<Item> PAINS = TagKey.m_203882_(
        Registries.f_256913_, new ResourceLocation("c", "foods/bread"));
    /** Ticks (20/s) de cuisson au micro-ondes et au grille-pain. */
    private static final int MICRO_ONDES = 100;
    private static final int GRILLE_PAIN = 120;
    /** Ticks de chauffe avant le sifflet de la bouilloire. */
    private static final int BOUILLOIRE = 100;

    private NonNullList<ItemStack> rangement;
    private NonNullList<ItemStack> plats;
    private int[] avance;
    private int[] duree;
    /** Ticks de chauffe de la bouilloire, côté serveur. */
    private int chauffe;

    /** Plan de travail intégré (meubles bas seulement). */
    private TableBlockEntity plan;
    /** Élan de rotation côté client. */
    private float elan, elanAvant;

    /**
     * Every cooker slot index is shared by plats, avance and duree, so all three are sized
     * together from the template's places. Non-cookers get zero slots.
     */
    public EquipementBlockEntity(BlockPos ou, BlockState etat) {
        super(Equipee.APPAREIL_BE.get(), ou, etat);
        rangement = NonNullList.m_122780_(m_6643_(), ItemStack.f_41583_);
        // The template is read from the block state, so the slot count is fixed by the block type.
        // Saved data is fitted to this count on load.
        int n = cuiseur() ? gabarit().places().length : 0;
        plats = NonNullList.m_122780_(n, ItemStack.f_41583_);
        avance = new int[n];
        duree = new int[n];
    }

    public Gabarits.Gabarit gabarit() {
        return ((EquipementBlock) m_58900_().m_60734_()).gabarit();
    }

    private String usage() {
        return gabarit().usage();
    }

    private boolean cuiseur() {
        return switch (usage()) {
            case "plaque", "four", "micro_ondes", "grille_pain" -> true;
            default -> false;
        };
    }

    private int rangs() {
        // Entre 1 et 6 rangées pour un coffre, aucune sinon.
        return gabarit().genre("coffre") ? Math.max(1, Math.min(6, gabarit().rangs())) : 0;
    }

    // --- Conteneur brut (coffre) ---

    @Override
    public int m_6643_() {
        // For example, 3 rows gives 27 slots. Non-chest equipment has 0 slots.
        return 9 * rangs();
    }

    @Override
    protected NonNullList<ItemStack> m_7086_() {
        return rangement;
    }

    @Override
    protected void m_6520_(NonNullList<ItemStack> objets) {
        this.rangement = objets;
    }

    @Override
    protected Component m_6820_() {
        return m_58900_().m_60734_().m_49954_();
    }

    @Override
    protected AbstractContainerMenu m_6555_(int id, Inventory inventaire) {
        // Each row count from 1 to 6 picks a chest menu; 3 is served by the default branch. The
        // menu's row count must match the container size.
        MenuType<ChestMenu> type = switch (rangs()) {
            case 1 -> MenuType.f_39957_;
            case 2 -> MenuType.f_39958_;
            case 4 -> MenuType.f_39960_;
            case 5 -> MenuType.f_39961_;
            case 6 -> MenuType.f_39962_;
            default -> MenuType.f_39959_;
        };
        return new ChestMenu(type, id, inventaire, this, rangs());
    }

    // --- Plan de travail ---

    public boolean planDeTravail() {
        String n = gabarit().nom();
        // Only these name prefixes carry a built-in worktop.
        return n.startsWith("cuisine_bas_") || n.startsWith("lave_vaisselle_") || n.startsWith("four_");
    }

    @Nullable
    public TableBlockEntity plan() {
        // The worktop is created on first use and shares this block's position. If the level is
        // not set yet, it gets it later in the level setter below.
        if (plan == null && planDeTravail()) {
            plan = new TableBlockEntity(f_58858_, Cuisine.TABLE.get().m_49966_());
            if (f_58857_ != null) plan.m_142339_(f_58857_);
        }
        return plan;
    }

    /** Point au centre du dessus du bloc, juste sous son bord haut. */
    public Vec3 dessus() {
        // Sitting 0.000625 below the top edge keeps the point inside this block rather than the
        // one above.
        return Vec3.m_82528_(f_58858_).m_82520_(0.5, 0.999375, 0.5);
    }

    @Override
    public void m_142339_(Level monde) {
        super.m_142339_(monde);
        // Forward the level so a worktop created before the level was set still gets it.
        if (plan != null) plan.m_142339_(monde);
    }

    // --- Cuiseur : plats et avance de cuisson ---

    /** Copie des plats dans un conteneur temporaire. */
    public SimpleContainer contenu() {
        return new SimpleContainer(plats.toArray(new ItemStack[0]));
    }

    /** Aliment de la place {@code i} (vide si elle l'est, hors liste). */
    public ItemStack plat(int i) {
        // An index past the end gives an empty stack, so callers can ask about more places than
        // exist.
        return i < plats.size() ? plats.get(i) : ItemStack.f_41583_;
    }

    /** Avance de cuisson de la place {@code i}, entre 0 et 1. */
    public float avance(int i) {
        // For example, avance 50 with duree 100 gives 0.5. A finished slot has duree 0 and reads
        // as 0, not 1.
        return i < avance.length && duree[i] > 0
            ? Math.min(1f, (float) avance[i] / duree[i]) : 0f;
    }

    /** Vrai si l'objet peut cuire dans cet appareil. */
    public boolean saitCuire(ItemStack objet) {
        // A recipe lookup needs the level, so nothing can be cooked before it is set.
        return !objet.m_41619_() && cuiseur() && f_58857_ != null && cuisson(objet).isPresent();
    }

    /** Le résultat et la durée d'une cuisson dans l'appareil. */
    private record Cuisson(ItemStack resultat, int ticks) { }

    /** Recette de l'aliment selon l'appareil, ou vide si c'est impossible. */
    private Optional<Cuisson> cuisson(ItemStack objet) {
        SingleRecipeInput entree = new SingleRecipeInput(objet);
        RecipeManager recettes = f_58857_.m_7465_();
        return switch (usage()) {
            // Le grille-pain n'a pas de recette : tout pain du tag, ou l'objet listé, donne du pain grillé.
            case "grille_pain" -> objet.m_204117_(PAINS) || objet.m_150930_(Items.f_42406_)
                ? Optional.of(new Cuisson(new ItemStack(Equipee.PAIN_GRILLE.get()), GRILLE_PAIN))
                : Optional.empty();
            // The hotplate takes half the campfire time; for example, 600 becomes 300 ticks.
            case "plaque" -> Recettes.getRecipeFor(recettes, RecipeType.f_44111_, entree, f_58857_)
                .map(r -> new Cuisson(
                    r.value().m_5874_(entree, f_58857_.m_9598_()),
                    r.value().m_43753_() / 2));
            // The microwave ignores the recipe time and always takes MICRO_ONDES ticks. The oven
            // uses the smoking time.
            case "micro_ondes", "four" -> Recettes.getRecipeFor(recettes, RecipeType.f_44110_, entree, f_58857_)
                .map(r -> new Cuisson(r.value().m_5874_(entree, f_58857_.m_9598_()),
                    "micro_ondes".equals(usage()) ? MICRO_ONDES : r.value().m_43753_()))
                .or(() -> "micro_ondes".equals(usage()) ? Optional.empty()
                    // Le four cuit aussi les recettes de fourneau dont le résultat est un aliment.
                    : Recettes.getRecipeFor(recettes, RecipeType.f_44108_, entree, f_58857_)
                        .map(r -> r.value())
                        .filter(r -> Composants.has(r.m_8043_(f_58857_.m_9598_()), DataComponents.FOOD))
                        .map(r -> new Cuisson(r.m_5874_(entree, f_58857_.m_9598_()), r.m_43753_() / 2)));
            default -> Optional.empty();
        };
    }

    /** La place libre la plus proche du point visé par le joueur, ou -1. */
    private int placeLibre(Vec3 clic) {
        int meilleure = -1;
        double d = Double.MAX_VALUE;
        // Only empty places compete. Squared distance is enough to pick the nearest, and -1 comes
        // back when every place is taken or none exist.
        for (int i = 0; i < plats.size(); i++) {
            if (!plats.get(i).m_41619_()) continue;
            double e = position(i).m_82557_(clic);
            if (e < d) {
                d = e;
                meilleure = i;
            }
        }
        return meilleure;
    }

    /** Position monde d'une place, selon la face du bloc. */
    public Vec3 position(int i) {
        float[] p = gabarit().places()[i];
        return Vec3.m_82528_(f_58858_).m_82549_(
            EquipementBlock.point(p[0], gabarit().assise(), p[1], m_58900_().m_61143_(EquipementBlock.FACE)));
    }

    /** Pose l'aliment tenu sur la place visée et allume l'appareil au besoin. */
    public void poser(ItemStack objet, Player joueur, Vec3 clic) {
        int i = placeLibre(clic);
        if (i < 0) return;
        // The recipe is checked before anything is taken from the player, so an item that cannot
        // cook is never consumed.
        var c = cuisson(objet);
        if (c.isEmpty()) return;
        // A one-item copy is stored before consuming, so the slot keeps the item even when the
        // held stack runs out.
        plats.set(i, objet.m_255036_(1));
        avance[i] = 0;
        // Au moins une seconde (20 ticks) de cuisson.
        duree[i] = Math.max(20, c.get().ticks());
        Objets.consume(objet, 1, joueur);
        f_58857_.m_5594_(null, f_58858_, SoundEvents.f_12013_,
            SoundSource.BLOCKS, 0.7f, 1.2f);
        // Micro-ondes et grille-pain s'allument d'eux-mêmes pour l'aliment.
        if ((usage().equals("micro_ondes") || usage().equals("grille_pain"))
                && !m_58900_().m_61143_(EquipementBlock.ALLUME)) {
            f_58857_.m_7731_(f_58858_, m_58900_().m_61124_(EquipementBlock.ALLUME, true), 3);
            if (usage().equals("grille_pain")) {
                f_58857_.m_5594_(null, f_58858_, SoundEvents.f_12088_,
                    SoundSource.BLOCKS, 0.6f, 0.8f);
            }
        }
        changer();
    }

    /** Vrai si une place du cuiseur est prête à être reprise. */
    public boolean cuit() {
        for (int i = 0; i < plats.size(); i++) {
            if (!plats.get(i).m_41619_() && duree[i] == 0) return true;
        }
        return false;
    }

    /** Reprend le plat prêt le plus proche du point visé. */
    public boolean reprendre(Player joueur, Vec3 clic) {
        int meilleure = -1;
        double d = Double.MAX_VALUE;
        for (int i = 0; i < plats.size(); i++) {
            // Only cooked items can be taken; an item still cooking is skipped.
            if (plats.get(i).m_41619_() || duree[i] != 0) continue;
            double e = position(i).m_82557_(clic);
            if (e < d) {
                d = e;
                meilleure = i;
            }
        }
        // The client also returns true when a cooked item exists, so both sides treat the click as
        // handled.
        if (meilleure < 0) return false;
        // Seul le serveur modifie les plats.
        if (!f_58857_.m_5776_()) {
            ItemStack plat = plats.get(meilleure);
            plats.set(meilleure, ItemStack.f_41583_);
            // If the inventory is full, the item is dropped at the player instead of being lost.
            if (!joueur.m_150109_().m_36054_(plat)) joueur.m_36176_(plat, false);
            f_58857_.m_5594_(null, f_58858_, SoundEvents.f_12019_,
                SoundSource.BLOCKS, 0.5f, 1f);
            changer();
        }
        return true;
    }

    // --- Tics ---

    /** Logique serveur : avance de cuisson, coupures automatiques, sifflet. */
    public void tickServeur() {
        boolean allume = m_58900_().m_61143_(EquipementBlock.ALLUME);
        if (usage().equals("bouilloire")) {
            // À l'ébullition, la bouilloire se coupe d'elle-même et siffle.
            chauffe = allume ? chauffe + 1 : 0;
            if (chauffe >= BOUILLOIRE) {
                f_58857_.m_7731_(f_58858_, m_58900_().m_61124_(EquipementBlock.ALLUME, false), 3);
                f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11937_,
                    SoundSource.BLOCKS, 0.6f, 1.6f);
                f_58857_.m_5594_(null, f_58858_, SoundEvents.f_12212_.m_203334_(),
                    SoundSource.BLOCKS, 0.5f, 1.8f);
            }
            return;
        }
        if (!cuiseur() || !allume) return;
        boolean encore = false;
        for (int i = 0; i < plats.size(); i++) {
            // Empty slots and slots already cooked (duree 0) do not advance.
            if (plats.get(i).m_41619_() || duree[i] == 0) continue;
            avance[i]++;
            // With duree 100, the item finishes on the 100th tick the appliance is on.
            if (avance[i] >= duree[i]) {
                // The result is looked up again from the raw item at the end. If no recipe matches
                // by then, the item stays as it was but is still marked done.
                plats.set(i, cuisson(plats.get(i)).map(Cuisson::resultat).orElse(plats.get(i)));
                avance[i] = 0;
                duree[i] = 0;
                f_58857_.m_5594_(null, f_58858_, usage().equals("plaque")
                    ? SoundEvents.f_11937_ : SoundEvents.f_12210_.m_203334_(),
                    SoundSource.BLOCKS, 0.4f, 1.5f);
                changer();
            } else {
                encore = true;
            }
        }
        // Le micro-ondes et le grille-pain se coupent seuls en fin de cuisson.
        if (!encore && (usage().equals("micro_ondes") || usage().equals("grille_pain"))) {
            f_58857_.m_7731_(f_58858_, m_58900_().m_61124_(EquipementBlock.ALLUME, false), 3);
            if (usage().equals("grille_pain")) {
                f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11752_,
                    SoundSource.BLOCKS, 0.8f, 1.4f);
            }
        }
        // Synchronise l'avance de cuisson une fois par seconde.
        if (encore && f_58857_.m_46467_() % 20L == 0) changer();
    }

    private float[] angles = new float[0], anglesAvant = new float[0];
    private float tour, tourAvant;
    private int chauffeClient = 0;

    /** Logique client : élan de rotation et particules. */
    public void tickClient() {
        Gabarits.Partie[] parties = gabarit().parties();
        // The arrays are resized whenever the template's part count changes, so angle() never
        // indexes past them.
        if (angles.length != parties.length) {
            angles = new float[parties.length];
            anglesAvant = new float[parties.length];
        }
        boolean allume = m_58900_().m_61143_(EquipementBlock.ALLUME);
        elanAvant = elan;
        // At 0.05 per tick, the appliance spins up from rest to full speed in 20 ticks and winds
        // down just as fast.
        elan = allume ? Math.min(1f, elan + 0.05f) : Math.max(0f, elan - 0.05f);
        for (int i = 0; i < parties.length; i++) {
            anglesAvant[i] = angles[i];
            angles[i] = (angles[i] + parties[i].vitesse() * elan) % 360f;
        }
        tourAvant = tour;
        // Le plateau ralentit avec l'élan une fois éteint.
        tour = (tour + 4f * elan) % 360f;
        // La chauffe de la bouilloire, côté client, repart de zéro à chaque mise en marche.
        if (!allume) chauffeClient = 0;
        if (allume) effets(f_58857_.f_46441_);
    }

    private void effets(RandomSource hasard) {
        Direction face = m_58900_().m_61143_(EquipementBlock.FACE);
        for (float[] flamme : gabarit().flammes()) {
            Vec3 p = Vec3.m_82528_(f_58858_)
                .m_82549_(EquipementBlock.point(flamme[0], flamme[1], flamme[2], face));
            switch (usage()) {
                case "bouilloire" -> {
                    // Plus de particules à mesure que la bouilloire chauffe.
                    if (hasard.m_188501_() < 0.04f + chauffeClient() * 0.16f) {
                        f_58857_.m_7106_(ParticleTypes.f_123796_,
                            p.f_82479_, p.f_82480_, p.f_82481_,
                            (hasard.m_188501_() - 0.5f) * 0.01, 0.012 + 0.01 * hasard.m_188501_(),
                            (hasard.m_188501_() - 0.5f) * 0.01);
                    }
                }
                case "evier" -> {
                    if (hasard.m_188501_() < 0.5f) {
                        f_58857_.m_7106_(ParticleTypes.f_123769_,
                            p.f_82479_ + (hasard.m_188501_() - 0.5f) * 0.1, p.f_82480_,
                            p.f_82481_ + (hasard.m_188501_() - 0.5f) * 0.1, 0.0, 0.05, 0.0);
                    }
                    if (hasard.m_188501_() < 0.05f) {
                        f_58857_.m_7785_(p.f_82479_, p.f_82480_, p.f_82481_,
                            SoundEvents.f_12540_, SoundSource.BLOCKS,
                            0.15f, 1.6f, false);
                    }
                }
                default -> {
                    if (hasard.m_188501_() < 0.08f) {
                        f_58857_.m_7106_(ParticleTypes.f_175834_,
                            p.f_82479_, p.f_82480_, p.f_82481_, 0.0, 0.004, 0.0);
                    }
                }
            }
        }
        // Particules au-dessus des plats de la plaque, différentes une fois cuits.
        if (usage().equals("plaque")) {
            for (int i = 0; i < plats.size(); i++) {
                if (plats.get(i).m_41619_() || hasard.m_188501_() >= 0.06f) continue;
                Vec3 p = position(i);
                // Cooked items (duree 0) show a different particle from items still cooking.
                f_58857_.m_7106_(duree[i] == 0
                        ? ParticleTypes.f_123762_
                        : ParticleTypes.f_123796_,
                    p.f_82479_, p.f_82480_ + 0.1, p.f_82481_, 0.0, 0.02, 0.0);
            }
        }
    }

    /** Progression locale de la chauffe, entre 0 et 1. */
    private float chauffeClient() {
        chauffeClient++;
        // This counter increments on every call, so reading it also advances it.
        return Math.min(1f, chauffeClient / 100f);
    }

    // --- Lecture rendu (angles) ---

    /** Angle interpolé d'une partie tournante, en degrés. */
    public float angle(int i, float partiel) {
        // The step is taken the short way round, so a wrap past 360 does not run back a turn.
        return i < angles.length ? anglesAvant[i] + Mth.m_14177_(angles[i] - anglesAvant[i]) * partiel : 0f;
    }

    /** Angle interpolé du plateau tournant, en degrés. */
    public float tour(float partiel) {
        // Le modulo peut faire redescendre l'angle : on le remonte d'un tour.
        float t = tour;
        // For example, from tourAvant 358 to tour 2: t becomes 362, and halfway it reads 360, not
        // 180.
        if (t < tourAvant) t += 360f;
        return tourAvant + (t - tourAvant) * partiel;
    }

    /** Élan interpolé (0 à 1). */
    public float elan(float partiel) {
        return elanAvant + (elan - elanAvant) * partiel;
    }

    // --- Persistance et synchronisation ---

    private void changer() {
        // On the server, the block update makes clients receive the update tag below.
        m_6596_();
        if (f_58857_ != null && !f_58857_.m_5776_()) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 2);
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        Registres.acces();
        super.m_183515_(tag);
        // When the inherited loot-table check writes the tag, the chest items are not saved.
        if (!m_59634_(tag) && rangs() > 0) ContainerHelper.m_18973_(tag, rangement);
        if (!plats.isEmpty()) {
            CompoundTag t = new CompoundTag();
            // The slot items and the two int arrays are written side by side, so index i means the
            // same slot in each.
            ContainerHelper.m_18976_(t, plats, true);
            tag.m_128365_("plats", t);
            tag.m_128385_("avance", avance);
            tag.m_128385_("duree", duree);
        }
        if (plan() != null) tag.m_128365_("plan", plan.m_187482_());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        RegistryAccess access = Registres.acces();
        super.m_142466_(tag);
        // The storage is rebuilt at the current size first, so a tag written with a different row
        // count cannot leave the list the wrong length.
        rangement = NonNullList.m_122780_(m_6643_(), ItemStack.f_41583_);
        if (!m_59631_(tag)) ContainerHelper.m_18980_(tag, rangement);
        if (!plats.isEmpty() && tag.m_128441_("plats")) {
            // Vide les places avant de les relire.
            for (int i = 0; i < plats.size(); i++) plats.set(i, ItemStack.f_41583_);
            ContainerHelper.m_18980_(tag.m_128469_("plats"), plats);
            int[] avancesLues = tag.m_128465_("avance");
            int[] dureesLues = tag.m_128465_("duree");
            for (int i = 0; i < plats.size(); i++) {
                // Short arrays are padded with 0, and extra entries are ignored. A padded duree of
                // 0 makes an occupied slot read as cooked.
                avance[i] = i < avancesLues.length ? avancesLues[i] : 0;
                duree[i] = i < dureesLues.length ? dureesLues[i] : 0;
            }
        }
        lirePlan(tag, access);
    }

    private void lirePlan(CompoundTag tag, HolderLookup.Provider registres) {
        if (tag.m_128441_("plan") && plan() != null) {
            plan.m_142466_(tag.m_128469_("plan"));
        }
    }

    @Override
    public CompoundTag m_5995_() {
        Registres.acces();
        // Chest contents are not included; clients only get the cooker slots and the worktop.
        CompoundTag tag = new CompoundTag();
        if (!plats.isEmpty()) {
            CompoundTag t = new CompoundTag();
            ContainerHelper.m_18976_(t, plats, true);
            tag.m_128365_("plats", t);
            tag.m_128385_("avance", avance);
            tag.m_128385_("duree", duree);
        }
        if (plan() != null) tag.m_128365_("plan", plan.m_5995_());
        return tag;
    }

    /** Applique un paquet reçu : les plats/avances/durées et le plan. */
    public void handleUpdateTag(CompoundTag tag) {
        RegistryAccess access = Registres.acces();
        // A tag without "plats" leaves the current slots and timers unchanged.
        if (!plats.isEmpty() && tag.m_128441_("plats")) {
            // Vide les places avant de les relire.
            for (int i = 0; i < plats.size(); i++) plats.set(i, ItemStack.f_41583_);
            ContainerHelper.m_18980_(tag.m_128469_("plats"), plats);
            int[] avancesLues = tag.m_128465_("avance");
            int[] dureesLues = tag.m_128465_("duree");
            for (int i = 0; i < plats.size(); i++) {
                avance[i] = i < avancesLues.length ? avancesLues[i] : 0;
                duree[i] = i < dureesLues.length ? dureesLues[i] : 0;
            }
        }
        lirePlan(tag, access);
    }

    public void onDataPacket(Connection connexion,
                             ClientboundBlockEntityDataPacket paquet) {
        Registres.acces();
        // A packet with no tag is applied as an empty one, which changes nothing.
        handleUpdateTag(Objects.requireNonNullElseGet(paquet.m_131708_(), CompoundTag::new));
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public String toString() {
        return "morefood_core:" + gabarit().nom() + "@" + f_58858_.m_123344_();
    }

    @Override
    public AABB getRenderBoundingBox() {
        // Growing the block by 2 on every side gives a 5×5×5 box, so moving parts drawn outside
        // the block are not culled.
        return new AABB(m_58899_()).m_82400_(2);
    }
}
