package com.zallarex.repas.client;

import com.zallarex.repas.donnees.Piste;
import com.zallarex.repas.donnees.Repas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * Etat instantane d'un repas anime: les matrices derivees de toutes les
 * pistes a un instant donne. Le dessin lit ces matrices, il n'y a rien a
 * interpreter au moment de rendre une image.
 */
public final class Scene {

	/** Matrice de chaque objet visible. */
	public final Map<String, Matrix4f> objets = new LinkedHashMap<>();
	/** Modele de chaque objet visible qui n'est pas tenu. */
	public final Map<String, ResourceLocation> modeles = new HashMap<>();
	/** Etat de chaque objet tenu visible. */
	public final Map<String, String> etatsTenus = new HashMap<>();

	/** Matrices des mains; l'identite quand le repas n'a pas de piste pour elles. */
	public final Matrix4f mainDroite = new Matrix4f();
	public final Matrix4f mainGauche = new Matrix4f();
	public boolean droiteVisible, gaucheVisible;

	/** Rotation de la camera du repas, en degres. */
	public float cameraX, cameraY, cameraZ;
	/** Champ de vision de la camera. */
	public float fov = 1f;

	/**
	 * Shared scratch pose: every Piste.evaluer call overwrites it, so each caller reads what it
	 * needs before the next evaluation.
	 */
	private final Piste.Pose pose = new Piste.Pose();
	/**
	 * Matrices already built during the current evaluer call, so an ancestor shared by several
	 * objects is computed only once.
	 */
	private final Map<String, Matrix4f> calculees = new HashMap<>();

	/**
	 * Calcule tout ce qui bouge a l'instant {@code t}. La matrice de chaque
	 * objet compose celles de tous ses ancetres.
	 */
	public Scene evaluer(Repas repas, float t) {
		// Cleared first so objects hidden or dropped since the previous instant no longer appear.
		objets.clear();
		modeles.clear();
		etatsTenus.clear();
		calculees.clear();
		// Hands come before objects, because matrice uses mainDroite and mainGauche as the base
		// for objects parented to a hand.
		droiteVisible = main(repas, "main_droite", t, mainDroite);
		gaucheVisible = main(repas, "main_gauche", t, mainGauche);
		Piste camera = repas.pistes.get("camera");
		Piste.Pose c = camera != null ? camera.evaluer(t, pose) : pose.neutre();
		cameraX = c.rx();
		cameraY = c.ry();
		cameraZ = c.rz();
		fov = c.fov();
		for (Repas.ObjetRepas objet : repas.objets.values()) {
			Matrix4f m = matrice(repas, objet, t);
			if (m != null) {
				if (visible(repas, objet, t)) {
					objets.put(objet.nom(), m);
					if (objet.tenu()) {
						etatsTenus.put(objet.nom(), repas.etatA(objet.nom(), t));
					} else {
						modeles.put(objet.nom(), objet.modele(repas.etatA(objet.nom(), t)));
					}
				}
			}
		}
		return this;
	}

	/** Modele d'un objet porte et sa matrice relative a la racine. */
	public record Porte(ResourceLocation modele, Matrix4f relative) {}

	/**
	 * Les objets visibles et non tenus qui descendent de {@code racine}, avec
	 * leur matrice relative a celle de la racine.
	 */
	public List<Porte> porteePar(Repas repas, String racine) {
		List<Porte> liste = new ArrayList<>();
		Matrix4f base = objets.get(racine);
		if (base == null) return liste;
		Matrix4f inverse = new Matrix4f(base).invert();
		for (Repas.ObjetRepas o : repas.objets.values()) {
			if (!objets.containsKey(o.nom()) || o.tenu() || !descendDe(repas, o, racine)) continue;
			liste.add(new Porte(modeles.get(o.nom()), new Matrix4f(inverse).mul(objets.get(o.nom()))));
		}
		return liste;
	}

	/**
	 * The object itself counts as a descendant. The walk ends only when a parent name is not an
	 * object, so parents must not form a cycle.
	 */
	private static boolean descendDe(Repas repas, Repas.ObjetRepas o, String racine) {
		do {
			if (o.nom().equals(racine)) return true;
			o = repas.objets.get(o.parent());
		} while (o != null);
		return false;
	}

	private boolean main(Repas repas, String nom, float t, Matrix4f dans) {
		Piste piste = repas.pistes.get(nom);
		if (piste == null) {
			dans.identity();
			return false;
		}
		Piste.Pose p = piste.evaluer(t, pose);
		// Track positions are in sixteenths: 8 becomes 0.5. The rotation turns about the hand's
		// own position.
		dans.translation(p.x() / 16f, p.y() / 16f, p.z() / 16f).rotate(rotation(p));
		return p.visible();
	}

