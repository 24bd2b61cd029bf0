package com.zallarex.cuisine.saladette;

import com.morecubic.port1201.Registres;
import com.zallarex.cuisine.Cuisine;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.items.IItemHandler;

/**
 * La saladette. Quatre bacs de 64 chacun, exposés aussi comme un inventaire.
 */
public class SaladetteBlockEntity extends BlockEntity {

    public static final int PLACES = 4;
    public static final int CAPACITE = 64;
    /** {x1, z1, x2, z2} de chaque bac, en 16es de bloc. */
    public static final float[][] BACS = {
        {1.5f, 1.5f, 7.5f, 7.0f}, {8.5f, 1.5f, 14.5f, 7.0f},
        {1.5f, 7.5f, 7.5f, 13.0f}, {8.5f, 7.5f, 14.5f, 13.0f},
    };
    /** Hauteur du fond des bacs, en 16es. */
    public static final float FOND = 12.0f;
    /** Hauteur des bords, en 16es. */
    public static final float BORD = 16.0f;

    /**
     * Every entry is always a stack, never null. An emptied bin is reset to the empty constant.
     */
    private final ItemStack[] bacs = { ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_ };
    private final Bacs objets = new Bacs();

    public SaladetteBlockEntity(BlockPos pos, BlockState etat) {
        super(Cuisine.SALADETTE_BE.get(), pos, etat);
    }

    /**
     * Transforme une position du référentiel du modèle en position dans le bloc, selon
     * l'orientation.
     *
     * @return x et z dans le référentiel du monde
     */
    public static double[] versLeMonde(double x, double z, Direction face) {
        // Nord, sans transformation ; les autres tournent.
        return switch (face) {
            // A 180 degree turn. For example, bin 0's centre (0.28125, 0.265625) becomes (0.71875,
            // 0.734375).
            case SOUTH -> new double[] { 1 - x, 1 - z };
            // East and west are quarter turns that swap the roles of x and z.
            case EAST  -> new double[] { 1 - z, x };
            case WEST  -> new double[] { z, 1 - x };
            default    -> new double[] { x, z };
        };
    }

    /**
     * L'index du bac visé, du point du clic, en coordonnées de bloc et face de l'état : le bac
     * dont le centre est le plus proche du clic.
     */
    public static int bacVise(double x, double z, Direction face) {
        int meilleur = 0;
        double d = Double.MAX_VALUE;
        for (int n = 0; n < PLACES; n++) {
            double[] c = versLeMonde((BACS[n][0] + BACS[n][2]) / 32.0, (BACS[n][1] + BACS[n][3]) / 32.0, face);
            // The squared distance is enough for comparing. With strict <, a tie keeps the lower
            // index, and the result is always 0 to 3.
            double e = (c[0] - x) * (c[0] - x) + (c[1] - z) * (c[1] - z);
            if (e < d) {
                d = e;
                meilleur = n;
            }
        }
        return meilleur;
    }

    /** La vue en inventaire des bacs. */
    public IItemHandler objets() {
        return objets;
    }

    /** Quatre bacs indépendants vus comme les cases d'un inventaire de quatre cases. */
    private final class Bacs implements IItemHandler {
        @Override
        public int getSlots() {
            return PLACES;
        }

        @Override
        public ItemStack getStackInSlot(int n) {
            return bacs[n];
        }

        @Override
        public ItemStack insertItem(int n, ItemStack pile, boolean simulation) {
            if (pile.m_41619_() || !isItemValid(n, pile)) {
                return pile;
            }
            // Only as much as the bin has room for is taken. A bin at 50 offered 20 takes 14 and
            // returns 6.
            int verse = Math.min(CAPACITE - bacs[n].m_41613_(), pile.m_41613_());
            if (verse <= 0) {
                return pile;
            }
            // A simulation computes the same remainder but changes nothing.
            if (!simulation) {
                verser(n, pile.m_255036_(verse), false);
            }
            return pile.m_255036_(pile.m_41613_() - verse);
        }

