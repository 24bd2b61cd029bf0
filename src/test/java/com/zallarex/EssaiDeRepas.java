package com.zallarex;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** Les essais des repas : aucun repas ne tourne au départ, et le joueur est remis comme avant à la fin. */
abstract class EssaiDeRepas {

    @BeforeEach
    void preparer() {
        RepasTest.finir();
    }

    @AfterEach
    void remettre() {
        RepasTest.remettreLeJoueur();
    }
}
