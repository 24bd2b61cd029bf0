/*
 * Watches the meal source folders named by a system property and reloads each created or modified
 * JSON file into the client and integrated server repositories while the game runs. At client
 * setup the property is split on semicolons, and each root's data/<namespace>/morefood_repas
 * folder is mapped to its namespace. A daemon watcher thread starts only if at least one such
 * folder exists. It blocks on a WatchService and passes each .json name to the reader, which
 * builds the id and hands the text to the game thread.
 */
package com.zallarex.repas.client;

import com.zallarex.repas.MoreFoodCore;
import com.zallarex.repas.donnees.Repertoire;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Modifier un {@code repas.json} et voir, sans relancer: les dossiers de
 * sources donnes par la propriete {@code morefood.sources} sont surveilles
 * et chaque repas modifie est relu.
 */
public final class SourcesDev {

	public static final String PROPRIETE = "morefood.sources";

	private SourcesDev() {}

	@SubscribeEvent
	static void auDemarrage(FMLClientSetupEvent evenement) {
		String sources = System.getProperty(PROPRIETE);
		// With no property or a blank value, nothing is watched and no thread starts.
		if (sources == null || sources.isBlank()) return;
		// Chaque espace de noms sous data/ peut avoir son dossier morefood_repas.
		Map<Path, String> dossiers = new HashMap<>();
		// Example: "a; b" gives the roots a and b after trimming; a root without a data folder is
		// skipped.
		for (String racine : sources.split(";")) {
			Path data = Path.of(racine.trim(), "data");
			if (!Files.isDirectory(data)) continue;
			// An unreadable data folder only logs a warning, and the other roots are still
			// scanned.
			try (Stream<Path> espaces = Files.list(data)) {
				espaces.forEach(espace -> {
					Path dossier = espace.resolve("morefood_repas");
					if (Files.isDirectory(dossier)) dossiers.put(dossier, espace.getFileName().toString());
				});
			} catch (IOException e) {
				MoreFoodCore.LOGGER.warn("Sources de repas illisibles : {}", data, e);
			}
		}
		if (dossiers.isEmpty()) return;

		Thread veilleur = new Thread(() -> veiller(dossiers), "MoreFood - rechargement a chaud");
		// As a daemon, the watcher never keeps the JVM alive at exit.
		veilleur.setDaemon(true);
		veilleur.start();
		MoreFoodCore.LOGGER.info("Rechargement a chaud des repas : {}", dossiers.keySet());
	}

	/** Relit chaque fichier .json cree ou modifie dans les dossiers surveilles. */
	private static void veiller(Map<Path, String> dossiers) {
		try (WatchService veille = Path.of(".").getFileSystem().newWatchService()) {
			Map<WatchKey, Path> cles = new HashMap<>();
			for (Path dossier : dossiers.keySet()) {
				// Only creations and modifications are registered, so deletions produce no event.
				cles.put(dossier.register(veille, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_MODIFY), dossier);
			}
			while (true) {
				WatchKey cle = veille.take();
				Thread.sleep(80);
				Path dossier = cles.get(cle);
				for (WatchEvent<?> e : cle.pollEvents()) {
					if (e.context() instanceof Path nom && nom.toString().endsWith(".json")) {
						relire(dossier.resolve(nom), dossiers.get(dossier));
					}
				}
				// Without reset the key queues no further events, and the folder would stop being
				// watched.
				cle.reset();
			}
		} catch (InterruptedException | ClosedWatchServiceException e) {
			Thread.currentThread().interrupt();
		} catch (IOException e) {
			MoreFoodCore.LOGGER.warn("Rechargement a chaud arrete", e);
		}
	}

	private static void relire(Path fichier, String espace) {
		final String texte;
		try {
			texte = Files.readString(fichier, StandardCharsets.UTF_8);
		} catch (IOException e) {
			return; // fichier illisible: ignore
		}
		String nom = fichier.getFileName().toString();
		// Example: soupe.json in namespace abc gives abc:soupe; only .json names reach here, so
		// the suffix is always present.
		ResourceLocation id = ResourceLocation.m_135820_(espace + ":" + nom.substring(0, nom.length() - ".json".length()));
		if (id == null) return; // nom invalide pour un id: ignore
		Minecraft jeu = Minecraft.m_91087_();
		// The repository is replaced on the client thread, not on the watcher thread.
		jeu.execute(() -> {
			Repertoire.CLIENT.remplacer(id, texte);
			// Le serveur integre, s'il tourne, relit aussi le repas
			MinecraftServer serveur = jeu.m_91092_();
			if (serveur != null) {
				// The server repository is only changed on the server's own thread.
				serveur.execute(() -> Repertoire.SERVEUR.remplacer(id, texte));
			}
			MoreFoodCore.LOGGER.info("Repas relu : {}", id);
		});
	}
}
