package com.zallarex.repas.donnees;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/**
 * Une animation de repas, lue depuis son JSON : des pistes par cible, des objets et des événements.
 *
 * <p>Une piste vise une main, la caméra ({@value #CAMERA}), ou un des objets déclarés
 * (section {@code objets}). Chaque objet a pour parent une main, la caméra ou un autre objet.</p>
 *
 * <p>Un repas sans {@code objet} est un <i>geste</i>.</p>
 */
public final class Repas {

    /** Cible réservée : la main droite. */
    public static final String MAIN_DROITE = "main_droite";
    public static final String MAIN_GAUCHE = "main_gauche";
    /** Cible réservée : la caméra. */
    public static final String CAMERA = "camera";

    public final ResourceLocation id;

    /**
     * L'objet que ce repas mange, ou {@code null} pour un geste (voir {@link #estUnGeste()}).
     */
    @Nullable
    public final ResourceLocation objet;
    /** Les points rendus au lecteur (0 si absents ou pris de l'objet). */
    public final int nourriture;
    /** La saturation rendue au lecteur (0 si absente). */
    public final float saturation;
    /**
     * {@code nourriture: objet} : les points rendus sont ceux de l'objet lui-même.
     * Exclusif avec un nombre explicite.
     */
    public final boolean nourritureDeLObjet;
    public final boolean toujours;
    /**
     * {@code en_marchant: true} : le lecteur peut bouger pendant le repas.
     * Ce drapeau n'a d'effet que pour un geste (sans {@code objet}) : un repas-objet se mange
     * toujours en marchant.
     */
    private final boolean enMarchant;

    /** Les effets déclarés. */
    public final List<Effet> effets;

    public final float duree;
    /** L'instant du premier événement {@code fin}, sinon {@link #duree}. */
    public final float fin;
    /** Le cadre déclaré (deux ou trois nombres, le troisième à 0 par défaut), ou {@code null}. */
    @Nullable public final float[] cadre;

    /** Les objets que le repas montre, dans l'ordre de déclaration. */
    public final Map<String, ObjetRepas> objets;
    /** Les pistes, par cible. */
    public final Map<String, Piste> pistes;
    public final List<Evenement> evenements;
    /** Le JSON d'origine, renvoyé tel quel au client. */
    public final String source;

