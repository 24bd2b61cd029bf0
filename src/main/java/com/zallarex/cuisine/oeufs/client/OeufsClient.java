/*
 * Client hooks for the egg separator: registers the standalone models that SeparateurRenderer
 * looks up by ResourceLocation, and binds that renderer to the separator block entity type.
 */
package com.zallarex.cuisine.oeufs.client;

import com.zallarex.cuisine.oeufs.Oeufs;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class OeufsClient {

    private OeufsClient() {}

    @SubscribeEvent
    static void modeles(ModelEvent.RegisterAdditional evenement) {
        evenement.register(SeparateurRenderer.VERRE);
        evenement.register(SeparateurRenderer.JAUNE);
        evenement.register(SeparateurRenderer.FILET);
        // Starts at 1 because BLANC[0] is left empty; slots 1 to 6 hold the six white-level
        // models.
        for (int n = 1; n < SeparateurRenderer.BLANC.length; n++) {
            evenement.register(SeparateurRenderer.BLANC[n]);
        }
    }

    @SubscribeEvent
    static void rendus(EntityRenderersEvent.RegisterRenderers evenement) {
        evenement.registerBlockEntityRenderer(Oeufs.SEPARATEUR_BE.get(), SeparateurRenderer::new);
    }
}
