package com.zallarex.repas.client;

import com.morecubic.port1201.ClientTickEvent;
import com.morecubic.port1201.RenderFrameEvent;
import com.zallarex.repas.MoreFoodCore;
import com.zallarex.repas.api.Filants;
import com.zallarex.repas.donnees.Repas;
import com.zallarex.repas.donnees.Repertoire;
import com.zallarex.repas.serveur.SessionsRepas;

import javax.annotation.Nullable;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Lecteur d'un repas cote client : joue l'animation d'un geste tenu par le joueur, ou sert
 * l'editeur. En lecture, le geste s'arrete si le joueur bouge, est blesse ou perd l'objet.
 */
public final class Lecteur {

    /**
     * Editor speed multipliers; vitesse indexes this table and starts at its last entry, 1.
     */
    private static final float[] VITESSES = {0.05f, 0.1f, 0.25f, 0.5f, 1f};

    /** Lecteur en cours, ou {@code null}. */
    @Nullable
    private static Lecteur actif;

    /** Reference de repas lue (clef du {@link Repertoire} CLIENT). */
    public final ResourceLocation id;

    /** Vrai pour l'editeur GUI (temps dans le cadre, controles) ; faux pour le lecture automatique. */
    public final boolean editeur;

    private Repas repas;
    private final Scene scene = new Scene();
    private final FilsFromage fils = new FilsFromage();
    private ItemStack tenu = ItemStack.f_41583_;
    /** Cible actuelle envoyee par le serveur, ou {@code null}. */
    @Nullable
    private Vector3f cible;

    // --- Mode editeur ---
    /** Temps de l'editeur, en secondes. En mangeur : temps derive de l'horloge du joueur. */
    private float temps;
    private boolean pause = true;
    private int vitesse = VITESSES.length - 1;
    private boolean boucle = true;
    /** Horloge de l'editeur entre deux cadres, en nanosecondes (-1 = pas encore de cadre). */
    private long dernierInstant = -1;

    /** Dernier temps traite par {@link #declencher(float)}, en secondes (-1 = aucun). */
    private float tempsPrecedent = -1;

    // --- Etat de suivi (mangeur uniquement) ---
    private int debutTick;
    private Vec3 depart = Vec3.f_82478_;
    private int emplacement;

    private Lecteur(Repas repas, boolean editeur) {
        this.id = repas.id;
        this.repas = repas;
        this.editeur = editeur;
    }

    @Nullable
    public static Lecteur actif() {
        return actif;
    }

    // ------------------------------------------------------------------
    // Cycle de vie
    // ------------------------------------------------------------------

    /**
     * Demarre la lecture du geste sur l'objet tenu, sauf si un lecteur tourne deja.
     */
    public static void demarrerAuClic(Repas repas) {
        // Only one reader at a time: a click while a gesture or the editor is active is ignored.
        if (actif != null) return;
        LocalPlayer joueur = Minecraft.m_91087_().f_91074_;
        Lecteur l = new Lecteur(repas, false);
        // The tick, position and slot recorded here are what tempsDeJeu and aChaqueTick measure
        // against.
        l.tenu = joueur.m_21205_().m_255036_(1);
        l.debutTick = joueur.f_19797_;
        l.depart = joueur.m_20182_();
        l.emplacement = joueur.m_150109_().f_35977_;
        actif = l;
    }

    /** Le serveur a confirme la consommation et envoye la cible (ou {@code null}). */
    public static void confirmerDepuisServeur(ResourceLocation id, ItemStack tenu,
                                              @Nullable Vector3f cible) {
        // Le client ne lit pas encore ce geste : on le demarre ici.
        Repas repas = Repertoire.CLIENT.get(id);
        // demarrerAuClic does nothing while a reader is active, so a reader on another id, even an
        // editor, is dropped first. If the id is unknown on the client, nothing starts and the
        // next two blocks only act on a reader already playing this id.
        if (repas != null && (actif == null || !actif.id.equals(id))) {
            actif = null;
            demarrerAuClic(repas);
        }
        // An empty stack from the server keeps the one taken from the hand.
        if (actif != null && actif.id.equals(id) && !tenu.m_41619_()) {
            // L'objet envoye par le serveur fait foi.
            actif.tenu = tenu;
        }
        if (actif != null && actif.id.equals(id)) {
            // Set even when null, which clears an earlier target.
            actif.cible = cible;
        }
    }

