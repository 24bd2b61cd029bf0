package com.zallarex.repas.client;

import com.google.gson.JsonArray;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.zallarex.repas.donnees.Repas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Les fils du fromage : des chaînes de noeuds simulées par intégration de
 * Verlet, tendues entre un point d'un objet et la bouche, ou un point d'un
 * autre objet si un `vers` est donné.
 *
 * Un fil trop long ou trop aminci casse à son tirant le plus mince ; les deux
 * morceaux, tenus chacun d'un seul côté, se rétractent puis disparaissent au
 * bout de leur durée de vie. La scène fournit la matrice de chaque objet, au
 * dessin comme à la physique.
 */
public final class FilsFromage {

    static final int NOEUDS = 10;
    /**
     * 240 substeps per second of simulated time.
     */
    private static final float PAS = 1f / 240f;
    private static final float GRAVITE = 40f;
    /** Amortissement, en 1/s : la vitesse est multipliée par {@code e^(-AMORTI·dt)} à chaque pas. */
    private static final float AMORTI = 3f;
    /** Vitesse à laquelle un tirant trop tendu s'allonge, rapportée à
     *  l'amincissement de sa section. */
    private static final float FLUX = 14f;
    /** Étirement toléré avant que la longueur de repos d'un tirant ne s'allonge. */
    private static final float ELASTIQUE = 0.04f;
    /** Fraction du rayon initial sous laquelle le fil casse. */
    private static final float RUPTURE = 0.3f;
    private static final float RETRAIT = 3f;
    /** Secondes de vie du morceau resté accroché à l'objet après une rupture. */
    private static final float VIE_OBJET = 0.6f;
    /** Et du morceau resté du côté de la bouche. */
    private static final float VIE_BOUCHE = 0.2f;
    /**
     * Constraint passes per substep; more passes make the fil stiffer.
     */
    private static final int ITERATIONS = 6;
    /** Position de la bouche, en pixels, quand l'événement n'en donne pas. */
    private static final float[] BOUCHE = {0f, -2.6f, -1f};
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("morefood_core", "textures/repas/fil_fromage.png");

    private final List<Fil> fils = new ArrayList<>();
    private final RandomSource hasard = RandomSource.m_216327_();
    /**
     * -1 means no time has been seen yet.
     */
    private float dernier = -1f;

    /**
     * Pose jusqu'à `nombre` fils depuis `points` ({@code [[x,y,z],...]} en
     * pixels dans le repère de l'objet), répartis régulièrement ; chaque fil
     * tire au hasard son rayon et sa longueur de rupture.
     */
    void ajouter(Repas.Evenement e, int nombre, Scene scene) {
        String objet = e.objetVise();
        Matrix4f m = objet != null ? scene.objets.get(objet) : null;
        // No fil is added when the object is missing, when nombre ≤ 0, or when there are no
        // points.
        if (m == null || nombre <= 0 || !e.donnees().has("points")) return;
        JsonArray points = e.donnees().getAsJsonArray("points");
        float[] bouche = e.vecteur("bouche");
        Vector3f b = bouche != null
                ? new Vector3f(bouche[0], bouche[1], bouche[2])
                : new Vector3f(BOUCHE[0], BOUCHE[1], BOUCHE[2]);
        float epaisseur = e.nombre("epaisseur", 0.2f);
        // Without rupture, the maximum length is drawn between 3 and 8 px.
        float[] rupture = e.donnees().has("rupture") ? paire(e.donnees().getAsJsonArray("rupture")) : new float[]{3f, 8f};
        ResourceLocation texture = e.donnees().has("texture")
                ? new ResourceLocation(e.texte("texture")) : TEXTURE;
        /** Le fil peut aboutir sur un autre objet que la bouche. */
        String vers = e.donnees().has("vers") ? e.texte("vers") : null;
        Matrix4f mv = vers != null ? scene.objets.get(vers) : null;
        /** Objet d'arrivée absent de la scène : aucun fil. */
        if (vers != null && mv == null) return;
        JsonArray pointsVers = e.donnees().has("points_vers")
                ? e.donnees().getAsJsonArray("points_vers") : null;
        int n = Math.min(nombre, points.size());
        for (int i = 0; i < n; i++) {
            // Spreads the chosen points evenly over the list. With 10 points and n = 4, k is 0, 2,
            // 5, 7.
            int k = n < points.size() ? i * points.size() / n : i;
            JsonArray p = points.get(k).getAsJsonArray();
            Vector3f local = new Vector3f(p.get(0).getAsFloat(), p.get(1).getAsFloat(), p.get(2).getAsFloat());
            Vector3f a = enPixels(m, local);
            Vector3f localVers = null;
            if (mv != null) {
                // An index past the end of points_vers reuses its last entry. Without points_vers,
                // the fil ends at the origin of the target object.
                JsonArray q = pointsVers != null ? pointsVers.get(Math.min(k, pointsVers.size() - 1)).getAsJsonArray() : null;
                localVers = q != null ? new Vector3f(q.get(0).getAsFloat(), q.get(1).getAsFloat(), q.get(2).getAsFloat()) : new Vector3f();
                // With a target object, b is recomputed for each fil. Otherwise every fil shares
                // the same mouth position.
                b = enPixels(mv, localVers);
            }
            // Example: for epaisseur 0.2, the radius falls between 0.06 and 0.14 px.
            float rayon = epaisseur / 2 * Mth.m_216267_(hasard, 0.6f, 1.4f);
            float plafond = Mth.m_216267_(hasard, rupture[0], rupture[1]);
            Fil fil = new Fil(objet, local, a, b, rayon, plafond, hasard);
            fil.vers = vers;
            fil.pointVers = localVers;
            fil.texture = texture;
            fils.add(fil);
        }
    }

