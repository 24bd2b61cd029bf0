/*
 * Sets up client-side rendering for the kneading machine. Two static Forge event handlers register
 * the extra models that PetrinRenderer draws and bind Petrin's block entity type to that renderer;
 * the class keeps no state and cannot be instantiated.
 */
package com.zallarex.cuisine.petrin.client;

import com.zallarex.cuisine.petrin.Petrin;

import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Enregistrements côté client : les modèles supplémentaires utilisés
 * par {@link PetrinRenderer}, puis l'association BE → rendu.
 */
public final class PetrinClient {

    private PetrinClient() {}

    @SubscribeEvent
    static void modeles(ModelEvent.RegisterAdditional evenement) {
        // Models registered through RegisterAdditional get loaded even though no block state uses
        // them, so the renderer can fetch them when drawing.
        evenement.register(PetrinRenderer.CUVE);
        evenement.register(PetrinRenderer.SPIRALE);
        evenement.register(PetrinRenderer.PATE);
        evenement.register(PetrinRenderer.GRUMEAUX);
        evenement.register(PetrinRenderer.FARINE);
    }

    @SubscribeEvent
    static void rendus(EntityRenderersEvent.RegisterRenderers evenement) {
        // PetrinRenderer::new acts as the provider, called with the renderer context each time a
        // renderer is built.
        evenement.registerBlockEntityRenderer(Petrin.PETRIN_BE.get(), PetrinRenderer::new);
    }
}