    /** Le serveur a annule le geste. */
    public static void annulerDepuisServeur() {
        // L'editeur n'est jamais ferme par le serveur.
        if (actif != null && !actif.editeur) arreter();
    }

    /**
     * Clears any reader, editor included; callers that must spare the editor check first.
     */
    private static void arreter() {
        actif = null;
        // Bras baisse tout de suite.
        Minecraft.m_91087_().f_91063_.f_109055_
                .m_109320_(InteractionHand.MAIN_HAND);
    }

    /** Ouvre l'editeur GUI sur ce repas. */
    public static Lecteur ouvrirEditeur(Repas repas) {
        // Replaces any active reader, including a gesture in progress.
        actif = new Lecteur(repas, true);
        LocalPlayer joueur = Minecraft.m_91087_().f_91074_;
        if (joueur != null) actif.tenu = joueur.m_21205_().m_255036_(1);
        return actif;
    }

    /** Ferme l'editeur s'il est actif. */
    public static void fermerEditeur() {
        // A playback reader that has replaced the editor is left running.
        if (actif != null && actif.editeur) actif = null;
    }

    // ------------------------------------------------------------------
    // Boucle de rendu et d'horloge
    // ------------------------------------------------------------------

    /**
     * Avant chaque image : resoudre la scene au temps courant.
     */
    @SubscribeEvent
    static void avantImage(RenderFrameEvent.Pre evenement) {
        Lecteur l = actif;
        Minecraft jeu = Minecraft.m_91087_();
        if (l == null || jeu.f_91074_ == null || jeu.f_91073_ == null) {
            actif = null; // pas de lecteur sans joueur ni monde
            return;
        }

        // Repas frais a chaque image : les modifications se voient sans synchronisation.
        Repas frais = Repertoire.CLIENT.get(l.id);
        // If the meal is no longer in the repertoire, the last copy keeps playing.
        if (frais != null) l.repas = frais;

        float t = l.editeur ? l.avancerEditeur()
                : l.tempsDeJeu(evenement.getPartialTick().getGameTimeDeltaPartialTick(true));
        // Playback stops once t reaches duree, before declencher runs, so a marker placed at or
        // after duree never fires outside the editor.
        if (!l.editeur && t >= l.repas.duree) {
            // Fin de piste : on arrete.
            arreter();
            return;
        }

        // Markers fire before the scene is evaluated and the strings advanced, so a string added
        // by a marker is advanced in the same frame.
        l.declencher(t);
        l.scene.evaluer(l.repas, t);
        l.fils.avancer(l.scene, t);
    }

    /**
     * Example: 30 ticks after the start with a partial tick of 0.5 gives 30.5 / 20 = 1.525 s.
     */
    private float tempsDeJeu(float partiel) {
        LocalPlayer joueur = Minecraft.m_91087_().f_91074_;
        return (joueur.f_19797_ - debutTick + partiel) / 20f;
    }

    /**
     * On the first frame dernierInstant is -1, so the clock is only recorded and time does not
     * jump. The clock is also recorded while paused, so unpausing starts from zero elapsed.
     * Example: a 16 ms frame at speed 0.25 adds 0.004 s.
     */
    private float avancerEditeur() {
        long maintenant = System.nanoTime();
        if (dernierInstant >= 0 && !pause) {
            temps += (maintenant - dernierInstant) / 1_000_000_000f * VITESSES[vitesse];
            if (temps >= repas.duree) {
                if (boucle) {
                    // The overshoot is dropped; time restarts at exactly 0.
                    temps = 0f;
                    // With tempsPrecedent at -1, markers at exactly 0 pass the interval test and
                    // replay.
                    tempsPrecedent = -1; // rejouer les marqueurs du debut
                } else {
                    temps = repas.duree;
                    pause = true;
                }
            }
        }
        dernierInstant = maintenant;
        return temps;
    }

    /**
     * Declenche les marqueurs traverses depuis la derniere image. Le temps peut faire un saut
     * (demarrage de lecture, saut de boucle) : on parcourt donc l'intervalle. Au recul, rien ne
     * se rejoue.
     */
    private void declencher(float t) {
        // Markers fire on the half-open interval (tempsPrecedent, t], so one at exactly the
        // previous time never fires twice. A backward move fires nothing but still lowers
        // tempsPrecedent, so markers between the new and old time fire again on the next forward
        // move.
        if (t > tempsPrecedent) {
            for (Repas.Evenement e : repas.evenements) {
                if (e.t() > tempsPrecedent && e.t() <= t) jouer(e);
            }
        }
        tempsPrecedent = t;
    }