    /** Avance la physique jusqu'au temps `t`, en sous-pas d'environ {@link #PAS} ;
     *  un temps qui recule vide les fils. */
    void avancer(Scene scene, float t) {
        // Time going back clears all fils. When there are no fils, only the time is recorded.
        if (t < dernier || fils.isEmpty()) {
            if (t < dernier) fils.clear();
            dernier = t;
            return;
        }
        // dt is capped at 0.1 s, so a long pause gives at most round(0.1 × 240) = 24 substeps
        // instead of a burst.
        float dt = Math.min(t - dernier, 0.1f);
        dernier = t;
        if (dt <= 0) return;
        Vector3f g = gravite();
        // At least one substep. For dt = 1/60 there are 4 substeps of h = 1/240.
        int n = Math.max(1, Math.round(dt / PAS));
        float h = dt / n;
        for (int k = 0; k < n; k++) {
            List<Fil> suite = new ArrayList<>(fils.size());
            for (Fil f : fils) {
                Matrix4f m = scene.objets.get(f.objet);
                // A fil whose object has left the scene is not carried into suite, so it
                // disappears.
                if (m == null) continue;
                /** S'il s'accroche à un autre objet, sa bouche bouge aussi. */
                if (f.vers != null) {
                    Matrix4f mv = scene.objets.get(f.vers);
                    if (mv == null) continue;
                    f.bouche = enPixels(mv, f.pointVers);
                }
                f.pas(h, enPixels(m, f.point), g);
                /** Un morceau issu d'une rupture disparaît au bout de sa durée de vie. */
                if (f.age >= 0) {
                    f.age += h;
                    // Aging runs after the step, so a piece gets its last step in the substep
                    // where it expires.
                    if (f.age >= f.vie) continue;
                }
                Fil[] moities = f.casser();
                if (moities == null) {
                    suite.add(f);
                } else {
                    for (Fil moitie : moities) {
                        if (moitie != null) suite.add(moitie);
                    }
                }
            }
            // The list is rebuilt on every substep, so pieces from a break are stepped in the
            // following substeps.
            fils.clear();
            fils.addAll(suite);
        }
    }

    void vider() { fils.clear(); dernier = -1f; }

