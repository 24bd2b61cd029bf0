package com.zallarex.repas.donnees;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Piste d'animation d'un objet: des cles dans le temps, chacune avec position,
 * rotation, fov, echelle et visibilite, interpolees par splines de Hermite.
 * Chaque cle porte la courbe avec laquelle on arrive sur elle.
 *
 * <p>Avant la premiere cle et apres la derniere, la valeur reste figee.
 */
public final class Piste {

	/** Indices des canaux. */
	static final int X = 0;
	/**
	 * Channel layout: 0 to 2 position, 3 to 5 rotation, 6 fov, 7 scale.
	 */
	static final int RX = 3;
	static final int FOV = 6, ECHELLE = 7;
	static final int CANAUX = 8;

	private final float[] temps;
	/** Valeurs des canaux a chaque cle. */
	private final float[][] valeurs;
	/** Une tangente par cle et par canal, calculee par Catmull-Rom. */
	private final float[][] tangentes;
	/** Courbe d'ARRIVEE a chaque cle; la premiere ne sert pas. */
	private final Courbe[] courbes;
	private final boolean[] visibles;

	private Piste(float[] temps, float[][] valeurs, Courbe[] courbes, boolean[] visibles) {
		this.temps = temps;
		this.valeurs = valeurs;
		this.courbes = courbes;
		this.visibles = visibles;
		// The first and last keys keep zero tangents, so the track starts and ends flat.
		this.tangentes = new float[temps.length][CANAUX];
		for (int i = 1; i < temps.length - 1; i++) {
			for (int c = 0; c < CANAUX; c++) {
				// Tangente nulle quand la valeur se maintient avec une cle voisine.
				float avant = valeurs[i - 1][c];
				float ici = valeurs[i][c];
				float apres = valeurs[i + 1][c];
				// A value held with a neighbour gets a flat tangent: values 0, 10, 10 give 0 at
				// the middle key, so there is no overshoot past 10.
				boolean maintien = ici == avant || ici == apres;
				// Catmull-Rom slope per unit of time: times 0, 1, 3 with values 0, 4, 8 give 8 /
				// 3.
				tangentes[i][c] = maintien ? 0f : ((apres - avant)
						/ (temps[i + 1] - temps[i - 1]));
			}
		}
	}

	public int nombreDeCles() {
		return temps.length;
	}

	public float tempsDeCle(int i) {
		return temps[i];
	}

	/** Remplit et renvoie {@code pose} avec l'etat de la piste a l'instant {@code t}. */
	public Pose evaluer(float t, Pose pose) {
		int n = temps.length;
		// A single key, or any instant at or before the first key, holds the first key's values.
		if (t <= temps[0] || n == 1) return pose.depuis(valeurs[0], visibles[0]);
		if (t >= temps[n - 1]) return pose.depuis(valeurs[n - 1], visibles[n - 1]);
		int i = 0;
		// Bornees par les tests au-dessus: n >= 2 et t dans ]temps[0], temps[n-1][
		while (temps[i + 1] <= t) i++;

		float t0 = temps[i], t1 = temps[i + 1];
		float h = t1 - t0;
		// The arrival curve of key i + 1 shapes the segment. h is always positive because lire
		// requires strictly increasing times.
		float s = courbes[i + 1].appliquer((t - t0) / h);

		float s2 = s * s, s3 = s2 * s;
		// Cubic Hermite basis. Tangents are per unit of time, so they are multiplied by h.
		float h00 = 2 * s3 - 3 * s2 + 1;
		float h10 = s3 - 2 * s2 + s;
		float h01 = -2 * s3 + 3 * s2;
		float h11 = s3 - s2;
		// A linear arrival goes straight from key to key, without the tangents.
		if (courbes[i + 1] == Courbe.LINEAIRE) { h00 = 1 - s; h10 = 0; h01 = s; h11 = 0; }

		float[] a = valeurs[i], b = valeurs[i + 1];
		float[] ma = tangentes[i], mb = tangentes[i + 1];
		for (int c = 0; c < CANAUX; c++) {
			// Rotation is interpolated as plain degrees, so going from 350 to 10 sweeps back
			// through 180.
			pose.canaux[c] = h00 * a[c] + h10 * h * ma[c] + h01 * b[c] + h11 * h * mb[c];
		}
		// Visibility is not interpolated: the earlier key's flag holds until the next key is
		// reached.
		pose.visible = visibles[i];
		return pose;
	}

