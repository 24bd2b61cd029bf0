package com.zallarex.cuisine;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.morecubic.port1201.Codecs;
import com.zallarex.repas.MoreFoodCore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Les découpes lues dans les données, indexées par l'objet découpé. Une découpe est une suite
 * d'étapes : le modèle à montrer, ce qui est donné, et ce que devient l'objet.
 */
public final class Decoupes extends SimpleJsonResourceReloadListener {

    public static final String DOSSIER = "morefood_decoupe";

    /** Une étape : le modèle à montrer, ce qui est donné, et ce que devient l'objet. */
    public record Etape(Optional<ResourceLocation> modele, Optional<ItemStack> donne,
                        Optional<ItemStack> devient) {
        /**
         * Every field is optional, so an empty object is a valid step that shows, gives and
         * changes nothing.
         */
        static final Codec<Etape> CODEC = RecordCodecBuilder.create(i -> i.group(
                ResourceLocation.f_135803_.optionalFieldOf("modele").forGetter(Etape::modele),
                Codecs.ITEM_STACK.optionalFieldOf("donne").forGetter(Etape::donne),
                Codecs.ITEM_STACK.optionalFieldOf("devient").forGetter(Etape::devient)
        ).apply(i, Etape::new));
    }

    /** Une découpe : l'objet concerné et ses étapes dans l'ordre. */
    public record Decoupe(Item objet, List<Etape> etapes) {
        static final Codec<Decoupe> CODEC = RecordCodecBuilder.create(i -> i.group(
                BuiltInRegistries.f_257033_.m_194605_().fieldOf("objet")
                        .forGetter(Decoupe::objet),
                Etape.CODEC.listOf().fieldOf("etapes").forGetter(Decoupe::etapes)
        ).apply(i, Decoupe::new));

        /** Le modèle à montrer à cette étape, s'il y en a un. */
        public ResourceLocation modele(int n) {
            // An out-of-range n, negative included, gives null, the same as a step without modele.
            return n >= 0 && n < etapes.size() ? etapes.get(n).modele().orElse(null) : null;
        }
    }

    private static final Gson GSON = new GsonBuilder().create();
    /**
     * Empty until the first apply. It is only ever replaced as a whole, never changed in place.
     */
    private static Map<Item, Decoupe> parObjet = Map.of();

    public Decoupes() {
        super(GSON, DOSSIER);
    }

    public static Decoupe de(ItemStack pile) {
        // An empty stack, or an item with no découpe, gives null.
        return pile.m_41619_() ? null : parObjet.get(pile.m_41720_());
    }

    protected void apply(Map<ResourceLocation, JsonElement> fichiers, ResourceManager ressources,
                         ProfilerFiller profileur) {
        Map<Item, Decoupe> lues = new HashMap<>();
        // An unreadable file is logged and skipped, and the others still load. When two files name
        // the same objet, the one visited last in the given map wins.
        fichiers.forEach((id, json) -> Decoupe.CODEC.parse(JsonOps.INSTANCE, json)
                .resultOrPartial(erreur -> MoreFoodCore.LOGGER.warn(
                        "Decoupe {} illisible : {}", id, erreur))
                .ifPresent(d -> lues.put(d.objet(), d)));
        // The immutable copy is built before it replaces parObjet.
        parObjet = Map.copyOf(lues);
        MoreFoodCore.LOGGER.info("{} decoupes chargees", lues.size());
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> fichiers, ResourceManager manager, ProfilerFiller filler) {
        apply(fichiers, manager, filler);
    }
}
