/*
 * Loads grinding recipes from JSON data on each resource reload and answers which recipe, if any,
 * applies to a stack. Each file is decoded with the Mouture codec, failures are logged with the
 * file id, and the decoded list replaces the static one as a whole. de scans that list in order
 * and returns the first recipe whose input matches, so until the first reload the list is empty
 * and every lookup gives null.
 */
package com.zallarex.cuisine.moulin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.morecubic.port1201.Codecs;
import com.zallarex.repas.MoreFoodCore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Les recettes de mouture, lues dans les datapacks sous
 * {@code data/<ns>/morefood_mouture/*.json}. Une entrée donne une sortie et,
 * en option, un second produit.
 */
public final class Moutures extends SimpleJsonResourceReloadListener {

    public static final String DOSSIER = "morefood_mouture";

    /** Une couleur en "#RRGGBB", le # étant facultatif. */
    private static final Codec<Integer> COULEUR = Codec.STRING.comapFlatMap(texte -> {
        try {
            return DataResult.success(
                    0xff000000 | Integer.parseInt(texte.startsWith("#") ? texte.substring(1) : texte, 16));
        } catch (NumberFormatException e) {
            return DataResult.error(() -> "couleur illisible : " + texte);
        }
    }, c -> String.format("#%06X", c & 0xffffff));

    /**
     * Une mouture. {@code sortie} est le produit et {@code par_tournee} le
     * nombre d'entrées consommées par mouture ; {@code seconde}, optionnelle,
     * donne un second produit. {@code couleur} est optionnelle.
     */
    public record Mouture(Ingredient entree, int parTournee, ItemStack sortie,
                          Optional<ItemStack> seconde, Optional<Integer> couleur) {

        /**
         * par_tournee defaults to 1 when absent; seconde and couleur become empty Optionals when
         * absent.
         */
        static final Codec<Mouture> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codecs.INGREDIENT_NONEMPTY.fieldOf("entree").forGetter(Mouture::entree),
                Codec.INT.optionalFieldOf("par_tournee", 1).forGetter(Mouture::parTournee),
                Codecs.ITEM_STACK.fieldOf("sortie").forGetter(Mouture::sortie),
                Codecs.ITEM_STACK.optionalFieldOf("seconde").forGetter(Mouture::seconde),
                COULEUR.optionalFieldOf("couleur").forGetter(Mouture::couleur)
        ).apply(i, Mouture::new));
    }

    private static final Gson GSON = new GsonBuilder().create();
    /**
     * Shared by every caller and replaced as a whole on reload, never edited in place.
     */
    private static List<Mouture> toutes = List.of();

    public Moutures() {
        super(GSON, DOSSIER);
    }

    /** Mouture connue pour cette entrée, ou null. */
    public static Mouture de(ItemStack pile) {
        // An empty stack never matches.
        if (pile.m_41619_()) return null;
        // Checks recipes in list order; with two recipes accepting the same input, the one earlier
        // in the list wins.
        for (Mouture m : toutes) {
            if (m.entree().test(pile)) return m;
        }
        return null;
    }

    protected void apply(Map<ResourceLocation, JsonElement> fichiers, ResourceManager ressources,
                         ProfilerFiller profileur) {
        List<Mouture> lues = new ArrayList<>();
        // Decoding errors are logged with the file id; only a value the codec returns is added.
        fichiers.forEach((id, json) -> Mouture.CODEC.parse(JsonOps.INSTANCE, json)
                .resultOrPartial(erreur -> MoreFoodCore.LOGGER.warn("Mouture {} ignoree : {}", id, erreur))
                .ifPresent(lues::add));
        // An immutable copy is published in one assignment.
        toutes = List.copyOf(lues);
        MoreFoodCore.LOGGER.info("{} moutures chargees", lues.size());
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> fichiers, ResourceManager manager,
                           ProfilerFiller filler) {
        // The reload hook hands over to apply.
        apply(fichiers, manager, filler);
    }
}
