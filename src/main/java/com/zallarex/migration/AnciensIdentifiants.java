/*
 * Builds aliases from old registry identifiers to new ones. `enregistrer` reads every JSON table
 * listed in TABLES from the jar, merges them into one map per registry, and subscribes `poser` to
 * registry events. Each event then aliases the entries for its registry, skips targets whose
 * namespace is not installed, and logs both counts.
 */
package com.zallarex.migration;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.morecubic.port1201.Registres;
import com.zallarex.repas.MoreFoodCore;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Pose, registre par registre, les alias des anciens identifiants vers les
 * nouveaux, d’après les tables de migration du jar. Les cibles d’un mod
 * absent sont ignorées.
 */
public final class AnciensIdentifiants {
    /**
     * Tables are read in this order; when two tables map the same old identifier in one registry,
     * the later table's target replaces the earlier one.
     */
    private static final List<String> TABLES = List.of(
            "/migration/core_depuis_kebab.json",
            "/migration/core_depuis_pizza.json");

    /**
     * Registry key, then old identifier to new identifier, in insertion order.
     */
    private final Map<ResourceLocation, Map<ResourceLocation, ResourceLocation>> table;
    /**
     * Registries already aliased, so a repeated event for the same registry adds nothing.
     */
    private final Set<ResourceLocation> vus = new HashSet<>();

    private AnciensIdentifiants(Map<ResourceLocation, Map<ResourceLocation, ResourceLocation>> table) {
        this.table = table;
    }

    public static void enregistrer(IEventBus bus) {
        var migration = new AnciensIdentifiants(lire());
        // The table is read here, before any event fires; a missing or unreadable table throws at
        // this call.
        bus.addListener(EventPriority.HIGHEST, migration::poser);
    }

    private void poser(RegisterEvent evenement) {
        // Chaque registre n’est traité qu’une fois.
        ResourceLocation cle = evenement.getRegistryKey().m_135782_();
        Map<ResourceLocation, ResourceLocation> alias = table.get(cle);
        // A registry with no table entry returns before being marked as seen.
        if (alias == null || !vus.add(cle)) {
            return;
        }
        int poses = 0;
        int ignores = 0;
        for (var ligne : alias.entrySet()) {
            // Only the target's namespace is checked; the old identifier's namespace may belong to
            // an absent mod.
            if (!installe(ligne.getValue().m_135827_())) {
                ignores++;
                continue;
            }
            Registres.alias(evenement, ligne.getKey(), ligne.getValue());
            poses++;
        }
        MoreFoodCore.LOGGER.info("Migration : {} alias poses dans {}{}.", poses, cle,
                ignores == 0 ? "" : " (" + ignores + " vers un mod absent)");
    }

    private static boolean installe(String namespace) {
        // minecraft counts as installed without asking the mod list.
        return "minecraft".equals(namespace) || ModList.get().isLoaded(namespace);
    }

    private static Map<ResourceLocation, Map<ResourceLocation, ResourceLocation>> lire() {
        Map<ResourceLocation, Map<ResourceLocation, ResourceLocation>> table = new LinkedHashMap<>();
        for (String chemin : TABLES) {
            lire(chemin, table);
        }
        return table;
    }

    private static void lire(String chemin,
            Map<ResourceLocation, Map<ResourceLocation, ResourceLocation>> table) {
        try (InputStream flux = AnciensIdentifiants.class.getResourceAsStream(chemin)) {
            if (flux == null) {
                throw new IllegalStateException("table de migration absente du jar : " + chemin);
            }
            try (Reader lecteur = new InputStreamReader(flux, StandardCharsets.UTF_8)) {
                JsonObject registres = JsonParser.parseReader(lecteur).getAsJsonObject()
                        .getAsJsonObject("registries");
                for (var registre : registres.entrySet()) {
                    // computeIfAbsent shares one inner map per registry across tables, so two
                    // files that both list a registry merge into it.
                    Map<ResourceLocation, ResourceLocation> lignes = table.computeIfAbsent(
                            new ResourceLocation(registre.getKey()), cle -> new LinkedHashMap<>());
                    for (var ligne : registre.getValue().getAsJsonObject().entrySet()) {
                        lignes.put(new ResourceLocation(ligne.getKey()),
                                new ResourceLocation(ligne.getValue().getAsString()));
                    }
                }
            }
        } catch (IOException echec) {
            throw new IllegalStateException("table de migration illisible : " + chemin, echec);
        }
    }
}
