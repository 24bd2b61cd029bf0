package com.zallarex.attitude.client;

import com.zallarex.attitude.Attitude;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.Util;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * État des attitudes affiché par le client, avec un fondu enchaîné : la posture de
 * l'attitude précédente et celle de la courante sont mélangées en douceur pendant
 * {@link #FONDU} millisecondes.
 *
 * <p>Tous les angles sont en <i>radians</i>.</p>
 */
public final class PosesAttitudes {

    /** Durée du fondu, en millisecondes. */
    static final long FONDU = 320;

    // Les postures statiques du bras droit : x, y, z et la flexion du coude.

    private static final float[] TELEPHONE = {-1.126F, 1.313F, 1.085F, -1.039F};
    private static final float[] FACEPALM = {-1.283F, -0.385F, 0.630F, -0.938F};
    private static final float[] APPLAUDIT_FERME = {-1.330F, -0.540F, 0.398F, -0.481F};
    private static final float[] APPLAUDIT_OUVERT = {-1.056F, -0.200F, 0.038F, -0.665F};
    private static final float[] PARLE_BAS = {-0.994F, -0.205F, 0.028F, -0.715F};
    private static final float[] PARLE_HAUT = {-1.490F, -0.265F, 0.270F, -0.547F};
    private static final float[] MENACE_BAS = {-2.550F, 0.000F, -0.140F, -1.000F};
    private static final float[] MENACE_HAUT = {-2.900F, 0.000F, -0.140F, -0.150F};

    /**
     * The fade state of one player: the attitude shown, the one fading out, and the clock time the
     * fade began.
     */
    private record Etat(Attitude courante, Attitude precedente, long debut) {
        float poids() {
            // t is the elapsed share of FONDU, held between 0 and 1: 160 ms into a fade gives 0.5.
            float t = Mth.m_14036_((Util.m_137550_() - debut) / (float) FONDU, 0, 1);
            // Eased weight with zero slope at both ends: t = 0.25 gives 0.15625 and t = 0.5 gives
            // 0.5.
            return t * t * (3 - 2 * t);
        }
    }

    /**
     * Only players whose attitude was set have an entry. It is dropped once a fade back to AUCUNE
     * ends, and all entries are dropped on logout.
     */
    private static final Map<UUID, Etat> ETATS = new ConcurrentHashMap<>();

    private PosesAttitudes() {
    }

    /**
     * Starts a fade from the current attitude to a, and null means AUCUNE. A switch made during a
     * fade starts from the full current attitude, not from the blend on screen.
     */
    public static void poser(UUID joueur, Attitude a) {
        Attitude avant = de(joueur);
        if (a == null) {
            a = Attitude.AUCUNE;
        }
        // Setting the same attitude again does not restart the fade.
        if (a == avant) {
            return;
        }
        ETATS.put(joueur, new Etat(a, avant, Util.m_137550_()));
    }

    public static Attitude de(UUID joueur) {
        Etat e = ETATS.get(joueur);
        return e == null ? Attitude.AUCUNE : e.courante();
    }

    /**
     * Vrai si l'attitude courante prend les bras, ou si la précédente les prenait et que
     * le fondu n'est pas terminé.
     */
    public static boolean brasPris(UUID joueur) {
        // The previous attitude keeps the arms until its fade-out ends, so the first-person arms
        // stay drawn while it is still visible.
        Etat e = ETATS.get(joueur);
        return e != null && (e.courante().bras()
                || e.precedente().bras() && e.poids() < 1);
    }

    public static void effacer() {
        ETATS.clear();
    }

    /**
     * No player's state carries over past the connection.
     */
    @SubscribeEvent
    static void aLaDeconnexion(ClientPlayerNetworkEvent.LoggingOut evenement) {
        effacer();
    }

    public static void appliquer(PlayerModel<?> m, LivingEntity e, float age) {
        Coudes c = ((Coudes.Porteur) m).morefood_core$coudes();
        // Reset before any early return, so no elbow bend left by an earlier call stays on this
        // model.
        c.effacer();

        // Pas d'état, pas de posture — le cas ordinaire du monde.
        if (age == 0 || ETATS.isEmpty()) {
            return;
        }

        Etat etat = ETATS.get(e.m_20148_());
        // Other poses, such as swimming or sleeping, keep the game's pose untouched.
        if (etat == null || (e.m_20089_() != Pose.STANDING && e.m_20089_() != Pose.CROUCHING)) {
            return;
        }

        float w = etat.poids();
        if (w >= 1 && etat.courante() == Attitude.AUCUNE) {
            // The two-argument remove drops only this very state, so one set by poser in between
            // is kept.
            ETATS.remove(e.m_20148_(), etat);
            return;
        }

        // La pose donnée par le jeu, point de départ des deux postures cibles.
        Posture jeu = Posture.depuis(m);

        // Both targets start from the same game pose. w = 0 shows the previous target and w = 1
        // the current one.
        Posture p = cible(etat.precedente(), jeu, age)
                .vers(cible(etat.courante(), jeu, age), w);
        p.poser(m, c);
        // The phone shows only past 60% of a fade into TELEPHONE, and stays until 40% of a fade
        // out of it.
        c.telephone = etat.courante() == Attitude.TELEPHONE
                ? w > 0.6F
                : etat.precedente() == Attitude.TELEPHONE && w < 0.4F;
    }

    /**
     * La posture cible d'une attitude, construite sur une copie de la pose du jeu ; les
     * attitudes animées bougent avec {@code age}.
     */
    private static Posture cible(Attitude a, Posture jeu, float age) {
        // A copy is required because jeu serves both targets, and the second must not see the
        // first one's changes.
        Posture p = jeu.copie();
        final float PI = (float) Math.PI;

        switch (a) {
            // Les deux bras levés, agités en opposition.
            case BRAS_EN_LAIR -> {
                float agite = Mth.m_14031_(age * 1.4F) * 0.35F;
                p.droit(PI + agite, 0, -0.45F, 0).gauche(PI - agite, 0, 0.45F, 0);
            }
            // Les mains en l'air, avec un léger tremblement.
            case MAINS_EN_LAIR -> {
                float tremble = Mth.m_14031_(age * 2.3F) * 0.03F;
                p.droit(-2.75F + tremble, 0, -0.25F, 0)
                        .gauche(-2.75F - tremble, 0, 0.25F, 0);
            }
            // Le bras droit tendu, qui suit un peu le regard.
            case POINTE -> p.droit(-1.50F + jeu.teteX * 0.5F, -0.05F, 0, 0);
            // Les deux bras tendus dans l'axe du regard.
            case VISE -> p
                    .droit(-1.55F + jeu.teteX, -0.12F + jeu.teteY, 0, 0)
                    .gauche(-1.55F + jeu.teteX, 0.42F + jeu.teteY, 0, 0);
            case SALUE -> {
                float agite = Mth.m_14031_(age * 0.6F) * 0.35F;
                p.droit(-2.70F, 0, -0.30F + agite, 0);
            }
            case TELEPHONE -> {
                p.droit(TELEPHONE);
                // The head pitch is set, not added, and the yaw is zeroed, so the head ignores the
                // look direction here.
                p.teteX = 0.05F + Mth.m_14031_(age * 0.21F) * 0.03F;
                p.teteY = 0;
            }
            // Les bras croisés.
            case BRAS_CROISES -> p.droit(-1.30F, 1.05F, 0.10F, 0)
                    .gauche(-1.30F, -1.05F, -0.10F, 0);
            // Les poings sur les hanches.
            case HANCHES -> p.droit(0.35F, -0.90F, 0.55F, 0)
                    .gauche(0.35F, 0.90F, -0.55F, 0);
            case FACEPALM -> {
                p.droit(FACEPALM);
                // Also absolute: about 0.85 rad, near 49 degrees down, whatever the look.
                p.teteX = 0.85F + Mth.m_14031_(age * 0.12F) * 0.02F;
                p.teteY = 0;
            }
            // Le bras droit se lève et retombe en boucle ; la tête se relève un peu avec lui.
            case MENACE -> {
                // Maps a -1..1 wave onto 0..1, where s = 0 is MENACE_BAS and s = 1 is MENACE_HAUT.
                // The head rises by up to 0.08 rad with the arm.
                float s = 0.5F + 0.5F * Mth.m_14031_(age * 0.75F);
                p.droitEntre(MENACE_BAS, MENACE_HAUT, s);
                p.teteX = jeu.teteX - s * 0.08F;
            }
            // La tête qui hoche ou qui secoue, rien d'autre.
            case HOCHE -> p.teteX += Mth.m_14031_(age * 0.65F) * 0.22F;
            // Like HOCHE, this adds to the game's head angle, so the player's look still shows.
            case SECOUE -> p.teteY += Mth.m_14031_(age * 0.75F) * 0.35F;
            // Les deux bras accompagnent la parole, la tête bouge un peu.
            case PARLE -> {
                float levee = 0.5F + 0.5F * Mth.m_14031_(age * 0.33F);
                float agiteGauche = Mth.m_14031_(age * 0.21F + 1.0F);
                p.droitEntre(PARLE_BAS, PARLE_HAUT, levee);
                // Added after droitEntre, which would otherwise overwrite it.
                p.valeursDroit[1] += 0.12F * Mth.m_14031_(age * 0.47F);
                p.gauche(-0.773F + 0.10F * agiteGauche, 0.322F, -0.352F, -0.775F + 0.15F * agiteGauche);
                p.teteX += 0.05F * Mth.m_14031_(age * 0.50F);
                p.teteY += 0.06F * Mth.m_14031_(age * 0.23F);
            }
            // Les bras croisés qui frissonnent, la tête baissée.
            case TREMBLE -> {
                float s = Mth.m_14031_(age * 1.3F) * 0.03F;
                p.droit(-1.30F + s, 1.05F, 0.10F + s * 0.5F, 0)
                        .gauche(-1.30F - s, -1.05F, -0.10F - s * 0.5F, 0);
                p.teteX += 0.30F + Mth.m_14031_(age * 1.3F + 1) * 0.015F;
                p.teteY += Mth.m_14031_(age * 1.1F) * 0.02F;
            }
            // Les mains se rejoignent et s'écartent, symétriques l'une de l'autre.
            case APPLAUDIT -> {
                // u = 0 is the closed pose and u = 1 the open one. The 0.70 power lifts low values
                // (0.25 becomes about 0.38), so the hands spend less time near closed.
                float u = (float) Math.pow(0.5F - 0.5F * Mth.m_14089_(age * 0.90F), 0.70);
                p.droitEntre(APPLAUDIT_FERME, APPLAUDIT_OUVERT, u);
                // Mirrors the right arm: y and z are negated, x and the elbow are kept. This must
                // follow droitEntre.
                p.gauche(p.valeursDroit[0], -p.valeursDroit[1], -p.valeursDroit[2], p.valeursDroit[3]);
            }
            // La main droite levée vers le menton, le bras gauche rabattu, la tête penchée.
            case REFLECHIT -> {
                p.droit(-2.35F, -0.20F, 0.55F, 0);
                // The left arm's z is left as the game set it.
                p.valeursGauche[0] = -0.90F;
                p.valeursGauche[1] = -1.20F;
                p.valeursGauche[3] = 0.00F;
                p.teteX += 0.12F;
                p.teteY += 0.20F;
            }
            // Les deux bras tendus devant, comme pour porter quelque chose.
            case PORTE -> {
                p.droit(-0.95F, 0.30F, 0.00F, 0);
                p.gauche(-0.95F, -0.30F, 0.00F, 0);
            }
            // Les deux mains devant les yeux.
            case CACHE_LES_YEUX -> {
                p.droit(-2.90F, -0.25F, 0.45F, 0);
                p.gauche(-2.90F, 0.25F, -0.45F, 0);
            }
            // Les poignets joints dans le dos.
            case MENOTTE -> {
                p.droit(0.55F, 0.90F, 0.25F, 0);
                p.gauche(0.55F, -0.90F, -0.25F, 0);
            }
            // The copy stays as the game's pose, so a fade to AUCUNE eases back to what the game
            // would show.
            default -> { // AUCUNE et les sans-pose
            }
        }
        return p;
    }
}
