package com.morecubic.port1201;

import net.minecraftforge.eventbus.api.Event;

/**
 * Le tick du client, sur le bus du jeu, monde chargé ou non.
 */
public abstract class ClientTickEvent extends Event {

    /** Après le tick. */
    public static class Post extends ClientTickEvent {
    }
}
