package com.morecubic.port1201;

/**
 * Un bloc-entité qui reprend les composants de la pile qui l'a posé, et les rend à l'objet.
 */
public interface PorteComposants {

    void port$appliquer(DataComponentInput entree);
}
