/*
 * Bridges the resource reload into the meal repertoire: the parent class reads every JSON file
 * under DOSSIER and hands them to apply, which turns each one back into text and replaces the
 * server repertoire's entire contents with that map.
 */
package com.zallarex.repas.serveur;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.zallarex.repas.donnees.Repertoire;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

/**
 * Charge les fichiers JSON du dossier {@code morefood_repas} et les remet au répertoire du serveur.
 */
public final class ChargeurRepas extends SimpleJsonResourceReloadListener
{
  public static final String DOSSIER = "morefood_repas";
  /**
   * A Gson with default settings, passed to the parent, which uses it to parse each file.
   */
  private static final Gson GSON = new GsonBuilder().create();

  public ChargeurRepas()
  {
    super(GSON, DOSSIER);
  }

  protected void apply(Map<ResourceLocation, JsonElement> fichiers, ResourceManager ressources,
                       ProfilerFiller profileur)
  {
    // A LinkedHashMap keeps the entries in the same order the incoming map gives them.
    final Map<ResourceLocation, String> sources = new LinkedHashMap<>();
    fichiers.forEach((id, json) -> sources.put(id, json.toString()));
    Repertoire.SERVEUR.remplacerTout(sources);
  }

  /**
   * Forwards to apply so that both entry points run the same replacement.
   */
  protected void m_5787_(Map<ResourceLocation, JsonElement> fichiers, ResourceManager ressources,
                         ProfilerFiller profileur)
  {
    apply(fichiers, ressources, profileur);
  }
}
