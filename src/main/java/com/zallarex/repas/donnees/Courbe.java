package com.zallarex.repas.donnees;

import java.util.Locale;

import net.minecraft.util.Mth;

/**
 * Comment aller d'une cle a la suivante: la deformation de l'avancement dans
 * un segment.
 */
public enum Courbe {

	/**
	 * Avancement inchange: la piste passe par chaque cle en suivant ses
	 * tangentes de Catmull-Rom.
	 */
	LISSE {
		@Override public float appliquer(float u) { return u; }
	},
	/** Avancement inchange, en ligne droite d'une cle a l'autre (Piste laisse les tangentes). */
	LINEAIRE {
		@Override public float appliquer(float u) { return u; }
	},

	ENTREE {
		// Slow start: u = 0.5 gives 0.125.
		@Override public float appliquer(float u) { return u * u * u; }
	},
	SORTIE {
		// Mirror of ENTREE: u = 0.5 gives 0.875.
		@Override public float appliquer(float u) {
			float inverse = 1f - u;
			return 1f - inverse * inverse * inverse;
		}
	},
	ENTREE_SORTIE {
		@Override public float appliquer(float u) {
			// Both halves meet at u = 0.5 with the value 0.5.
			return u < 0.5f
					? 4f * u * u * u
					: 1f - (float) Math.pow(-2f * u + 2f, 3) / 2f;
		}
	},

	// L'anticipation passe d'abord sous zero, le depassement va au-dela de un.
	ANTICIPATION {
		@Override public float appliquer(float u) {
			// Dips to about -0.053 near u = 0.36, then reaches 1 at u = 1.
			return 2.2f * u * u * u - ELAN * u * u;
		}
	},
	DEPASSEMENT {
		@Override public float appliquer(float u) {
			float v = u - 1f;
			// Mirror of ANTICIPATION: 0 at u = 0, rises above 1, then settles at 1.
			return 1f + 2.2f * v * v * v + ELAN * v * v;
		}
	},
	ANTICIPATION_DEPASSEMENT {
		@Override public float appliquer(float u) {
			// Both branches give 0.5 at u = 0.5, so the curve is continuous.
			float c = 1.83f;
			return u < 0.5f
					? (float) (Math.pow(2f * u, 2) * ((c + 1f) * 2f * u - c)) / 2f
					: (float) (Math.pow(2f * u - 2f, 2) * ((c + 1f) * (u * 2f - 2f) + c) + 2f) / 2f;
		}
	},

	RESSORT {
		@Override public float appliquer(float u) {
			// Inputs at or beyond the ends are clamped, so the spring gives exactly 0 and 1 there.
			if (u <= 0f || u >= 1f) return Mth.m_14036_(u, 0f, 1f);
			return 1f - (float) (Math.exp(-6.0 * u) * Math.cos(u * 3.5 * Math.PI));
		}
	},
	SINUS {
		@Override public float appliquer(float u) {
			// Cosine ease: 0 at u = 0, 0.5 at u = 0.5, 1 at u = 1.
			return (1f - Mth.m_14089_(u * (float) Math.PI)) / 2f;
		}
	};

	/**
	 * u dans [0, 1] d'un segment, retourne le u deforme. Certaines courbes
	 * sortent de [0, 1] en chemin.
	 */
	public abstract float appliquer(float u);

	public static Courbe lire(String nom) {
		try {
			// Case-insensitive, and Locale.ROOT keeps the uppercasing independent of the system
			// language.
			return Courbe.valueOf(nom.toUpperCase(Locale.ROOT));
		} catch (IllegalArgumentException e) {
			throw new IllegalArgumentException("courbe inconnue : " + nom);
		}
	}

	private static final float ELAN = 1.2f;
}
