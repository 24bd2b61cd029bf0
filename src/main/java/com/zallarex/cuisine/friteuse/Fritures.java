/*
 * Loads frying recipes from the JSON files in the data-pack folder named by DOSSIER and answers
 * lookups by raw or cooked item id. On each reload, apply decodes each file through Friture.CODEC
 * and rebuilds two static maps: one keyed by the raw item id and one keyed by the cooked item id.
 * deCru and deCuit only read those maps, so they find nothing until a reload has filled them. A
 * Friture turns raw pieces into cooked ones. Its optional Service turns the fried item into a
 * final dish when the held container matches.
 */
package com.zallarex.cuisine.friteuse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.morecubic.port1201.Objets;
import com.zallarex.repas.MoreFoodCore;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Les recettes de friture, lues dans le dossier {@value #DOSSIER} des data packs. */
public final class Fritures extends SimpleJsonResourceReloadListener {

    public static final String DOSSIER = "morefood_friture";

    private static final Gson GSON = new GsonBuilder().create();

    /**
     * Both maps are replaced whole by immutable copies at the end of each reload and are never
     * mutated in place.
     */
    private static Map<ResourceLocation, Friture> parCru = Map.of();
    private static Map<ResourceLocation, Friture> parCuit = Map.of();

    public Fritures() {
        super(GSON, DOSSIER);
    }

    /** La friture d'un item cru, si une recette existe. */
    @Nullable
    public static Friture deCru(ItemStack pile) {
        // When m_41619_ is true the lookup is skipped and null is returned. Otherwise the stack's
        // item is resolved to its registry id and used as the map key.
        return pile.m_41619_() ? null : parCru.get(BuiltInRegistries.f_257033_.m_7981_(pile.m_41720_()));
    }

    /** La friture dont l'item est produit cuit. */
    @Nullable
    public static Friture deCuit(ItemStack pile) {
        return pile.m_41619_() ? null : parCuit.get(BuiltInRegistries.f_257033_.m_7981_(pile.m_41720_()));
    }

    protected void apply(Map<ResourceLocation, JsonElement> fichiers, ResourceManager ressources, ProfilerFiller profileur) {
        var crus = new HashMap<ResourceLocation, Friture>();
        var cuits = new HashMap<ResourceLocation, Friture>();
        // A decode error is logged with the file id. Only values that the decode yields reach the
        // maps.
        fichiers.forEach((id, json) -> Friture.CODEC.parse(JsonOps.INSTANCE, json)
                .resultOrPartial(erreur -> MoreFoodCore.LOGGER.warn("Friture {} illisible : {}", id, erreur))
                .ifPresent(f -> {
                    // If two files name the same raw id or the same cooked id, the file processed
                    // later overwrites the earlier one. The logged count is therefore the number
                    // of distinct raw ids, not the number of files.
                    crus.put(f.cru(), f);
                    cuits.put(f.cuit(), f);
                }));
        parCru = Map.copyOf(crus);
        parCuit = Map.copyOf(cuits);
        MoreFoodCore.LOGGER.info("{} fritures chargees", crus.size());
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> fichiers, ResourceManager ressources, ProfilerFiller profileur) {
        // The reload hook delegates everything to apply.
        apply(fichiers, ressources, profileur);
    }

    /**
     * Une cuisson en friteuse. {@code service} optionnel : contenant où l'item passe à la sortie de
     * la friture.
     */
    public record Friture(ResourceLocation cru, ResourceLocation cuit, Optional<Service> service) {

        /** {@code n} morceaux crus deviennent le même nombre de morceaux cuits. */
        public ItemStack frire(ItemStack cru, int n) {
            // If the cooked id has no registered item, the Optional is empty and
            // ItemStack.f_41583_ is returned instead of a cooked stack.
            Optional<Item> objet = BuiltInRegistries.f_257033_.m_6612_(cuit);
            return objet.map(o -> Objets.transmuteCopy(cru, o, n)).orElse(ItemStack.f_41583_);
        }

        /**
         * A recipe needs the ResourceLocation fields "cru" and "cuit". The "service" object may be
         * left out.
         */
        static final Codec<Friture> CODEC = RecordCodecBuilder.create(i -> i.group(
                ResourceLocation.f_135803_.fieldOf("cru").forGetter(Friture::cru),
                ResourceLocation.f_135803_.fieldOf("cuit").forGetter(Friture::cuit),
                Service.CODEC.optionalFieldOf("service").forGetter(Friture::service)
        ).apply(i, Friture::new));
    }

    /** Le récipient qui reçoit l'item sortant de friture, et le plat qui en résulte. */
    public record Service(ResourceLocation contenant, ResourceLocation plat, int morceaux) {

        /** Le récipient est-il correct ? */
        public boolean accepte(ItemStack tenu) {
            // Only an exact match between the held item's registry id and contenant counts;
            // morceaux plays no part here.
            return BuiltInRegistries.f_257033_.m_7981_(tenu.m_41720_()).equals(contenant);
        }

        /** L'item sorti de friture, transformé en plat final du service. */
        public ItemStack plat(ItemStack frit) {
            // The dish is always built with a count of 1, whatever morceaux says. An unregistered
            // plat id yields ItemStack.f_41583_.
            return BuiltInRegistries.f_257033_.m_6612_(plat)
                    .map(objet -> Objets.transmuteCopy(frit, objet, 1))
                    .orElse(ItemStack.f_41583_);
        }

        static final Codec<Service> CODEC = RecordCodecBuilder.create(i -> i.group(
                ResourceLocation.f_135803_.fieldOf("contenant").forGetter(Service::contenant),
                ResourceLocation.f_135803_.fieldOf("plat").forGetter(Service::plat),
                Codec.INT.optionalFieldOf("morceaux", 1).forGetter(Service::morceaux)
        ).apply(i, Service::new));
    }
}
