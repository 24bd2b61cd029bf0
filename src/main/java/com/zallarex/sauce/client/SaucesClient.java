package com.zallarex.sauce.client;

import com.morecubic.port1201.DeferredItem;
import com.zallarex.repas.MoreFoodCore;
import com.zallarex.sauce.PotDeSauceItem;
import com.zallarex.sauce.Sauces;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Le rendu des flacons et la jauge des pots de sauce.
 */
public final class SaucesClient {

    /** Le nom de la propriété de modèle qui donne le niveau de remplissage des pots. */
    public static final ResourceLocation NIVEAU = MoreFoodCore.id("niveau");

    private SaucesClient() {}

    @SubscribeEvent
    static void preparer(final FMLClientSetupEvent event) {
        // Queued to run on the main thread after the parallel setup phase.
        event.enqueueWork(() -> {
            for (final DeferredItem<PotDeSauceItem> pot : Sauces.POTS_DE_SAUCE) {
                // The pot models must use NIVEAU as their override predicate name. For example, 4
                // of 8 charges gives 0.5.
                ItemProperties.register(pot.get(), NIVEAU,
                        // 0 = vide, 1 = plein.
                        (pile, monde, porteur, graine) ->
                                PotDeSauceItem.charges(pile) / (float) PotDeSauceItem.CHARGES_PLEIN);
            }
        });
    }

    @SubscribeEvent
    static void rendus(final EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(Sauces.FLACONS_BE.get(), FlaconsRenderer::new);
    }
}