    private void jouer(Repas.Evenement e) {
        try {
            switch (e.type()) {
                case "son" -> son(e);
                case "particules" -> particules(e);
                case "fromage" -> fromage(e);
                case "lacher" -> lacher(e);
                // Unknown types are ignored without a log line.
                default -> {}
            }
        } catch (RuntimeException erreur) {
            MoreFoodCore.LOGGER.warn("Evenement {} a t = {} de {} : {}",
                    e.type(), e.t(), id, erreur.getMessage());
        }
    }

    private void son(Repas.Evenement e) {
        Minecraft jeu = Minecraft.m_91087_();
        ResourceLocation nom = new ResourceLocation(e.texte("son"));
        // A name missing from the registry still plays, through a sound event built from that
        // name.
        SoundEvent son = BuiltInRegistries.f_256894_.m_6612_(nom)
                .orElseGet(() -> SoundEvent.m_262824_(nom));
        // Hauteur tiree au hasard autour de la valeur donnee.
        float variation = e.nombre("variation", 0f);
        // For a draw between 0 and 1, *2-1 maps it to -1..1, so pitch stays within hauteur plus or
        // minus variation, e.g. 1 and 0.2 give 0.8 to 1.2.
        float hauteur = e.nombre("hauteur", 1f) + (jeu.f_91073_.f_46441_.m_188501_() * 2 - 1) * variation;
        LocalPlayer joueur = jeu.f_91074_;
        jeu.f_91073_.m_7785_(joueur.m_20185_(), joueur.m_20188_(), joueur.m_20189_(), son,
                SoundSource.PLAYERS, e.nombre("volume", 1f), hauteur, false);
    }

    /** Ajoute un fil de fromage ; son nombre de points depend de l'objet tenu. */
    private void fromage(Repas.Evenement e) {
        int points = e.donnees().has("points") ? e.donnees().getAsJsonArray("points").size() : 0;
        // With an empty hand the event's own point count is used, 0 when "points" is missing;
        // otherwise Filants.nombre decides from the held stack.
        int quantite = tenu.m_41619_() ? points : Filants.nombre(tenu, points);
        // Scene calculee au temps de l'evenement.
        fils.ajouter(e, quantite, new Scene().evaluer(repas, e.t()));
    }

    /** Les fils en cours. */
    FilsFromage fils() {
        return fils;
    }

    /**
     * Particules emises depuis un point de l'objet vise (en pixels), avec une vitesse en pixels
     * tournee avec la camera. Seuls les {@code SimpleParticleType} sont acceptes.
     */
    private void particules(Repas.Evenement e) {
        Minecraft jeu = Minecraft.m_91087_();
        ResourceLocation nom = new ResourceLocation(e.texte("particule"));
        ParticleType<?> type = BuiltInRegistries.f_257034_.m_7745_(nom);
        // Any other type throws, and jouer logs it and moves on.
        if (!(type instanceof SimpleParticleType simple)) {
            throw new IllegalArgumentException("particule inconnue ou a reglages : " + e.texte("particule"));
        }

        // Evaluated at the marker's time, not the frame's, so the emission point is where the
        // object was when the marker was crossed.
        Scene ici = new Scene().evaluer(repas, e.t());
        Matrix4f m = ici.objets.get(e.objetVise());
        if (m == null) return; // objet absent a cet instant
        float[] point = e.vecteur("point");
        // Pixels divided by 16: (8, 8, 8) gives (0.5, 0.5, 0.5), the same as the default centre.
        Vector3f local = point != null ? new Vector3f(point[0], point[1], point[2]).div(16f)
                : new Vector3f(0.5f); // centre par defaut
        Vec3 monde = Lecteur.versMonde(m.transformPosition(local, new Vector3f()));

        float[] v = e.vecteur("vitesse");
        Vector3f vitesseMonde = v != null
                ? camera().m_253121_().transform(new Vector3f(v[0], v[1], v[2]).div(16f))
                : new Vector3f();

        // Truncated: 2.9 gives 2; zero or less spawns nothing.
        int nombre = (int) e.nombre("nombre", 1);
        // Example: 4 pixels is 0.25 block, so each offset stays within 0.125 either way for draws
        // between 0 and 1. The same spread also jitters the velocity.
        float dispersion = e.nombre("dispersion", 0f) / 16f;
        RandomSource hasard = jeu.f_91073_.f_46441_;
        for (int i = 0; i < nombre; i++) {
            jeu.f_91073_.m_7106_(simple,
                    monde.f_82479_ + (hasard.m_188501_() - 0.5f) * dispersion,
                    monde.f_82480_ + (hasard.m_188501_() - 0.5f) * dispersion,
                    monde.f_82481_ + (hasard.m_188501_() - 0.5f) * dispersion,
                    vitesseMonde.x + (hasard.m_188501_() - 0.5f) * dispersion,
                    vitesseMonde.y + (hasard.m_188501_() - 0.5f) * dispersion,
                    vitesseMonde.z + (hasard.m_188501_() - 0.5f) * dispersion);
        }
    }

