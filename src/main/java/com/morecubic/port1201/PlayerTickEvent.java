package com.morecubic.port1201;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

/**
 * Le tick d'un joueur, de chaque côté, sur le bus du jeu.
 */
public abstract class PlayerTickEvent extends Event {

    private final Player joueur;

    protected PlayerTickEvent(Player joueur) {
        this.joueur = joueur;
    }

    public Player getEntity() {
        return joueur;
    }

    /** Après le tick du joueur. */
    public static class Post extends PlayerTickEvent {
        public Post(Player joueur) {
            super(joueur);
        }
    }
}
