package com.zallarex.cuisine.batteur.client;

import com.zallarex.cuisine.batteur.Batteur;

import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Côté client : le modèle du fouet, ceux du contenu selon son volume, et le rendu du batteur. */
public final class BatteurClient {
    private BatteurClient() {}

    @SubscribeEvent
    static void modeles(ModelEvent.RegisterAdditional evenement) {
        evenement.register(BatteurRenderer.FOUET);
        // Index 0 of CONTENU is left null on purpose, so registration starts at 1.
        for (int k = 1; k < BatteurRenderer.CONTENU.length; k++) evenement.register(BatteurRenderer.CONTENU[k]);
    }

    @SubscribeEvent
    static void rendus(EntityRenderersEvent.RegisterRenderers evenement) {
        // One renderer instance per registration; it keeps whisk angles for every mixer it draws.
        evenement.registerBlockEntityRenderer(Batteur.BATTEUR_BE.get(), BatteurRenderer::new);
    }
}
