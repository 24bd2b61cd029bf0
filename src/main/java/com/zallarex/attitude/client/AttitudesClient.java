package com.zallarex.attitude.client;

import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;

/** Les attitudes côté client : les touches, la couche des bras pliés et la première personne. */
public final class AttitudesClient
{
    private AttitudesClient() {}

    public static void enregistrer(IEventBus bus)
    {
        // The keys and the render layer register on the given bus. The first-person hooks go on
        // the game bus.
        TouchesAttitudes.enregistrer(bus);
        bus.addListener(AttitudesClient::couches);
        MinecraftForge.EVENT_BUS.addListener(PremierePersonne::nouvelleImage);
        MinecraftForge.EVENT_BUS.addListener(PremierePersonne::mains);
    }

    private static void couches(EntityRenderersEvent.AddLayers evenement)
    {
        // Toutes les peaux de joueur : normale et fine.
        for (String skin : evenement.getSkins())
        {
            // Only PlayerRenderer skins get the layer. Any other renderer returned for a skin name
            // is skipped.
            if (evenement.getSkin(skin) instanceof PlayerRenderer rendu)
                rendu.m_115326_(new BrasPlies.Couche(rendu));
        }
    }
}