	/** Un objet se voit si lui et tous ses ancetres n'ont pas ete laches et sont visibles. */
	private boolean visible(Repas repas, Repas.ObjetRepas objet, float t) {
		// Starts with the object itself. A dropped or hidden ancestor hides the whole subtree.
		for (Repas.ObjetRepas o = objet; o != null; o = repas.objets.get(o.parent())) {
			if (repas.lacheA(o.nom(), t)) return false;
			Piste piste = repas.pistes.get(o.nom());
			if (piste != null && !piste.evaluer(t, pose).visible()) return false;
		}
		return true;
	}

	/**
	 * Matrice monde d'un objet; les positions des pistes sont divisees par 16.
	 * On remonte les parents jusqu'a une main ou jusqu'a l'origine.
	 */
	private Matrix4f matrice(Repas repas, Repas.ObjetRepas objet, float t) {
		Matrix4f deja = calculees.get(objet.nom());
		if (deja != null) return deja;
		Piste piste = repas.pistes.get(objet.nom());
		Piste.Pose p = piste != null ? piste.evaluer(t, pose) : pose.neutre();
		// Everything needed from p is read before the recursive matrice call below, which
		// overwrites the shared pose.
		float x = p.x() / 16f, y = p.y() / 16f, z = p.z() / 16f;
		Quaternionf r = rotation(p);
		float echelle = objet.echelle() * p.echelle();
		Matrix4f m;
		String parent = objet.parent();
		if (repas.objets.containsKey(parent)) {
			// With a pivot of (8, 0, 8), the matrix moves to 0.5, 0, 0.5, rotates and scales
			// there, then moves back. With no rotation and a scale of 1, the pivot cancels out.
			Matrix4f base = matrice(repas, repas.objets.get(parent), t);
			float[] pivot = objet.pivot();
			// Rotation et echelle autour du pivot
			m = new Matrix4f(base)
					.translate(x + pivot[0] / 16f, y + pivot[1] / 16f, z + pivot[2] / 16f)
					.rotate(r)
					.scale(echelle)
					.translate(-pivot[0] / 16f, -pivot[1] / 16f, -pivot[2] / 16f);
		} else {
			// A parent that is not an object is either a hand name or the world origin.
			Matrix4f base = switch (parent) {
				case "main_droite" -> mainDroite;
				case "main_gauche" -> mainGauche;
				default -> new Matrix4f();
			};
			float[] ancre = ancre(objet);
			// Orientation propre de l'objet en degres, appliquee dans l'ordre Y, X, Z
			float[] o = objet.orientation();
			// The object's own orientation is applied after the track scale, then the anchor is
			// moved onto the parent origin.
			m = new Matrix4f(base)
					.translate(x, y, z)
					.rotate(r)
					.scale(echelle)
					.rotate(new Quaternionf().rotationYXZ(o[1] * ((float) Math.PI / 180), o[0] * ((float) Math.PI / 180), o[2] * ((float) Math.PI / 180)))
					.translate(-ancre[0] / 16f, -ancre[1] / 16f, -ancre[2] / 16f);
		}
		// The same instance is stored in objets, so callers must not modify it.
		calculees.put(objet.nom(), m);
		return m;
	}

	/**
	 * Le point de l'objet pose sur l'origine de son parent: l'ancre declaree,
	 * sinon zero pour un objet tenu, sinon un point tire des bornes du modele
	 * (le bas de la boite du cote de la main, ou son centre hors des mains).
	 */
	public static float[] ancre(Repas.ObjetRepas objet) {
		if (objet.ancre() != null) return objet.ancre();
		if (objet.tenu()) return new float[3];
		AABB b = ModelesRepas.bornes(objet.modele(objet.etat()));
		// (a + b) * 8 is the midpoint of the two bounds times 16: bounds 0.25 and 0.75 give 8.
		float milieuZ = (float) (b.f_82290_ + b.f_82293_) * 8f;
		return switch (objet.parent()) {
			case "main_droite" -> new float[]{(float) b.f_82288_ * 16f, (float) b.f_82289_ * 16f, milieuZ};
			case "main_gauche" -> new float[]{(float) b.f_82291_ * 16f, (float) b.f_82289_ * 16f, milieuZ};
			default -> new float[]{(float) (b.f_82288_ + b.f_82291_) * 8f, (float) (b.f_82289_ + b.f_82292_) * 8f, milieuZ};
		};
	}

	/**
	 * Pose angles are in degrees, converted to radians.
	 */
	static Quaternionf rotation(Piste.Pose p) {
		// Angles de la pose en degres, appliques dans l'ordre Y, X, Z
		return new Quaternionf().rotationYXZ(
				p.ry() * ((float) Math.PI / 180), p.rx() * ((float) Math.PI / 180), p.rz() * ((float) Math.PI / 180));
	}
}
