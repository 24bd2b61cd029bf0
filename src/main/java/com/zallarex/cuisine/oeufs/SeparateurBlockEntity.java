package com.zallarex.cuisine.oeufs;

import com.morecubic.port1201.Registres;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Le contenu des deux bols du séparateur : un compte de blancs et un
 * compte de jaunes, plus le tick du dernier œuf cassé.
 */
public class SeparateurBlockEntity extends BlockEntity {
    /** Contenance de chaque bol. */
    public static final int MAX = 6;

    /**
     * Both counts rise together in casser and drop to 0 only when a bowl is emptied. Loaded values
     * are not clamped to MAX.
     */
    private int blancs;
    private int jaunes;

    /** Le tick du dernier œuf cassé. */
    private long quand = -1000L;

    public SeparateurBlockEntity(BlockPos pos, BlockState etat) {
        super(Oeufs.SEPARATEUR_BE.get(), pos, etat);
    }

    public int blancs() { return blancs; }

    public int jaunes() { return jaunes; }

    /** Le tick du dernier œuf cassé. */
    public long quand() { return quand; }

    /**
     * Full as soon as either bowl reaches MAX. With 6 whites and 2 yolks left after taking yolks,
     * no egg can be broken.
     */
    public boolean plein() {
        return blancs >= MAX || jaunes >= MAX;
    }

    /** Ajoute un blanc et un jaune, sauf si un bol est plein. */
    public boolean casser() {
        if (plein()) return false;
        blancs++;
        jaunes++;
        // quand keeps its previous value when f_58857_ is null.
        if (f_58857_ != null) quand = f_58857_.m_46467_();
        // Every change to the counts goes through marquer.
        marquer();
        return true;
    }

    /** Vide le bol des blancs et rend leur nombre. */
    public int prendreBlancs() {
        // An empty bowl returns 0 but is still marked.
        int n = blancs;
        blancs = 0;
        marquer();
        return n;
    }

    /** Vide le bol des jaunes et rend leur nombre. */
    public int prendreJaunes() {
        int n = jaunes;
        jaunes = 0;
        marquer();
        return n;
    }

    private void marquer() {
        m_6596_();
        if (f_58857_ != null && !f_58857_.m_5776_()) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        Registres.acces();
        super.m_142466_(tag);
        // A missing key reads as 0, so an old or empty tag gives two empty bowls.
        blancs = tag.m_128451_("blancs");
        jaunes = tag.m_128451_("jaunes");
        // Sans tick enregistré, on reprend la valeur par défaut.
        quand = tag.m_128441_("quand") ? tag.m_128454_("quand") : -1000L;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        Registres.acces();
        super.m_183515_(tag);
        tag.m_128405_("blancs", blancs);
        tag.m_128405_("jaunes", jaunes);
        tag.m_128356_("quand", quand);
    }

    @Override
    public CompoundTag m_5995_() {
        Registres.acces();
        CompoundTag tag = super.m_5995_();
        // The update tag carries the same three keys as the saved data.
        m_183515_(tag);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