    /**
     * Sections are read in a fixed order because pistes and evenements are checked against objets,
     * which must already be complete. Any malformed field throws a RuntimeException, and
     * Repertoire keeps its message as this file's error.
     */
    private Repas(ResourceLocation id, JsonObject json, String source) {
        this.id = id;
        this.source = source;
        this.objet = json.has("objet") ? new ResourceLocation(texte(json, "objet")) : null;
        // nourriture is either the string "objet" or a number. Any other string reaches getAsInt
        // below, which throws unless the string parses as an integer.
        this.nourritureDeLObjet = json.has("nourriture")
                && json.get("nourriture").isJsonPrimitive()
                && json.get("nourriture").getAsJsonPrimitive().isString()
                && json.get("nourriture").getAsString().equals("objet");
        this.nourriture = json.has("nourriture") && !nourritureDeLObjet
                ? json.get("nourriture").getAsInt() : 0;
        this.saturation = json.has("saturation") ? json.get("saturation").getAsFloat() : 0f;
        this.toujours = json.has("toujours") && json.get("toujours").getAsBoolean();
        this.enMarchant = json.has("en_marchant") && json.get("en_marchant").getAsBoolean();
        // duree is required: without it, get returns null and this line throws a
        // NullPointerException.
        this.duree = json.get("duree").getAsFloat();

        List<Effet> effets = new ArrayList<>();
        if (json.has("effets")) {
            for (JsonElement e : json.getAsJsonArray("effets")) {
                JsonObject o = e.getAsJsonObject();
                effets.add(new Effet(
                        new ResourceLocation(texte(o, "effet")),
                        o.has("duree") ? o.get("duree").getAsFloat() : 30f,
                        o.has("niveau") ? o.get("niveau").getAsInt() : 1));
            }
        }
        this.effets = Collections.unmodifiableList(effets);

        Map<String, ObjetRepas> objets = new LinkedHashMap<>();
        if (json.has("objets")) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("objets").entrySet()) {
                objets.put(e.getKey(), ObjetRepas.lire(e.getKey(), e.getValue().getAsJsonObject()));
            }
        }
        // un parent doit etre une main, la camera ou un objet declare
        for (ObjetRepas o : objets.values()) {
            // This check runs only after every object is read, so a parent may be declared after
            // its child.
            if (!o.parent().equals(MAIN_DROITE) && !o.parent().equals(MAIN_GAUCHE)
                    && !o.parent().equals(CAMERA) && !objets.containsKey(o.parent())) {
                throw new IllegalArgumentException("objet " + o.nom() + " : parent inconnu " + o.parent());
            }
        }
        this.objets = Collections.unmodifiableMap(objets);

        Map<String, Piste> pistes = new LinkedHashMap<>();
        if (json.has("pistes")) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("pistes").entrySet()) {
                String cible = e.getKey();
                if (!cible.equals(MAIN_DROITE) && !cible.equals(MAIN_GAUCHE)
                        && !cible.equals(CAMERA) && !objets.containsKey(cible)) {
                    throw new IllegalArgumentException("piste " + cible + " : ni une main, ni la camera, ni un objet");
                }
                pistes.put(cible, Piste.lire(e.getValue().getAsJsonArray(), cible));
            }
        }
        this.pistes = Collections.unmodifiableMap(pistes);

        List<Evenement> evenements = new ArrayList<>();
        if (json.has("evenements")) {
            for (JsonElement e : json.getAsJsonArray("evenements")) {
                JsonObject o = e.getAsJsonObject();
                Evenement ev = new Evenement(o.get("t").getAsFloat(), texte(o, "type"), o);
                // An event that names an undeclared object rejects the whole file, not just that
                // event.
                if (ev.objetVise() != null && !objets.containsKey(ev.objetVise())) {
                    throw new IllegalArgumentException("evenement " + ev.type() + " a t = " + ev.t()
                            + " : objet inconnu " + ev.objetVise());
                }
                if (ev.objetVise() != null && objets.get(ev.objetVise()).tenu()
                        && ev.type().equals("lacher")) {
                    // Un objet tenu, ca ne se lache pas
                    throw new IllegalArgumentException("evenement lacher a t = " + ev.t()
                            + " : " + ev.objetVise() + " est tenu, il ne se lache pas");
                }
                evenements.add(ev);
            }
        }
        // List.sort is stable, so events with the same t keep their declaration order. For
        // example, two modele events at 0.5 leave the one declared second in effect. etatA and
        // lacheA rely on this order to stop at the first later event.
        evenements.sort(Comparator.comparingDouble(Evenement::t));
        this.evenements = Collections.unmodifiableList(evenements);

        // La fin : le premier evenement "fin", sinon la duree
        this.fin = evenements.stream().filter(e -> e.type().equals("fin"))
                .map(Evenement::t).findFirst().orElse(duree);
        this.cadre = json.has("cadre") ? vecteur2(json.getAsJsonArray("cadre")) : null;
    }

    /** Un geste : un repas sans objet. */
    public boolean estUnGeste() {
        return objet == null;
    }

    /**
     * Le lecteur peut-il bouger pendant le repas ? Un repas-objet, toujours ; un geste, s'il le déclare.
     */
    public boolean seMangeEnMarchant() {
        return !estUnGeste() || enMarchant;
    }

    /** Lit une animation depuis son JSON. */
    public static Repas lire(ResourceLocation id, String source) {
        return new Repas(id, JsonParser.parseString(source).getAsJsonObject(), source);
    }

    /** L'état de cet objet à {@code t}, compte tenu des événements {@code modele} passés. */
    public String etatA(String objet, float t) {
        // objet must be a declared key; otherwise get returns null and this line throws.
        String etat = objets.get(objet).etat();
        for (Evenement e : evenements) {
            // Stopping here is valid only because evenements is sorted by t. An event at exactly t
            // counts as already passed.
            if (e.t() > t) break;
            if (e.type().equals("modele") && objet.equals(e.objetVise())) {
                // A modele event without an etat field throws here, when it is played rather than
                // when it is read.
                etat = e.texte("etat");
            }
        }
        return etat;
    }

    /** L'objet a-t-il été lâché à {@code t} ? */
    public boolean lacheA(String objet, float t) {
        for (Evenement e : evenements) {
            if (e.t() > t) break;
            // Once a lacher at or before t is found, the object stays dropped, because no event
            // type undoes it.
            if (e.type().equals("lacher") && objet.equals(e.objetVise())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A missing field produces a message that names it, and that message is what Repertoire
     * stores.
     */
    private static String texte(JsonObject o, String champ) {
        if (!o.has(champ)) throw new IllegalArgumentException("il manque " + champ);
        return o.get(champ).getAsString();
    }

    /**
     * Needs at least two numbers, and anything past the third is ignored. For example, [4, 2]
     * gives {4, 2, 0}.
     */
    private static float[] vecteur2(JsonArray a) {
        return new float[] { a.get(0).getAsFloat(), a.get(1).getAsFloat(),
                a.size() > 2 ? a.get(2).getAsFloat() : 0f };
    }

    /** Un effet : son id, sa durée (30 par défaut), son niveau (1 par défaut). */
    public record Effet(ResourceLocation effet, float duree, int niveau) {}

    /**
     * Un objet montré par le repas.
     *
     * @param nom         le nom de l'objet
     * @param parent      une main, la caméra, ou un autre objet
     * @param modeles     les modèles par état
     * @param etat        l'état au départ (par défaut, le premier modèle)
     * @param echelle     l'échelle (1 par défaut)
     * @param ancre       l'ancre, ou {@code null} si absente
     * @param pivot       le pivot
     * @param orientation l'orientation de repos
     * @param tenu        l'objet est en main : il ne se lâche pas et peut se passer de modèle
     */
    public record ObjetRepas(String nom, String parent, Map<String, ResourceLocation> modeles,
            String etat, float echelle, @Nullable float[] ancre,
            float[] pivot, float[] orientation, boolean tenu) {

        static ObjetRepas lire(String nom, JsonObject o) {
            boolean tenu = o.has("tenu") && o.get("tenu").getAsBoolean();
            Map<String, ResourceLocation> modeles = new LinkedHashMap<>();
            if (o.has("modeles")) {
                for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("modeles").entrySet()) {
                    modeles.put(e.getKey(), new ResourceLocation(e.getValue().getAsString()));
                }
            }
            // Un objet tenu peut se passer de modele
            if (modeles.isEmpty() && !tenu) {
                throw new IllegalArgumentException("objet " + nom + " : aucun modele");
            }
            // Without an etat, the key of the first declared model is used, in LinkedHashMap
            // order. For example, {"cru": …, "cuit": …} gives "cru".
            String etat = o.has("etat") ? o.get("etat").getAsString()
                    : (modeles.isEmpty() ? "" : modeles.keySet().iterator().next());
            // A tenu object skips this check, so its etat may name no model; modele() then falls
            // back to the first one.
            if (!tenu && !modeles.containsKey(etat)) {
                throw new IllegalArgumentException("objet " + nom + " : etat inconnu " + etat);
            }
            // parent is read after the model checks, so a missing parent is reported only once the
            // models pass. pivot and orientation default to {0, 0, 0}.
            return new ObjetRepas(nom, texte(o, "parent"), Collections.unmodifiableMap(modeles), etat,
                    o.has("echelle") ? o.get("echelle").getAsFloat() : 1f,
                    o.has("ancre") ? vecteur(o.getAsJsonArray("ancre")) : null,
                    o.has("pivot") ? vecteur(o.getAsJsonArray("pivot")) : new float[3],
                    o.has("orientation") ? vecteur(o.getAsJsonArray("orientation")) : new float[3],
                    tenu);
        }

        /** Le modèle d'un état, en repli le premier ; {@code null} sans modèle. */
        @Nullable
        public ResourceLocation modele(String etat) {
            if (modeles.isEmpty()) return null;
            ResourceLocation m = modeles.get(etat);
            // Un etat sans modele : on montre le premier plutot que rien
            return m != null ? m : modeles.values().iterator().next();
        }
    }

    /**
     * Un événement, à l'instant {@code t}.
     *
     * <p>Le type dit ce qu'il fait ; le reste du JSON est lu par celui qui le traite.</p>
     *
     * @param t       l'instant
     * @param type    le type
     * @param donnees le JSON tel que déclaré (type et t y compris)
     */
    public record Evenement(float t, String type, JsonObject donnees) {

        @Nullable
        public String objetVise() {
            return donnees.has("objet") ? donnees.get("objet").getAsString() : null;
        }

        public String texte(String champ) {
            return Repas.texte(donnees, champ);
        }

        /**
         * An absent field gives defaut; a field that is present but not numeric throws.
         */
        public float nombre(String champ, float defaut) {
            return donnees.has(champ) ? donnees.get(champ).getAsFloat() : defaut;
        }

        /** Lit un vecteur s'il est là. */
        @Nullable
        public float[] vecteur(String champ) {
            return donnees.has(champ) ? Repas.vecteur(donnees.getAsJsonArray(champ)) : null;
        }
    }

    static float[] vecteur(JsonArray v) {
        // Exactly three numbers; only cadre, read through vecteur2, accepts two.
        if (v.size() != 3) throw new IllegalArgumentException("un vecteur a 3 nombres : " + v);
        return new float[] { v.get(0).getAsFloat(), v.get(1).getAsFloat(), v.get(2).getAsFloat() };
    }
}
