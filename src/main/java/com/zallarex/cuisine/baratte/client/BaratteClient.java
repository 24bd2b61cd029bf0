package com.zallarex.cuisine.baratte.client;

import com.zallarex.cuisine.baratte.Baratte;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class BaratteClient {

    private BaratteClient() {}

    @SubscribeEvent
    static void modeles(ModelEvent.RegisterAdditional evenement) {
        // Each extra model must be registered here, or dessiner finds nothing baked under that
        // name.
        evenement.register(BaratteRenderer.MANIVELLE);
        evenement.register(BaratteRenderer.PALETTES);
        evenement.register(BaratteRenderer.VERRE);
        evenement.register(BaratteRenderer.LIQUIDE);
        evenement.register(BaratteRenderer.MOTTE);
    }

    @SubscribeEvent
    static void rendus(EntityRenderersEvent.RegisterRenderers evenement) {
        // The raw cast lets this block entity type be passed to registerBlockEntityRenderer, which
        // builds a BaratteRenderer for every churn.
        evenement.registerBlockEntityRenderer((BlockEntityType) Baratte.BARATTE_BE.get(), BaratteRenderer::new);
    }
}