    /**
     * Dessine chaque fil comme un ruban tourné vers la caméra, large du rayon
     * de chaque noeud, et qui s'estompe en fin de vie.
     */
    void dessiner(PoseStack pile, MultiBufferSource tampons, int lumiere, Map<String, Matrix4f> objetsVisibles) {
        if (fils.isEmpty()) return;
        PoseStack.Pose pose = pile.m_85850_();
        for (Fil f : fils) {
            /** Le fil ne se dessine que si son objet est visible. */
            if (!objetsVisibles.containsKey(f.objet)) continue;
            VertexConsumer vc = tampons.m_6299_(RenderType.m_110473_(f.texture));
            int m = f.p.length;
            float[] r = f.rayonsAuxNoeuds();
            /** Demi-largeur du ruban : perpendiculaire à la tangente et à la
             *  direction de la caméra, placée à l'origine. */
            Vector3f[] cotes = new Vector3f[m];
            for (int i = 0; i < m; i++) {
                Vector3f tg = new Vector3f(f.p[Math.min(i + 1, m - 1)])
                        .sub(f.p[Math.max(i - 1, 0)]);
                // The camera sits at the origin, so -p points toward it. The cross product gives a
                // width perpendicular to both the tangent and the view.
                Vector3f s = tg.cross(new Vector3f(f.p[i]).negate());
                float l = s.length();
                // A degenerate tangent or a node at the camera gives zero width instead of a
                // division by zero.
                cotes[i] = l > 1e-6f ? s.mul(r[i] / l) : new Vector3f();
            }
            // Broken pieces fade linearly from 255 to 0 over vie.
            int alpha = (int) (255 * (f.age < 0 ? 1f : Mth.m_14036_(1f - f.age / f.vie, 0f, 1f)));
            for (int i = 0; i < m - 1; i++) {
                float v0 = (float) i / (m - 1);
                float v1 = (float) (i + 1) / (m - 1);
                sommet(vc, pose, f.p[i], cotes[i], -1, 0f, v0, alpha, lumiere);
                sommet(vc, pose, f.p[i], cotes[i], 1, 1f, v0, alpha, lumiere);
                sommet(vc, pose, f.p[i + 1], cotes[i + 1], 1, 1f, v1, alpha, lumiere);
                sommet(vc, pose, f.p[i + 1], cotes[i + 1], -1, 0f, v1, alpha, lumiere);
            }
        }
    }

    private static void sommet(VertexConsumer vc, PoseStack.Pose pose, Vector3f p,
                               Vector3f cote, int signe, float u, float v, int alpha, int lumiere) {
        // Positions are in pixels; dividing by 16 gives the block units of the pose matrix.
        float x = (p.x + signe * cote.x) / 16f;
        float y = (p.y + signe * cote.y) / 16f;
        float z = (p.z + signe * cote.z) / 16f;
        vc.m_252986_(pose.m_252922_(), x, y, z)
                .m_6122_(255, 255, 255, alpha)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(lumiere)
                .m_252939_(pose.m_252943_(), 0f, 0f, 1f)
                .m_5752_();
    }

    /** La gravité dans le repère de la caméra, selon son tangage, en pixels/s². */
    private static Vector3f gravite() {
        // Converts pitch from degrees to radians. At pitch 0 gravity is (0, -40, 0); at 90 it is
        // (0, 0, -40).
        float tangage = Minecraft.m_91087_().f_91063_.m_109153_().m_90589_() * 0.017453292F;
        return new Vector3f(0, -Mth.m_14089_(tangage), -Mth.m_14031_(tangage)).mul(GRAVITE);
    }

    private static Vector3f enPixels(Matrix4f m, Vector3f localPixels) {
        // Object matrices work in block units, so pixels are converted to blocks, transformed,
        // then converted back.
        return m.transformPosition(new Vector3f(localPixels).div(16f), new Vector3f()).mul(16f);
    }

    private static float[] paire(JsonArray a) {
        return new float[]{a.get(0).getAsFloat(), a.get(1).getAsFloat()};
    }

