package com.zallarex.attitude;

import java.util.Locale;

/**
 * Les attitudes que l'on peut prendre. Chaque entrée dit deux choses : peut-on
 * marcher en la tenant ({@link #enMarche}), et occupe-t-elle les bras
 * ({@link #bras}).
 *
 * <p>Le <em>nom</em> (minuscules de {@link #name()}) sert de clé, pour la
 * commande comme pour les fichiers de langue :
 * {@code attitude.morefood_core.<nom>}.
 */
public enum Attitude
{
    /**
     * The network codec sends each entry's ordinal, so reordering or inserting entries changes
     * what the other side decodes. An ordinal outside the range decodes as AUCUNE.
     */
    AUCUNE(true, false),

    BRAS_EN_LAIR(true, true),
    MAINS_EN_LAIR(false, true),
    POINTE(false, true),
    VISE(false, true),
    SALUE(true, true),
    TELEPHONE(true, true),
    BRAS_CROISES(false, true),
    HANCHES(false, true),
    FACEPALM(false, true),
    MENACE(true, true),
    HOCHE(true, false),
    SECOUE(true, false),
    PARLE(true, true),
    TREMBLE(false, true),
    APPLAUDIT(false, true),
    REFLECHIT(false, true),
    PORTE(true, true),
    CACHE_LES_YEUX(false, true),
    MENOTTE(true, true);

    private final boolean enMarche;
    private final boolean bras;

    Attitude(boolean enMarche, boolean bras)
    {
        this.enMarche = enMarche;
        this.bras = bras;
    }

    /** Vrai si l'on garde le droit de marcher en en posant une. */
    public boolean enMarche()
    {
        return enMarche;
    }

    /** Vrai si elle occupe les bras. */
    public boolean bras()
    {
        return bras;
    }

    /**
     * Locale.ROOT keeps the key stable whatever the default locale, so BRAS_EN_LAIR always gives
     * bras_en_lair for both the command word and the translation key.
     */
    public String nom()
    {
        return name().toLowerCase(Locale.ROOT);
    }

    /** La clé de traduction du nom de l'attitude. */
    public String cleDeTraduction()
    {
        return "attitude.morefood_core." + nom();
    }

    /**
     * Returns null for an unknown name and for null, since equals(null) is false for every entry.
     */
    public static Attitude parNom(String nom)
    {
        for (Attitude a : values())
            if (a.nom().equals(nom))
                return a;
        return null;
    }
}
