package com.morecubic.port1201;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Un jeu de composants, tel que les remplit {@link PorteComposants#port$collecter}.
 */
public final class DataComponentMap {

    private final Map<DataComponentType<?>, Object> valeurs;

    private DataComponentMap(Map<DataComponentType<?>, Object> valeurs) {
        this.valeurs = valeurs;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) valeurs.get(type);
    }

    public static final class Builder {
        private final Map<DataComponentType<?>, Object> valeurs = new IdentityHashMap<>();

        public <T> Builder set(DataComponentType<T> type, T valeur) {
            valeurs.put(type, valeur);
            return this;
        }

        public DataComponentMap build() {
            return new DataComponentMap(valeurs);
        }
    }
}
