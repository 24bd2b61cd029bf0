package com.morecubic.port1201;

/**
 * Un jeu de composants, tel que le remplit un bloc-entité pour son objet. Forge 1.20.1 n'a pas
 * de crochet qui le demande (prise du bloc, butin) : rien ne le construit ni ne le lit.
 */
public final class DataComponentMap {

    public static final class Builder {

        public <T> Builder set(DataComponentType<T> type, T valeur) {
            return this;
        }
    }
}