    /**
     * Un fil : des noeuds reliés par des tirants. Chaque tirant a sa longueur
     * de repos et son volume de fil ; un tirant trop étiré s'allonge en
     * s'amincissant. Quand le tirant le plus mince devient trop fin, ou que le
     * fil devient trop long, le fil se sépare en deux morceaux.
     */
    private static final class Fil {
        final String objet;
        /** Le point accroché dans le repère de l'objet : on en re-déduit la
         *  position monde à chaque pas, donc le fil suit un morceau qui bouge. */
        final Vector3f point;
        Vector3f[] p, prec;
        float[] repos, volume;
        final float r0, plafond;
        boolean tenuObjet = true, tenuBouche = true;
        /** Le point d'arrivée : la bouche, ou le point `pointVers` de l'objet `vers`. */
        Vector3f bouche;
        /** L'objet d'arrivée, s'il y en a un. */
        String vers;
        Vector3f pointVers;
        ResourceLocation texture = TEXTURE;
        /** <0 : le fil tient toujours. Sinon, les secondes écoulées depuis la
         *  rupture qui l'a produit. */
        float age = -1;
        float vie = VIE_OBJET;

        Fil(String objet, Vector3f point, Vector3f a, Vector3f b, float rayon, float plafond, RandomSource hasard) {
            this.objet = objet;
            this.point = point;
            this.r0 = rayon;
            this.plafond = plafond;
            this.bouche = new Vector3f(b);
            p = new Vector3f[NOEUDS];
            prec = new Vector3f[NOEUDS];
            for (int i = 0; i < NOEUDS; i++) {
                p[i] = new Vector3f(a).lerp(b, (float) i / (NOEUDS - 1));
                // prec equal to p means each node starts at rest.
                prec[i] = new Vector3f(p[i]);
            }
            /** Longueur de repos initiale : l'écart réparti entre les tirants,
             *  avec un minimum de 0.3 pixel au total. */
            float l0 = Math.max(a.distance(b), 0.3f) / (NOEUDS - 1);
            repos = new float[NOEUDS - 1];
            volume = new float[NOEUDS - 1];
            for (int i = 0; i < NOEUDS - 1; i++) {
                repos[i] = l0;
                // The random factor makes tirants unequal, so the thinnest one, where the fil
                // breaks, varies between fils.
                volume[i] = (float) Math.PI * rayon * rayon * l0
                        * Mth.m_216267_(hasard, 0.7f, 1.3f);
            }
        }

        private Fil(Fil de, int debut, int fin, boolean coteObjet) {
            this.objet = de.objet;
            this.point = de.point;
            this.r0 = de.r0;
            this.plafond = de.plafond;
            // The piece shares the same bouche vector as the fil it came from.
            this.bouche = de.bouche;
            this.vers = de.vers;
            this.pointVers = de.pointVers;
            this.texture = de.texture;
            p = new Vector3f[fin - debut];
            prec = new Vector3f[fin - debut];
            for (int i = debut; i < fin; i++) {
                p[i - debut] = new Vector3f(de.p[i]);
                prec[i - debut] = new Vector3f(de.prec[i]);
            }
            // Nodes debut..fin-1 are joined by tirants debut..fin-2; copyOfRange excludes its end
            // index.
            repos = Arrays.copyOfRange(de.repos, debut, fin - 1);
            volume = Arrays.copyOfRange(de.volume, debut, fin - 1);
            this.tenuObjet = coteObjet;
            this.tenuBouche = !coteObjet;
            /** Morceau issu d'une rupture : tenu d'un seul côté, il s'efface au bout de `vie`. */
            this.age = 0;
            this.vie = coteObjet ? VIE_OBJET : VIE_BOUCHE;
        }

