/*
 * Client-side setup for the churn: registers the five part models as additional models so they are
 * baked and can be fetched by location at draw time, and binds the churn block entity type to
 * BaratteRenderer.
 */
package com.zallarex.cuisine.baratte.client;

import com.zallarex.cuisine.baratte.Baratte;

import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class BaratteClient {

    private BaratteClient() {}

    @SubscribeEvent
    static void modeles(ModelEvent.RegisterAdditional evenement) {
        evenement.register(BaratteRenderer.MANIVELLE);
        evenement.register(BaratteRenderer.PALETTES);
        evenement.register(BaratteRenderer.VERRE);
        evenement.register(BaratteRenderer.LIQUIDE);
        evenement.register(BaratteRenderer.MOTTE);
    }

    @SubscribeEvent
    static void rendus(EntityRenderersEvent.RegisterRenderers evenement) {
        // The renderer's constructor ignores the context it is given, so no per-renderer state
        // comes from it.
        evenement.registerBlockEntityRenderer(Baratte.BARATTE_BE.get(), BaratteRenderer::new);
    }
}