    /**
     * Lance l'objet tel qu'il est vu juste avant le lacher. Sa vitesse vient de son mouvement dans
     * la scene, de l'impulsion (tournee avec la camera) et du mouvement du joueur.
     */
    private void lacher(Repas.Evenement e) {
        String nom = e.objetVise();
        float juste = e.t() - 0.001f; // on regarde juste avant l'evenement
        Scene maintenant = new Scene().evaluer(repas, juste);
        // 0.05 s is one tick at 20 ticks per second, so the displacement is in blocks per tick,
        // the same unit as the player motion added below. Without an earlier matrix the scene adds
        // no speed.
        Scene avant = new Scene().evaluer(repas, juste - 0.05f);
        Matrix4f m = maintenant.objets.get(nom);
        Matrix4f mAvant = avant.objets.get(nom);
        if (m == null) return;

        // Bornes dans le repere de l'objet, pour la boite de collision.
        AABB bornes = ModelesRepas.bornes(maintenant.modeles.get(nom));
        Vector3f centre = new Vector3f((float) bornes.m_82399_().f_82479_, (float) bornes.m_82399_().f_82480_,
                (float) bornes.m_82399_().f_82481_);
        Vec3 ici = versMonde(m.transformPosition(centre, new Vector3f()));
        Vec3 vitesse = Vec3.f_82478_;
        if (mAvant != null) {
            Vec3 depuisAvant = versMonde(mAvant.transformPosition(centre, new Vector3f()));
            vitesse = ici.m_82546_(depuisAvant);
        }
        Quaternionf rotation = new Quaternionf(camera().m_253121_())
                .mul(m.getNormalizedRotation(new Quaternionf()));
        // Only the X scale of the matrix is used, times the event's echelle.
        float echelle = m.getScale(new Vector3f()).x * e.nombre("echelle", 1f);
        // Rayon de collision : moitie de la plus petite des tailles en X et Y, a l'echelle.
        float rayon = (float) Math.min(bornes.m_82362_(), bornes.m_82385_()) * echelle / 2f;

        float[] impulsion = e.vecteur("impulsion");
        if (impulsion != null) {
            Vector3f monde = camera().m_253121_()
                    .transform(new Vector3f(impulsion[0], impulsion[1], impulsion[2]).div(16f));
            vitesse = vitesse.m_82520_(monde.x, monde.y, monde.z);
        }
        // L'objet herite du mouvement du joueur.
        LocalPlayer joueur = Minecraft.m_91087_().f_91074_;
        if (joueur != null) vitesse = vitesse.m_82549_(joueur.m_20184_());

        String impact = e.donnees().has("son_impact")
                ? e.texte("son_impact") : "minecraft:block.chain.hit";
        ObjetsLaches.ajouter(new ObjetsLaches.Objet(
                maintenant.porteePar(repas, nom), centre, echelle, rayon, ici, vitesse, rotation,
                new ResourceLocation(impact), (int) (e.nombre("vie", 2.5f) * 20)));
    }

    private static Camera camera() {
        return Minecraft.m_91087_().f_91063_.m_109153_();
    }

    /**
     * Point du repere de la camera vers le monde : tourne avec la camera, puis place a sa position.
     */
    static Vec3 versMonde(Vector3f local) {
        Camera camera = camera();
        // The argument is copied, so the caller's vector is left unchanged.
        Vector3f tourne = camera.m_253121_().transform(new Vector3f(local));
        return camera.m_90583_().m_82520_(tourne.x, tourne.y, tourne.z);
    }

