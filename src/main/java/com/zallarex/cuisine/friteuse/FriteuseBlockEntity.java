/*
 * Holds the fryer's state and runs the cooking on the server tick. The state is an oil tank that
 * accepts only fluids in the sunflower oil tag, an energy store, a basket stack of at most 12 raw
 * portions, and the lowered, cooked and heating flags. The block calls charger, descendre,
 * remonter, servir and reprendre. frire heats a lowered raw basket for 200 ticks, drains 25 mB of
 * oil per portion, and swaps the basket for its fried result. Every change goes through diffuser,
 * which saves, syncs the client, updates CUIT and notifies comparators.
 */
package com.zallarex.cuisine.friteuse;

import com.morecubic.port1201.Fluides;
import com.morecubic.port1201.Registres;
import com.zallarex.cuisine.Courant;
import com.zallarex.cuisine.Cuisine;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;

/**
 * Le cœur de la friteuse : huile, courant, panier, cuisson.
 *
 * Le panier est une pile de friture crue, 12 portions au plus. Il pend
 * au-dessus de l'huile tant qu'il n'est pas descendu ; seul ce qui cuit
 * consomme du courant.
 *
 * Cuisson automatique : 10 s (200 t). 25 mB d'huile par portion.
 */
public class FriteuseBlockEntity extends BlockEntity {

    public static final int CAPACITE_HUILE = 4000;
    /** L'huile requise pour descendre le panier. */
    public static final int HUILE_MINIMUM = 1000;
    public static final int HUILE_PAR_PORTION = 25;
    public static final int PORTIONS_MAX = 12;
    /** Durée de cuisson en ticks (10 s). */
    public static final int CUISSON = 200;
    public static final int FE_PAR_TICK = 30;
    public static final int CAPACITE_FE = 12_000;
    /** Ticks d'attente après un mouvement du panier avant la chauffe. */
    public static final int COURSE = 10;

    /** L'huile de tournesol. */
    public static final TagKey<Fluid> HUILE_DE_TOURNESOL =
            TagKey.m_203882_(Registries.f_256808_, new ResourceLocation("c", "sunflower_oil"));

    /**
     * The fill filter lets only the tagged oil in. Any change to the contents is synced and
     * refreshes comparators.
     */
    private final FluidTank huile = new FluidTank(CAPACITE_HUILE,
            contenu -> Fluides.is(contenu, HUILE_DE_TOURNESOL)) {
        @Override
        protected void onContentsChanged() {
            diffuser();
        }
    };

    /**
     * This handler is for outside use and can only be filled. Both drain methods return empty, so
     * oil cannot be pulled back out through it.
     */
    private final IFluidHandler entreeDHuile = new IFluidHandler() {
        @Override public int getTanks() { return 1; }
        @Override public FluidStack getFluidInTank(int cuve) { return huile.getFluid(); }
        @Override public int getTankCapacity(int cuve) { return CAPACITE_HUILE; }
        @Override public boolean isFluidValid(int cuve, FluidStack contenu) { return huile.isFluidValid(contenu); }
        @Override public int fill(FluidStack contenu, FluidAction action) { return huile.fill(contenu, action); }
        @Override public FluidStack drain(FluidStack voulu, FluidAction action) { return FluidStack.EMPTY; }
        @Override public FluidStack drain(int combien, FluidAction action) { return FluidStack.EMPTY; }
    };

    /**
     * The energy store's change callback marks the block entity as needing a save.
     */
    private final Courant courant = new Courant(CAPACITE_FE, this::m_6596_);

    private ItemStack panier = ItemStack.f_41583_;
    private boolean descendu = false;
    private boolean cuit = false;
    private int cuisson = 0;
    /** Tick du dernier mouvement du panier. */
    private long mouvement = Long.MIN_VALUE / 2;
    /**
     * This flag is true only while a tick actually heats the basket. It is synced so the client
     * can show heating.
     */
    private boolean enChauffe = false;
    /** Tick de la dernière bulle. */
    public long derniereBulle;

    public FriteuseBlockEntity(BlockPos pos, BlockState etat) {
        super(Cuisine.FRITEUSE_BE.get(), pos, etat);
    }

    public Courant courant() {
        return courant;
    }

    public IFluidHandler entreeDHuile() {
        return entreeDHuile;
    }

    public FluidStack huile() {
        return huile.getFluid();
    }

    public ItemStack panier() {
        return panier;
    }

    public boolean descendu() {
        return descendu;
    }

    public boolean cuit() {
        return cuit;
    }

    public boolean enChauffe() {
        return enChauffe;
    }

    public long mouvement() {
        return mouvement;
    }

    /** L'avancement de cuisson, pour l'affichage du bloc. */
    public float avancement() {
        return cuit ? 1f : (float) cuisson / CUISSON;
    }