	static Piste lire(JsonArray cles, String nom) {
		List<JsonObject> liste = new ArrayList<>();
		for (JsonElement e : cles) liste.add(e.getAsJsonObject());
		if (liste.isEmpty()) {
			throw new IllegalArgumentException("la piste " + nom + " n'a aucune cle");
		}
		int n = liste.size();
		float[] temps = new float[n];
		float[][] valeurs = new float[n][];
		Courbe[] courbes = new Courbe[n];
		boolean[] visibles = new boolean[n];
		// Before the first key, position and rotation are 0, and fov and scale are 1.
		float[] courant = {0, 0, 0, 0, 0, 0, 1, 1};
		boolean visible = true;
		float precedent = Float.NEGATIVE_INFINITY;
		for (int i = 0; i < n; i++) {
			JsonObject cle = liste.get(i);
			if (!cle.has("t"))
				throw new IllegalArgumentException(nom + ", cle " + (i + 1) + " : il manque t");
			temps[i] = cle.get("t").getAsFloat();
			// Equal times are rejected as well, which keeps every segment length above zero.
			if (temps[i] <= precedent)
				throw new IllegalArgumentException(nom + ", cle " + (i + 1) + " : t = "
						+ temps[i] + " ne vient pas apres la cle precedente");
			precedent = temps[i];
			// Une cle reprend les valeurs de la precedente pour ce qu'elle ne donne pas
			courant = courant.clone();
			lireVecteur(cle, "pos", courant, X, nom, i);
			lireVecteur(cle, "rot", courant, RX, nom, i);
			if (cle.has("fov")) courant[FOV] = cle.get("fov").getAsFloat();
			if (cle.has("echelle")) courant[ECHELLE] = cle.get("echelle").getAsFloat();
			if (cle.has("visible")) visible = cle.get("visible").getAsBoolean();
			valeurs[i] = courant;
			visibles[i] = visible;
			// The default is LISSE. The first key's curve is read but never used.
			courbes[i] = cle.has("courbe") ? Courbe.lire(cle.get("courbe").getAsString()) : Courbe.LISSE;
		}
		return new Piste(temps, valeurs, courbes, visibles);
	}

	private static void lireVecteur(JsonObject cle, String champ, float[] dans, int debut,
			String nom, int i) {
		if (!cle.has(champ)) return;
		JsonArray v = cle.getAsJsonArray(champ);
		if (v.size() != 3)
			throw new IllegalArgumentException(nom + ", cle " + (i + 1) + " : " + champ + " doit avoir 3 nombres");
		for (int k = 0; k < 3; k++) dans[debut + k] = v.get(k).getAsFloat();
	}

	/** Posture instantanee. Reutilisable: chaque evaluation l'ecrase. */
	public static final class Pose {
		final float[] canaux = new float[CANAUX];
		boolean visible = true;

		Pose depuis(float[] valeurs, boolean visible) {
			System.arraycopy(valeurs, 0, this.canaux, 0, CANAUX);
			this.visible = visible;
			return this;
		}

		public float x() { return canaux[X]; }
		public float y() { return canaux[1]; }
		public float z() { return canaux[2]; }
		public float rx() { return canaux[RX]; }
		public float ry() { return canaux[4]; }
		public float rz() { return canaux[5]; }
		public float fov() { return canaux[FOV]; }
		public float echelle() { return canaux[ECHELLE]; }
		public boolean visible() { return visible; }

		/** Canaux neutres (fov et echelle a 1), visible. */
		public Pose neutre() {
			// Allocates a fresh array of defaults on each call.
			depuis(new float[]{0, 0, 0, 0, 0, 0, 1, 1}, true);
			return this;
		}
	}
}