    /**
     * A chaque tick : arreter le geste si le joueur se deplace, est blesse ou change d'objet.
     */
    @SubscribeEvent
    static void aChaqueTick(ClientTickEvent.Post evenement) {
        Lecteur l = actif;
        LocalPlayer joueur = Minecraft.m_91087_().f_91074_;
        if (l == null || l.editeur || joueur == null) return;
        // Whole ticks only, without the partial tick, so this cutoff can trail the rendered time
        // by under one tick.
        float t = (joueur.f_19797_ - l.debutTick) / 20f;
        // The cutoff is fin, not duree: between the two the animation keeps playing while the
        // player may move, get hurt or switch items.
        if (t >= l.repas.fin) return; // apres la fin du geste, plus rien ne l'interrompt
        // Le joueur s'est deplace de plus de 0,4 bloc.
        boolean bouge = !l.repas.seMangeEnMarchant()
                && joueur.m_20182_().m_82557_(l.depart) > SessionsRepas.DISTANCE_MAX * SessionsRepas.DISTANCE_MAX;
        // L'objet en main doit rester ce repas, dans le meme emplacement.
        Repas tenu = Repertoire.CLIENT.pourObjet(joueur.m_21205_().m_41720_());
        // For a gesture the slot and item checks are skipped.
        boolean objetPerdu = !l.repas.estUnGeste()
                && (joueur.m_150109_().f_35977_ != l.emplacement
                    || tenu == null || !tenu.id.equals(l.id));
        if (bouge || joueur.f_20916_ > 0 || objetPerdu) {
            arreter();
        }
    }

    /**
     * Un repas mange en marchant ralentit le joueur et l'empeche de courir.
     */
    @SubscribeEvent
    static void auPas(MovementInputUpdateEvent evenement) {
        Lecteur l = actif;
        if (l == null || l.editeur || !l.repas.seMangeEnMarchant()) return;
        if (evenement.getEntity().m_20159_()) return;
        // Same whole-tick cutoff at fin as aChaqueTick.
        if ((evenement.getEntity().f_19797_ - l.debutTick) / 20f >= l.repas.fin) return;

        Input controle = evenement.getInput();
        // Both values are scaled to a fifth, e.g. 1 becomes 0.2.
        controle.f_108566_ *= 0.2f;
        controle.f_108567_ *= 0.2f;
        // Pas de course pendant le repas.
        evenement.getEntity().m_6858_(false);
    }

    /**
     * Bloque les touches d'interaction pendant un geste, sans balancer le bras.
     */
    @SubscribeEvent
    static void auxTouches(InputEvent.InteractionKeyMappingTriggered evenement) {
        if (actif == null || actif.editeur) return;
        // Only playback blocks interaction; the editor leaves keys alone.
        evenement.setCanceled(true);
        evenement.setSwingHand(false);
    }

    // ------------------------------------------------------------------
    // Etat expose a la vue, a l'ancre et a l'editeur
    // ------------------------------------------------------------------

    public Scene scene() {
        return scene;
    }

    public Repas repas() {
        return repas;
    }

    /** Cible courante, ou {@code null}. */
    @Nullable
    public Vector3f cible() {
        return cible;
    }

    public ItemStack tenu() {
        return tenu;
    }

    public float temps() {
        // Before the first frame tempsPrecedent is -1, reported as 0.
        return editeur ? temps : Math.max(tempsPrecedent, 0f);
    }

    public boolean enPause() { return pause; }
    public float vitesse() { return VITESSES[vitesse]; }
    public boolean enBoucle() { return boucle; }

    public void basculerPause() {
        // At the end with looping off, resuming restarts from 0 instead of pausing again on the
        // next frame. allerA sets tempsPrecedent to 0, so a marker at exactly 0 is not replayed.
        if (pause && temps >= repas.duree) allerA(0f);
        pause = !pause;
    }

    public void basculerBoucle() { boucle = !boucle; }

    public void changerVitesse(int sens) {
        // Clamped to the table: at the last index, +1 stays there.
        vitesse = Math.max(0, Math.min(VITESSES.length - 1, vitesse + sens));
    }

    /** Avancer ou reculer d'une duree donnee, en pausant. */
    public void pas(float duree) {
        pause = true;
        // tempsPrecedent is left alone, so a forward step fires the markers it crosses on the next
        // frame and a backward step fires none.
        temps = Math.max(0f, Math.min(repas.duree, temps + duree));
    }

    public void allerA(float t) {
        temps = Math.max(0f, Math.min(repas.duree, t));
        tempsPrecedent = temps; // un saut ne rejoue pas les marqueurs traverses
    }
}
