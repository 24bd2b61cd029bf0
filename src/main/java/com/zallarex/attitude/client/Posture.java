package com.zallarex.attitude.client;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.util.Mth;

/**
 * Les réglages de pose des deux bras et de la tête, mélangeables : deux postures se
 * fondent l'une dans l'autre selon un poids. En radians.
 */
final class Posture {

    // rot_x, rot_y, rot_z, coude
    final float[] valeursDroit = new float[4];
    /**
     * Index 3 of each array is the elbow bend. It never goes onto the model parts, only into
     * Coudes.
     */
    final float[] valeursGauche = new float[4];
    float teteX;
    float teteY;

    /** Les réglages actuels du modèle — le point de départ de toute animation. */
    static Posture depuis(PlayerModel<?> m) {
        Posture p = new Posture();
        // The game pose has no elbow, so a copied pose starts with the arms straight.
        p.droit(m.f_102811_.f_104203_, m.f_102811_.f_104204_, m.f_102811_.f_104205_, 0);
        p.gauche(m.f_102812_.f_104203_, m.f_102812_.f_104204_, m.f_102812_.f_104205_, 0);
        p.teteX = m.f_102808_.f_104203_;
        p.teteY = m.f_102808_.f_104204_;
        return p;
    }

    /** Une copie, que l'on peut modifier sans toucher à l'originale. */
    Posture copie() {
        // The arrays are copied, not shared, since cible and vers write into them.
        Posture p = new Posture();
        System.arraycopy(valeursDroit, 0, p.valeursDroit, 0, 4);
        System.arraycopy(valeursGauche, 0, p.valeursGauche, 0, 4);
        p.teteX = teteX;
        p.teteY = teteY;
        return p;
    }

    Posture droit(float x, float y, float z, float coude) {
        valeursDroit[0] = x;
        valeursDroit[1] = y;
        valeursDroit[2] = z;
        valeursDroit[3] = coude;
        return this;
    }

    Posture gauche(float x, float y, float z, float coude) {
        valeursGauche[0] = x;
        valeursGauche[1] = y;
        valeursGauche[2] = z;
        valeursGauche[3] = coude;
        return this;
    }

    /** Quatre valeurs : x, y, z et la flexion du coude. */
    Posture droit(float[] valeurs) {
        // Copies the first four values, so later edits such as PARLE's never reach the static pose
        // tables.
        System.arraycopy(valeurs, 0, this.valeursDroit, 0, 4);
        return this;
    }

    /** Le bras droit à mi-parcours entre deux poses statiques. */
    Posture droitEntre(float[] a, float[] b, float t) {
        for (int i = 0; i < 4; i++) {
            // t = 0 gives a and t = 1 gives b.
            this.valeursDroit[i] = Mth.m_14179_(t, a[i], b[i]);
        }
        return this;
    }

    Posture vers(Posture autre, float t) {
        // Returns a new posture, so neither input is changed.
        Posture p = new Posture();
        for (int i = 0; i < 4; i++) {
            p.valeursDroit[i] = Mth.m_14179_(t, valeursDroit[i], autre.valeursDroit[i]);
            p.valeursGauche[i] = Mth.m_14179_(t, valeursGauche[i], autre.valeursGauche[i]);
        }
        p.teteX = Mth.m_14179_(t, teteX, autre.teteX);
        p.teteY = Mth.m_14179_(t, teteY, autre.teteY);
        return p;
    }

    void poser(PlayerModel<?> m, Coudes c) {
        m.f_102811_.f_104203_ = valeursDroit[0];
        m.f_102811_.f_104204_ = valeursDroit[1];
        m.f_102811_.f_104205_ = valeursDroit[2];
        m.f_102812_.f_104203_ = valeursGauche[0];
        m.f_102812_.f_104204_ = valeursGauche[1];
        m.f_102812_.f_104205_ = valeursGauche[2];
        m.f_102808_.f_104203_ = teteX;
        m.f_102808_.f_104204_ = teteY;

        // Les manches et le chapeau suivent les bras et la tête.
        m.f_103375_.m_104315_(m.f_102811_);
        // This must follow the arm and head angles just set, or the sleeves and hat would keep the
        // old angles.
        m.f_103374_.m_104315_(m.f_102812_);
        m.f_102809_.m_104315_(m.f_102808_);

        c.droit = valeursDroit[3];
        c.gauche = valeursGauche[3];

        // Un bras plié est caché avec sa manche, dont on retient la visibilité.
        if (c.droitPlie()) {
            // Saved only when the arm is bent; otherwise Coudes keeps whatever it held.
            c.mancheDroite = m.f_103375_.f_104207_;
            m.f_102811_.f_104207_ = false;
            m.f_103375_.f_104207_ = false;
        }
        if (c.gauchePlie()) {
            c.mancheGauche = m.f_103374_.f_104207_;
            m.f_102812_.f_104207_ = false;
            m.f_103374_.f_104207_ = false;
        }
    }
}