    // ----- le panier

    /**
     * Charge le panier de friture crue. Renvoie le reste (l'objet inchangé
     * si le panier s'y refuse).
     */
    public ItemStack charger(ItemStack tenu) {
        // The basket only takes raw fried food, and only while it is lifted and not cooked. It
        // only adds to the same item with the same tags.
        if (descendu || cuit || Fritures.deCru(tenu) == null) {
            return tenu;
        }
        if (!panier.m_41619_() && !ItemStack.m_150942_(panier, tenu)) {
            return tenu;
        }
        // The amount taken is capped by the free space. For example, with 8 in the basket and 10
        // offered, 4 are taken, the basket reaches 12 and 6 are returned. A full basket gives 0
        // and the stack is returned unchanged.
        int pris = Math.min(PORTIONS_MAX - panier.m_41613_(), tenu.m_41613_());
        if (pris <= 0) {
            return tenu;
        }
        // The new basket is a copy of the offered stack at the combined count, so the offered
        // stack itself is never kept.
        panier = tenu.m_255036_(panier.m_41613_() + pris);
        ItemStack reste = tenu.m_41777_();
        reste.m_41774_(pris);
        diffuser();
        return reste;
    }

    /** Peut-on la descendre : panier garni, pas déjà cuit, assez d'huile. */
    public boolean peutDescendre() {
        return !descendu && !panier.m_41619_() && !cuit
                && huile.getFluidAmount() >= HUILE_MINIMUM;
    }

    public void descendre(Level monde) {
        descendu = true;
        // The move time starts the COURSE delay. Heating begins no earlier than 10 ticks after
        // lowering.
        mouvement = monde.m_46467_();
        monde.m_5594_(null, f_58858_, SoundEvents.f_11775_, SoundSource.BLOCKS, 0.9f, 0.8f);
        diffuser();
    }

    public void remonter(Level monde) {
        descendu = false;
        // Raising the basket stops heating at once. cuisson is kept, so lowering again resumes
        // from where cooking stopped.
        enChauffe = false;
        mouvement = monde.m_46467_();
        monde.m_5594_(null, f_58858_, SoundEvents.f_11745_, SoundSource.BLOCKS, 0.6f, 1.2f);
        diffuser();
    }

    /**
     * Sert la friture cuite dans le contenant tenu, selon le service de la
     * friture. Renvoie le plat, ou vide si le service ne convient pas.
     */
    public ItemStack servir(ItemStack contenant) {
        if (descendu || !cuit || panier.m_41619_()) {
            return ItemStack.f_41583_;
        }
        Fritures.Friture f = Fritures.deCuit(panier);
        // Serving needs a service that accepts the container and at least its number of pieces in
        // the basket. For example, with 2 portions left and a service needing 3, nothing is
        // served.
        if (f == null || f.service().isEmpty()
                || !f.service().get().accepte(contenant)
                || panier.m_41613_() < f.service().get().morceaux()) {
            return ItemStack.f_41583_;
        }
        // The dish is built from the basket before any portions are removed. An empty dish leaves
        // the basket untouched.
        ItemStack plat = f.service().get().plat(panier);
        if (plat.m_41619_()) {
            return plat;
        }
        prendre(f.service().get().morceaux());
        return plat;
    }

    /** Reprend tout le panier cuit (l'action avec la main vide). */
    public ItemStack reprendre() {
        if (descendu || !cuit || panier.m_41619_()) {
            return ItemStack.f_41583_;
        }
        ItemStack tout = panier.m_41777_();
        prendre(panier.m_41613_());
        return tout;
    }

    /** Prélève des portions ; panier vide, il repasse cru. */
    private void prendre(int nombre) {
        panier.m_41774_(nombre);
        if (panier.m_41619_()) {
            panier = ItemStack.f_41583_;
            // Once the basket is empty, the cooked flag is cleared, because charger refuses a
            // cooked basket.
            cuit = false;
        }
        diffuser();
    }

    // ----- la cuisson

    public static void tick(Level monde, BlockPos pos, BlockState etat, FriteuseBlockEntity moi) {
        if (!(monde instanceof ServerLevel serveur)) {
            return;
        }
        moi.frire(serveur);
    }