        @Override
        public ItemStack extractItem(int n, int combien, boolean simulation) {
            // Asking for zero or fewer, or from an empty bin, gives an empty stack.
            if (bacs[n].m_41619_() || combien <= 0) {
                return ItemStack.f_41583_;
            }
            // En simulation, on ne change rien au bac.
            return simulation
                    ? bacs[n].m_255036_(Math.min(combien, bacs[n].m_41613_()))
                    : prendre(n, combien);
        }

        @Override
        public int getSlotLimit(int n) {
            return CAPACITE;
        }

        @Override
        public boolean isItemValid(int n, ItemStack pile) {
            // The check is stricter than SaladetteBlock.seRange. Only DECOUPE items enter through
            // this view, and only into an empty or matching bin.
            return pile.m_204117_(DECOUPE) && (bacs[n].m_41619_() || ItemStack.m_150942_(bacs[n], pile));
        }
    }

    /** Ce qu'il y a dans un bac. */
    public ItemStack bac(int n) {
        return bacs[n];
    }

    /**
     * Verse de quoi compléter le bac, depuis la pile qu'on tient. Rend combien ont été versés ;
     * retire ce qui s'est logé dedans si {@code garder} est faux.
     */
    public int verser(int n, ItemStack pile, boolean garder) {
        ItemStack bac = bacs[n];
        // A mismatched bin takes nothing and returns 0.
        if (!bac.m_41619_() && !ItemStack.m_150942_(bac, pile)) {
            return 0;
        }
        int place = CAPACITE - bac.m_41613_();
        int verse = Math.min(place, pile.m_41613_());
        if (verse <= 0) {
            return 0;
        }
        // The bin is rebuilt from the held stack at the new total. A bin at 60 offered 10 pours 4
        // and ends at 64.
        bacs[n] = pile.m_255036_(bac.m_41613_() + verse);
        if (!garder) {
            pile.m_41774_(verse);
        }
        changer();
        return verse;
    }

    /** Retire jusqu'à {@code combien} objets du bac. */
    public ItemStack prendre(int n, int combien) {
        ItemStack pris = bacs[n].m_41620_(combien);
        // An emptied bin goes back to the shared empty constant so isEmpty checks stay uniform.
        if (bacs[n].m_41619_()) {
            bacs[n] = ItemStack.f_41583_;
        }
        changer();
        return pris;
    }

    /**
     * Every change marks the entity dirty. On the server it also pushes a block update so clients
     * receive the new contents.
     */
    private void changer() {
        m_6596_();
        if (f_58857_ != null && !f_58857_.m_5776_()) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        Registres.acces();
        super.m_183515_(tag);
        for (int n = 0; n < PLACES; n++) {
            // Empty bins are not written, and loading treats a missing key as empty. That is how
            // an emptied bin clears on reload.
            if (!bacs[n].m_41619_()) {
                tag.m_128365_("bac" + n, bacs[n].m_41739_(new CompoundTag()));
            }
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        Registres.acces();
        super.m_142466_(tag);
        for (int n = 0; n < PLACES; n++) {
            bacs[n] = tag.m_128441_("bac" + n)
                    ? ItemStack.m_41712_(tag.m_128469_("bac" + n))
                    : ItemStack.f_41583_;
        }
    }

    @Override
    public CompoundTag m_5995_() {
        Registres.acces();
        CompoundTag tag = super.m_5995_();
        // The sync tag carries the bins by reusing the save path.
        m_183515_(tag);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public AABB getRenderBoundingBox() {
        BlockPos o = m_58899_();
        // The box is two blocks tall, so contents drawn above the block stay inside it.
        return new AABB(o.m_123341_(), o.m_123342_(), o.m_123343_(),
                o.m_123341_() + 1, o.m_123342_() + 2, o.m_123343_() + 1);
    }

    private static final TagKey<Item> DECOUPE = ItemTags.create(new ResourceLocation("morefood", "decoupe"));
}
