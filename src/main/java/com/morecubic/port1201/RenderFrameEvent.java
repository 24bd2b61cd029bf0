package com.morecubic.port1201;

import net.minecraftforge.eventbus.api.Event;

/**
 * Une image du client, sur le bus du jeu.
 */
public abstract class RenderFrameEvent extends Event {

    private final Delta delta;

    protected RenderFrameEvent(float partiel) {
        this.delta = new Delta(partiel);
    }

    public Delta getPartialTick() {
        return delta;
    }

    /** La part du tick écoulée à cette image. */
    public record Delta(float partiel) {
        public float getGameTimeDeltaPartialTick(boolean mondeEnPause) {
            return partiel;
        }
    }

    /** Avant l'image. */
    public static class Pre extends RenderFrameEvent {
        public Pre(float partiel) {
            super(partiel);
        }
    }
}
