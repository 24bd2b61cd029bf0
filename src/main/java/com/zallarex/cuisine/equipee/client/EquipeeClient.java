/*
 * Client-side registration for the appliance block entities. It binds the appliance block entity
 * type to EquipementRenderer. It also asks for extra baked models: every part model of every
 * template in Gabarits.TOUS, plus the pan. All of these go through EquipementRenderer.modele, so
 * the locations registered here are the same ones the renderer looks up when drawing.
 */
package com.zallarex.cuisine.equipee.client;

import com.zallarex.cuisine.equipee.Equipee;
import com.zallarex.cuisine.equipee.Gabarits;

import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Enregistre, côté client, le renderer des appareils partagé ainsi que
 * les modèles bakés annexes (pièces de chaque gabarit + poêle).
 */
public final class EquipeeClient {

    private EquipeeClient() {
    }

    @SubscribeEvent
    public static void rendus(EntityRenderersEvent.RegisterRenderers evenement) {
        evenement.registerBlockEntityRenderer(Equipee.APPAREIL_BE.get(),
                EquipementRenderer::new);
    }

    @SubscribeEvent
    public static void modeles(ModelEvent.RegisterAdditional evenement) {
        for (Gabarits.Gabarit g : Gabarits.TOUS) {
            for (Gabarits.Partie p : g.parties()) {
                evenement.register(EquipementRenderer.modele(p.modele()));
            }
        }
        evenement.register(EquipementRenderer.modele("poele"));
    }
}