    private void frire(ServerLevel monde) {
        // Heating needs a lowered, raw, non-empty basket and enough stored energy for one tick. At
        // least COURSE ticks must also have passed since the basket last moved.
        boolean chauffe = descendu && !cuit && !panier.m_41619_()
                && courant.suffit(FE_PAR_TICK)
                && monde.m_46467_() - mouvement >= COURSE;
        // Syncing happens only when the heating state flips, not on every tick.
        if (chauffe != enChauffe) {
            enChauffe = chauffe;
            diffuser();
        }
        if (!chauffe) {
            return;
        }
        courant.consommer(FE_PAR_TICK);
        cuisson++;
        if (monde.m_46467_() % 30 == 0) {
            monde.m_5594_(null, f_58858_, SoundEvents.f_11776_, SoundSource.BLOCKS,
                    0.5f, 1.4f + monde.f_46441_.m_188501_() * 0.2f);
        }
        // The client gets the progress every 20 cooking ticks. On other ticks the data is only
        // marked for saving.
        if (cuisson % 20 == 0) {
            diffuser();   // synchronise l'avancement avec le client
        } else {
            m_6596_();
        }
        if (cuisson < CUISSON) {
            return;
        }
        // La friture devient cuite, l'huile est consommée.
        Fritures.Friture f = Fritures.deCru(panier);
        ItemStack frit = f == null ? ItemStack.f_41583_
                : f.frire(panier, panier.m_41613_());
        // Oil use scales with the whole batch. For example, 12 portions drain 12 × 25 = 300 mB.
        huile.drain(HUILE_PAR_PORTION * panier.m_41613_(), IFluidHandler.FluidAction.EXECUTE);
        // If no fried form is found, the raw stack stays in the basket but is still marked cooked.
        if (!frit.m_41619_()) {
            panier = frit;
        }
        cuit = true;
        cuisson = 0;
        enChauffe = false;
        monde.m_5594_(null, f_58858_, SoundEvents.f_12210_.m_203334_(),
                SoundSource.BLOCKS, 0.7f, 1.6f);
        diffuser();
    }

    /**
     * Only a copy of the basket goes to the consumer. The fryer's own stack is left as it is.
     */
    public void viderDans(Consumer<ItemStack> sortie) {
        if (!panier.m_41619_()) {
            sortie.accept(panier.m_41777_());
        }
    }

    private void diffuser() {
        m_6596_();
        if (f_58857_ != null && !f_58857_.m_5776_()) {
            BlockState etat = m_58900_();
            // When the stored CUIT differs from the cooked flag, the block state is replaced,
            // which also notifies clients. Otherwise a block update with the same state pushes the
            // block entity data to clients.
            if (etat.m_61138_(FriteuseBlock.CUIT)
                    && etat.m_61143_(FriteuseBlock.CUIT) != cuit) {
                f_58857_.m_7731_(f_58858_, etat.m_61124_(FriteuseBlock.CUIT, cuit), 3);
            } else {
                f_58857_.m_7260_(f_58858_, etat, etat, 3);
            }
            // Le comparateur lit l'huile.
            f_58857_.m_46717_(f_58858_, etat.m_60734_());
        }
    }

    // ----- persistance et synchro

    @Override
    public void m_142466_(CompoundTag tag) {
        Registres.acces();
        super.m_142466_(tag);
        // Keys missing from the tag read as zero or false. A missing basket gives an empty stack.
        huile.readFromNBT(tag.m_128469_("huile"));
        courant.poser(tag.m_128451_("courant"));
        panier = tag.m_128441_("panier")
                ? ItemStack.m_41712_(tag.m_128469_("panier")) : ItemStack.f_41583_;
        descendu = tag.m_128471_("descendu");
        cuit = tag.m_128471_("cuit");
        cuisson = tag.m_128451_("cuisson");
        mouvement = tag.m_128454_("mouvement");
        enChauffe = tag.m_128471_("en_chauffe");
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        Registres.acces();
        super.m_183515_(tag);
        tag.m_128365_("huile", huile.writeToNBT(new CompoundTag()));
        tag.m_128405_("courant", courant.getEnergyStored());
        if (!panier.m_41619_()) {
            tag.m_128365_("panier", panier.m_41739_(new CompoundTag()));
        }
        tag.m_128379_("descendu", descendu);
        tag.m_128379_("cuit", cuit);
        tag.m_128405_("cuisson", cuisson);
        tag.m_128356_("mouvement", mouvement);
        tag.m_128379_("en_chauffe", enChauffe);
    }

    @Override
    public CompoundTag m_5995_() {
        Registres.acces();
        CompoundTag tag = super.m_5995_();
        // The client update tag carries the full saved data, so the client also sees the basket,
        // the flags and the cooking progress.
        m_183515_(tag);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public AABB getRenderBoundingBox() {
        BlockPos origine = m_58899_();
        // The render box reaches half a block past each side and two blocks up, beyond the block's
        // own cell. The shape alone already reaches 19/16 of a block high.
        return new AABB(origine.m_123341_() - 0.5, origine.m_123342_(), origine.m_123343_() - 0.5,
                origine.m_123341_() + 1.5, origine.m_123342_() + 2, origine.m_123343_() + 1.5);
    }
}
