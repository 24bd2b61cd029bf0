package com.zallarex.repas.donnees;

import com.zallarex.repas.MoreFoodCore;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/**
 * Les animations connues : celles du serveur et celles du client.
 */
public final class Repertoire {

    /**
     * These are two separate instances; the client one is filled from SyncRepas packets.
     */
    public static final Repertoire SERVEUR = new Repertoire();
    public static final Repertoire CLIENT = new Repertoire();

    /**
     * TreeMap keeps ids sorted, so indexing and sources() both run in id order.
     */
    private final Map<ResourceLocation, Repas> repas = new TreeMap<>();
    private final Map<ResourceLocation, String> erreurs = new TreeMap<>();
    private Map<Item, Repas> parObjet = Map.of();
    private int version;

    /**
     * Remplace tout le jeu. Un fichier illisible ne tue que lui : les autres
     * continuent de servir, et l'erreur est gardée dans un coin.
     */
    public synchronized void remplacerTout(Map<ResourceLocation, String> sources) {
        // Clearing first means a file that now fails leaves no earlier version behind.
        repas.clear();
        erreurs.clear();
        sources.forEach(this::lireSansIndexer);
        indexer();
    }

    /** Ajoute ou remplace une animation à chaud. */
    public synchronized void remplacer(ResourceLocation id, String source) {
        lireSansIndexer(id, source);
        indexer();
    }

    private void lireSansIndexer(ResourceLocation id, String source) {
        try {
            // If reading throws, put never runs. Under remplacer, the previous version of this id
            // therefore keeps being served, with the new error recorded beside it.
            repas.put(id, Repas.lire(id, source));
            erreurs.remove(id);
        } catch (RuntimeException e) {
            String message = e.getMessage() != null ? e.getMessage() : e.toString();
            erreurs.put(id, message);
            MoreFoodCore.LOGGER.warn("Repas {} illisible : {}", id, message);
        }
    }

    private void indexer() {
        Map<Item, Repas> index = new HashMap<>();
        // Iteration follows id order, so when two repas name the same item, the one with the
        // greatest id wins.
        for (Repas r : repas.values()) {
            if (r.estUnGeste()) continue; // les gestes ne donnent rien a manger
            // A repas that fails this check stays reachable through get but gets no item mapping,
            // and an error is recorded for it.
            if (!BuiltInRegistries.f_257033_.m_7804_(r.objet)) {
                erreurs.put(r.id, "objet inconnu : " + r.objet);
                continue;
            }
            // Deux repas pour un objet : le dernier gagne, sans bruit.
            index.put(BuiltInRegistries.f_257033_.m_7745_(r.objet), r);
        }
        // The index is swapped in whole after it is built, never filled in place.
        parObjet = index;
        version++;
    }

    @Nullable
    public synchronized Repas get(ResourceLocation id) {
        return repas.get(id);
    }

    /** L'animation d'un item, ou {@code null} s'il n'en a pas. */
    @Nullable
    public Repas pourObjet(Item objet) {
        return parObjet.get(objet);
    }

    /** Toutes les sources, telles qu'ouvertes, pour les envoyer au client. */
    public synchronized Map<ResourceLocation, String> sources() {
        Map<ResourceLocation, String> s = new LinkedHashMap<>();
        repas.forEach((id, r) -> s.put(id, r.source));
        return s;
    }

    public synchronized Map<ResourceLocation, String> erreurs() {
        return Map.copyOf(erreurs);
    }

    public synchronized Iterable<ResourceLocation> ids() {
        // Returns a copy so callers can iterate over it outside the lock.
        return new TreeMap<>(repas).keySet();
    }

    /** Compte les réindexations. */
    public int version() {
        return version;
    }
}