        void pas(float dt, Vector3f a, Vector3f g) {
            int m = p.length;
            /** Verlet amorti, plus la gravité. */
            float garde = (float) Math.exp(-AMORTI * dt);
            for (int i = 0; i < m; i++) {
                Vector3f v = new Vector3f(p[i]).sub(prec[i]).mul(garde);
                prec[i].set(p[i]);
                p[i].add(v).add(g.x * dt * dt, g.y * dt * dt, g.z * dt * dt);
            }
            // Held ends are reset after integration, so they follow the object or the mouth
            // exactly.
            if (tenuObjet) p[0].set(a);
            if (tenuBouche) p[m - 1].set(bouche);
            /** Un tirant étiré au-delà de l'élasticité s'allonge, d'autant plus
             *  vite que sa section s'est amincie. */
            float a0 = (float) Math.PI * r0 * r0;
            for (int i = 0; i < m - 1; i++) {
                // A floor of 1e-4 keeps volume / d finite when two nodes coincide.
                float d = Math.max(p[i].distance(p[i + 1]), 1e-4f);
                float limite = repos[i] * (1 + ELASTIQUE);
                if (d > limite) {
                    // Volume stays fixed while the length grows, so section = volume / d.
                    // Stretching a tirant therefore thins it.
                    float section = volume[i] / d;
                    // The growth factor grows as the section thins. With section equal to a0 and
                    // dt = 1/240 it is 14/240 ≈ 0.058 of the excess; it is capped at 1, so rest
                    // length never overshoots the current length.
                    repos[i] += (d - limite) * Math.min(1f, FLUX * dt * a0 / section);
                }
                /** Un morceau détaché se rétracte. */
                if (age >= 0) repos[i] = Math.max(repos[i] * (float) Math.exp(-RETRAIT * dt), 0.02f);
            }
            /** Contraintes de longueur : un tirant ne dépasse pas sa longueur de
             *  repos ; les bouts tenus ne bougent pas. */
            for (int it = 0; it < ITERATIONS; it++) {
                for (int i = 0; i < m - 1; i++) {
                    float wi = masse(i), wj = masse(i + 1);
                    float w = wi + wj;
                    // Both ends are held, so neither node can move.
                    if (w == 0) continue;
                    Vector3f e = new Vector3f(p[i + 1]).sub(p[i]);
                    float l = e.length();
                    // Constraints only pull nodes together. A tirant shorter than its rest length
                    // is left slack, so the fil can sag.
                    if (l <= repos[i] || l < 1e-6f) continue;
                    // The correction is shared by inverse mass. With one end held, the free node
                    // takes the whole correction.
                    e.mul((l - repos[i]) / l / w);
                    p[i].add(e.x * wi, e.y * wi, e.z * wi);
                    p[i + 1].sub(e.x * wj, e.y * wj, e.z * wj);
                }
            }
        }

        /** Masse inverse d'un noeud : 0 pour un bout tenu, 1 sinon. */
        private float masse(int i) {
            // && binds tighter than ||, so each end is tested with its own held flag.
            return i == 0 && tenuObjet || i == p.length - 1 && tenuBouche ? 0 : 1;
        }

        Fil[] casser() {
            // A piece from an earlier break never breaks again; it only retracts and expires.
            if (age >= 0) return null;
            /** Le col est le tirant le plus mince ; le fil y casse si son rayon
             *  passe sous RUPTURE du rayon initial ou si la longueur totale
             *  dépasse le plafond. */
            int col = 0;
            float min = Float.MAX_VALUE, total = 0;
            for (int i = 0; i < p.length - 1; i++) {
                float d = Math.max(p[i].distance(p[i + 1]), 1e-4f);
                total += d;
                // Radius of a cylinder of this volume and length: r = sqrt(V / (π·d)).
                float r = (float) Math.sqrt(volume[i] / ((float) Math.PI * d));
                if (r < min) { min = r; col = i; }
            }
            if (min >= RUPTURE * r0 && total <= plafond) return null;
            // The fil splits at the tirant col, which is dropped. Nodes 0..col stay held by the
            // object and col+1..end stay held by the mouth. A piece of a single node would have no
            // tirant, so it becomes null.
            return new Fil[]{
                    col + 1 >= 2 ? new Fil(this, 0, col + 1, true) : null,
                    p.length - col - 1 >= 2 ? new Fil(this, col + 1, p.length, false) : null
            };
        }

        /** Le rayon sur chaque noeud — la moyenne des rayons des deux tirants
         *  qui s'y rejoignent. */
        float[] rayonsAuxNoeuds() {
            int m = p.length;
            float[] seg = new float[m - 1];
            for (int i = 0; i < m - 1; i++) {
                float d = Math.max(p[i].distance(p[i + 1]), 1e-4f);
                seg[i] = (float) Math.sqrt(volume[i] / ((float) Math.PI * d));
            }
            float[] r = new float[m];
            // End nodes take the radius of their only tirant. This needs at least two nodes, which
            // every fil and piece has.
            r[0] = seg[0];
            r[m - 1] = seg[m - 2];
            for (int i = 1; i < m - 1; i++) r[i] = (seg[i - 1] + seg[i]) / 2;
            return r;
        }
    }
}
