/*
 * Registers the cooking block's client-side pieces through event handlers. It adds a "panure" item
 * property to every cooked MorceauItem, and renderers for seven block entity types. It also adds
 * the mill's menu screen, custom item renderers for the dish and tray items, and extra models that
 * the renderers later fetch by name. Other classes read the static locations declared here:
 * FrigoRenderer looks up PORTE_FRIGO, so each such location must also be registered in the models
 * handler.
 */
package com.zallarex.cuisine.client;

import com.morecubic.port1201.RegisterClientExtensionsEvent;
import com.morecubic.port1201.RegisterMenuScreensEvent;
import com.zallarex.cuisine.Cuisine;
import com.zallarex.cuisine.MorceauItem;
import com.zallarex.repas.MoreFoodCore;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/** Côté client de la cuisine : rendus, écrans, propriétés d'objets et modèles supplémentaires. */
public final class CuisineClient {
    private CuisineClient() {}

    /** La panure, en propriété d'objet : l'ordinal du palier divisé par deux. */
    public static final ResourceLocation PANURE = MoreFoodCore.id("panure");

    @SubscribeEvent
    static void preparer(FMLClientSetupEvent event) {
        // The registration is queued with enqueueWork so it runs on the main thread after setup.
        // The filter scans every registered item and keeps only MorceauItem instances past the CRU
        // stage. The value is computed per stack when a model reads it: ordinal 0 gives 0, ordinal
        // 3 gives 1.5.
        event.enqueueWork(() -> BuiltInRegistries.f_257033_.m_123024_()
                .filter(item -> item instanceof MorceauItem morceau
                        && morceau.etape() != MorceauItem.Etape.CRU)
                .forEach(item -> ItemProperties.register(item, PANURE,
                        (pile, monde, porteur, graine) ->
                                MorceauItem.panure(pile).ordinal() / 2f)));
    }

    @SubscribeEvent
    static void rendus(EntityRenderersEvent.RegisterRenderers event) {
        // Each renderer is built from the context through its constructor reference, so every
        // renderer class needs a constructor taking BlockEntityRendererProvider.Context.
        event.registerBlockEntityRenderer(Cuisine.TABLE_BE.get(), TableRenderer::new);
        event.registerBlockEntityRenderer(Cuisine.FRITEUSE_BE.get(), FriteuseRenderer::new);
        event.registerBlockEntityRenderer(Cuisine.PLATEAU_BE.get(), PlateauRenderer::new);
        event.registerBlockEntityRenderer(Cuisine.FRIGO_BE.get(), FrigoRenderer::new);
        event.registerBlockEntityRenderer(Cuisine.MOULIN_BE.get(), MoulinRenderer::new);
        event.registerBlockEntityRenderer(Cuisine.MOULIN_A_MAIN_BE.get(), MoulinAMainRenderer::new);
        event.registerBlockEntityRenderer(Cuisine.SALADETTE_BE.get(), SaladetteRenderer::new);
    }

    @SubscribeEvent
    static void ecrans(RegisterMenuScreensEvent event) {
        event.register(Cuisine.MOULIN_MENU.get(), (menu, inventaire, titre) -> new MoulinScreen(menu, inventaire, titre));
    }

    /** La porte du frigo, rendue à part. */
    public static final ResourceLocation PORTE_FRIGO = MoreFoodCore.id("block/frigo_porte");

    /** Les deux rouleaux du moulin. */
    public static final ResourceLocation ROULEAU_1 = MoreFoodCore.id("block/moulin_rouleau1");
    public static final ResourceLocation ROULEAU_2 = MoreFoodCore.id("block/moulin_rouleau2");

    @SubscribeEvent
    static void extensions(RegisterClientExtensionsEvent event) {
        // The RenduPlats renderer is created on the first getCustomRenderer call rather than
        // during registration. That single instance then serves all five items passed to
        // registerItem below.
        var extensionPlats = new IClientItemExtensions() {
            private RenduPlats rendu;

            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (rendu == null) rendu = new RenduPlats();
                return rendu;
            }
        };
        event.registerItem(extensionPlats, Cuisine.CORNET.get(), Cuisine.CORNET_DE_FRITES.get(),
                Cuisine.BARQUETTE.get(), Cuisine.BARQUETTE_DE_NUGGETS.get(),
                Cuisine.BARQUETTE_DE_TENDERS.get());

        // This follows the same lazy pattern as above, with its own RenduPlateau instance for the
        // tray item only.
        var extensionPlateau = new IClientItemExtensions() {
            private RenduPlateau rendu;

            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (rendu == null) rendu = new RenduPlateau();
                return rendu;
            }
        };
        event.registerItem(extensionPlateau, Cuisine.PLATEAU_OBJET.get());
    }

    @SubscribeEvent
    static void modeles(ModelEvent.RegisterAdditional event) {
        // FriteuseRenderer registers its own extra models. The remaining registrations cover the
        // fridge door, the mill's two rollers and the hand mill's wheel.
        FriteuseRenderer.enregistrer(event);
        // Pour le frigo, seule la porte a un modèle à part.
        event.register(PORTE_FRIGO);
        event.register(ROULEAU_1);
        event.register(ROULEAU_2);
        event.register(MoulinAMainRenderer.VOLANT);
        // Chaque modèle JSON sous models/table est enregistré.
        var trouves = Minecraft.m_91087_().m_91098_().m_214159_(
                "models/table", ressource -> ressource.m_135815_().endsWith(".json"));
        // Each key is the file's full location. The "models/" prefix and the ".json" suffix are
        // stripped so the result is a model id: namespace ns with path models/table/foo.json
        // becomes ns:table/foo.
        for (var fichier : trouves.keySet()) {
            String chemin = fichier.m_135815_();
            event.register(new ResourceLocation(fichier.m_135827_(),
                    chemin.substring("models/".length(), chemin.length() - ".json".length())));
        }
    }
}
