package com.zallarex.cuisine.baratte;

import com.morecubic.port1201.Registres;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * L'état de la baratte : du lait qui s'accumule (1 seau = 1 unité), des tours de
 * manivelle qui font lever la crème puis battre le beurre. Chaque modification
 * passe par {@link #marquer}, qui l'horodate et la synchronise avec le client.
 */
public class BaratteBlockEntity extends BlockEntity
{
    /** capacité en seaux de lait. */
    public static final int LAIT_MAX = 2;
    /** tours de manivelle pour monter la crème puis battre le beurre. */
    public static final int TOURS = 10;
    /** beurre produit par seau battu. */
    public static final int BEURRE_PAR_SEAU = 2;
    /** tours à partir desquels la crème s'est levée et se puise dans les bouteilles. */
    public static final int SEPAREE = 3;
    /** crèmes puisables par seau de lait. */
    public static final int CREME_PAR_SEAU = 3;

    /** le lait : des unités de seau. */
    private int lait;
    /** les tours de manivelle, de 0 à {@link #TOURS}. */
    private int tours;
    /** les crèmes déjà puisées à la bouteille depuis le dernier remplissage. */
    private int puise;
    /** l'heure du monde du dernier tour de manivelle ; -100 = jamais. */
    private long quand = -100;
    /** l'heure du monde de la dernière modification. */
    private long changement;

    public BaratteBlockEntity(BlockPos pos, BlockState etat)
    {
        super(Baratte.BARATTE_BE.get(), pos, etat);
    }

    public int lait()
    {
        return lait;
    }

    public int tours()
    {
        return tours;
    }

    /** les crèmes déjà puisées à la bouteille. */
    public int puise()
    {
        return puise;
    }

    /** La crème s'est levée et il en reste à puiser. */
    public boolean cremeSeparee()
    {
        // This is true only at exactly SEPAREE turns. A further turn closes the window, and
        // tourner() blocks more turns once drawing starts, so tours stays at SEPAREE while cream
        // remains.
        return lait > 0 && tours == SEPAREE && cremeRestante() > 0;
    }

    /** les crèmes encore puisables à la bouteille. */
    public int cremeRestante()
    {
        // For example, 2 buckets with 1 draw leaves 2 × 3 − 1 = 5.
        return lait * CREME_PAR_SEAU - puise;
    }

    /** puise une crème à la bouteille (le demandeur vérifie {@link #cremeSeparee}). */
    public void puiser()
    {
        // When the last cream is drawn, everything resets. For example, 1 bucket empties on the
        // third bottle.
        puise++;
        if (cremeRestante() <= 0)
        {
            // plus rien à tirer : la baratte se vide.
            lait = 0;
            tours = 0;
            puise = 0;
        }
        marquer(false);
    }

    /** l'heure du dernier tour ; -100 = jamais. */
    public long quand()
    {
        return quand;
    }

    /** l'heure de la dernière modification. */
    public long changement()
    {
        return changement;
    }

    /** la progression du battage : 0 (crème) à 1 (beurre). */
    public float avance()
    {
        return Math.min(1f, tours / (float) TOURS);
    }

    public boolean beurrePret()
    {
        return lait > 0 && tours >= TOURS;
    }

    /** verse 1 unité de lait frais (pas en cours de battage). @return si accepté. */
    public boolean verser()
    {
        // Milk may only be added before the first turn, and at most LAIT_MAX buckets.
        if (lait >= LAIT_MAX || tours > 0)
        {
            return false;
        }
        lait++;
        marquer(false);
        return true;
    }

    /** un tour de manivelle ; refusé une fois la crème puisée. */
    public boolean tourner()
    {
        if (puise > 0)
        {
            // le lait écrémé ne se bat plus.
            return false;
        }
        // Capped at TOURS. Turns past the cap still return true and restamp quand.
        tours = Math.min(TOURS, tours + 1);
        marquer(true);
        return true;
    }

    /** sort le beurre battu et vide la baratte. @return le nombre de beurres. */
    public int sortir()
    {
        // puise is always 0 here, because turns stop after the first draw.
        int n = lait * BEURRE_PAR_SEAU;
        lait = 0;
        tours = 0;
        puise = 0;
        marquer(false);
        return n;
    }

    /** jette le lait en cours (clic accroupi à vide). */
    public void vider()
    {
        lait = 0;
        tours = 0;
        puise = 0;
        marquer(false);
    }

    /** horodate la modification (et le tour, s'il y en a un) puis synchronise le client. */
    private void marquer(boolean tour)
    {
        // Without a level, the timestamps keep their previous values, but the entity is still
        // marked changed.
        if (f_58857_ != null)
        {
            changement = f_58857_.m_46467_();
            if (tour)
            {
                quand = changement;
            }
        }
        m_6596_();
        if (f_58857_ != null && !f_58857_.m_5776_())
        {
            // Server only: the unchanged state is sent with flag 3 so the client gets fresh data.
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    @Override
    public void m_142466_(CompoundTag tag)
    {
        Registres.acces();
        super.m_142466_(tag);
        lait = tag.m_128451_("lait");
        tours = tag.m_128451_("tours");
        puise = tag.m_128451_("puise");
        // A missing "quand" reads as -100 (never), matching the field's initial value.
        quand = tag.m_128441_("quand") ? tag.m_128454_("quand") : -100;
        changement = tag.m_128454_("changement");
    }

    @Override
    protected void m_183515_(CompoundTag tag)
    {
        Registres.acces();
        super.m_183515_(tag);
        tag.m_128405_("lait", lait);
        tag.m_128405_("tours", tours);
        tag.m_128405_("puise", puise);
        tag.m_128356_("quand", quand);
        tag.m_128356_("changement", changement);
    }

    @Override
    public CompoundTag m_5995_()
    {
        Registres.acces();
        CompoundTag tag = super.m_5995_();
        // The update tag reuses the save format, so the client receives all five fields.
        m_183515_(tag);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_()
    {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
