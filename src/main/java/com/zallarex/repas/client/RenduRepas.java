package com.zallarex.repas.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.zallarex.repas.api.EtatTenu;
import com.zallarex.repas.donnees.Repas;
import com.zallarex.repas.donnees.Repertoire;

import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.PlayerModelPart;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Le rendu des repas à la première personne, à la place des mains, et les réglages de caméra de
 * la scène en cours.
 */
public final class RenduRepas {
    /** Tourne le bras du modèle joueur pour l'aligner sur le repère de la main. */
    private static final Quaternionf BRAS_VERS_MAIN = new Quaternionf(0.0F, Mth.f_13994_ / 2.0F,
            -Mth.f_13994_ / 2.0F, 0.0F);
    private static final float BOUT_DU_BRAS = 10.0F;

    private RenduRepas() {
    }

    /** La scène évaluée pour un repas tenu en main hors lecture. */
    private static final Scene REPOS = new Scene();

    private static final float DESCENTE = -0.6F;

    /**
     * This keeps the last stack seen in the main hand, used when a scene object has no model
     * outside playback.
     */
    private static ItemStack tenuAuRepos = ItemStack.f_41583_;

    private static final float CADRE_MAX = 35.0F;
    private static final float AVANCE = 0.8F;
    private static final float AVANCE_MAX = 12.0F;
    private static final float RECUL_MAX = 1.5F;

    /** Oriente et rapproche la vue des mains vers la cible du lecteur, selon le cadre du repas. */
    private static void cadrer(PoseStack pile, Lecteur lecteur) {
        Vector3f cible = lecteur.cible();
        float[] cadre = lecteur.repas().cadre;
        // cadre must hold at least three values once it is non-null.
        if (cible == null || cadre == null) {
            return;
        }
        Camera camera = Minecraft.m_91087_().f_91063_.m_109153_();
        Vec3 oeil = camera.m_90583_();
        Vector3f v = new Vector3f((float) (cible.x - oeil.f_82479_), (float) (cible.y - oeil.f_82480_),
                (float) (cible.z - oeil.f_82481_));
        Vector3f devant = camera.m_253058_();
        Vector3f haut = camera.m_253028_();
        Vector3f gauche = camera.m_252775_();
        // La cible dans le repère de la caméra.
        float x = -v.dot(gauche);
        float y = v.dot(haut);
        float z = v.dot(devant);
        // A target behind the camera or too close to it leaves the view unchanged.
        if (z <= 0.05F) {
            return;
        }
        float lacet = (float) Math.toDegrees(Math.atan2(x, z));
        float tangage = (float) Math.toDegrees(Math.atan2(y, z));
        // The offsets are relative to the frame's own yaw and pitch, each clamped to ±35 degrees.
        float dl = Mth.m_14036_(lacet - cadre[0], -CADRE_MAX, CADRE_MAX);
        float dt = Mth.m_14036_(tangage - cadre[1], -CADRE_MAX, CADRE_MAX);
        if (cadre[2] > 0.0F) {
            // Avance ou recule selon l'écart à la distance voulue, compté en pixels.
            float d = v.length();
            // With a distance of 2 and a wanted distance of 1: 1 × 16 × 0.8 = 12.8, clamped to 12,
            // so the view moves 0.75 blocks toward the target. At most it moves back 1.5/16 block.
            float s = Mth.m_14036_((d - cadre[2]) * 16.0F * AVANCE, -RECUL_MAX, AVANCE_MAX) / 16.0F;
            float n = Mth.m_14116_(x * x + y * y + z * z);
            // Z is negated because view forward points down negative Z in the pose stack.
            pile.m_252880_(x / n * s, y / n * s, -z / n * s);
        }
        pile.m_252781_(Axis.f_252436_.m_252977_(-dl));
        pile.m_252781_(Axis.f_252529_.m_252977_(dt));
    }

    @SubscribeEvent
    static void mains(RenderHandEvent evenement) {
        Lecteur lecteur = Lecteur.actif();
        Scene scene;
        float descente = 0.0F;
        if (lecteur != null) {
            // During playback both hand passes are cancelled, and the scene is drawn only in the
            // main-hand pass so it is not drawn twice.
            evenement.setCanceled(true);
            if (evenement.getHand() == InteractionHand.MAIN_HAND) {
                scene = lecteur.scene();
            } else {
                return;
            }
        } else {
            // Hors lecture, seul un repas tenu en main principale est montré.
            Repas repas = evenement.getHand() == InteractionHand.MAIN_HAND
                    ? Repertoire.CLIENT.pourObjet(evenement.getItemStack().m_41720_()) : null;
            if (repas == null) {
                return;
            }
            evenement.setCanceled(true);
            // At rest the scene is always evaluated at time 0.
            scene = REPOS.evaluer(repas, 0.0F);
            tenuAuRepos = evenement.getItemStack();
            // Suit l'animation d'équipement de la main.
            descente = evenement.getEquipProgress() * DESCENTE;
        }

        PoseStack pile = evenement.getPoseStack();
        MultiBufferSource tampons = evenement.getMultiBufferSource();
        int lumiere = evenement.getPackedLight();

        pile.m_85836_();
        pile.m_252880_(0.0F, descente, 0.0F);

        if (lecteur != null) {
            cadrer(pile, lecteur);
        }

        if (scene.droiteVisible) {
            bras(pile, tampons, lumiere, true, scene.mainDroite);
        }
        if (scene.gaucheVisible) {
            bras(pile, tampons, lumiere, false, scene.mainGauche);
        }

        for (Map.Entry<String, Matrix4f> objet : scene.objets.entrySet()) {
            ResourceLocation modele = scene.modeles.get(objet.getKey());
            pile.m_85836_();
            pile.m_252931_(objet.getValue());
            if (modele != null) {
                ModelesRepas.dessiner(modele, pile, tampons, lumiere);
            } else {
                // Sinon on montre l'objet tenu ; hors éditeur, la pile réellement en main le
                // remplace si c'est le même objet.
                ItemStack montre = lecteur != null ? lecteur.tenu() : tenuAuRepos;
                ItemStack main = Minecraft.m_91087_().f_91074_.m_21205_();
                if ((lecteur == null || !lecteur.editeur) && !montre.m_41619_() && main.m_150930_(montre.m_41720_())) {
                    montre = main;
                }
                if (!montre.m_41619_()) {
                    // L'état tenu de la scène ne vaut que pour ce rendu.
                    EtatTenu.poser(scene.etatsTenus.getOrDefault(objet.getKey(), ""));
                    Minecraft.m_91087_().m_91291_().m_269128_(montre,
                            ItemDisplayContext.FIXED, lumiere, OverlayTexture.f_118083_,
                            pile, tampons, Minecraft.m_91087_().f_91073_, 0);
                    EtatTenu.poser("");
                }
            }
            pile.m_85849_();
        }

        if (lecteur != null) {
            // The threads are drawn after the objects and receive the object matrices of the same
            // scene.
            lecteur.fils().dessiner(pile, tampons, lumiere, scene.objets);
        }

        pile.m_85849_();
    }

    /**
     * Dessine le bras du joueur et sa manche au repère de la main, avec sa peau.
     */
    private static void bras(PoseStack pile, MultiBufferSource tampons, int lumiere, boolean droite, Matrix4f main) {
        LocalPlayer joueur = Minecraft.m_91087_().f_91074_;
        if (joueur == null || joueur.m_20145_()) {
            return;
        }
        PlayerRenderer rendu = (PlayerRenderer) Minecraft.m_91087_().m_91290_()
                .<AbstractClientPlayer>m_114382_(joueur);
        PlayerModel<AbstractClientPlayer> modele = rendu.m_7200_();
        ModelPart bras = droite ? modele.f_102811_ : modele.f_102812_;
        ModelPart manche = droite ? modele.f_103375_ : modele.f_103374_;

        boolean fin = "slim".equals(joueur.m_108564_());
        // The shift is half a pixel for slim arms and one pixel otherwise, in mirror image for
        // each side.
        float milieu = (droite ? -1.0F : 1.0F) * (fin ? 0.5F : 1.0F);

        // Pose neutre le temps du rendu, rétablie ensuite.
        PartPose poseBras = bras.m_171308_();
        PartPose poseManche = manche.m_171308_();
        boolean brasVisible = bras.f_104207_;
        boolean mancheVisible = manche.f_104207_;
        // The player model is shared with the normal player render, so its pose and visibility are
        // restored after the draw.
        bras.m_171322_(PartPose.f_171404_);
        manche.m_171322_(PartPose.f_171404_);
        bras.f_104207_ = true;
        // The sleeve follows the player's skin layer setting for that side.
        manche.f_104207_ = joueur.m_36170_(droite ? PlayerModelPart.RIGHT_SLEEVE : PlayerModelPart.LEFT_SLEEVE);

        pile.m_85836_();
        pile.m_252931_(main);
        pile.m_252781_(BRAS_VERS_MAIN);
        // The vertical shift is 10/16 block.
        pile.m_252880_(-milieu / 16.0F, -BOUT_DU_BRAS / 16.0F, 0.0F);
        ResourceLocation peau = joueur.m_108560_();
        bras.m_104301_(pile, tampons.m_6299_(RenderType.m_110446_(peau)), lumiere, OverlayTexture.f_118083_);
        manche.m_104301_(pile, tampons.m_6299_(RenderType.m_110473_(peau)), lumiere, OverlayTexture.f_118083_);
        pile.m_85849_();

        bras.m_171322_(poseBras);
        manche.m_171322_(poseManche);
        bras.f_104207_ = brasVisible;
        manche.f_104207_ = mancheVisible;
    }

    /**
     * Ajoute aux angles de la caméra la rotation de la scène en cours.
     */
    @SubscribeEvent
    static void camera(ViewportEvent.ComputeCameraAngles evenement) {
        Lecteur lecteur = Lecteur.actif();
        if (lecteur == null) {
            return;
        }
        Scene scene = lecteur.scene();
        // The scene's angles add to the view angles and never replace them.
        evenement.setPitch(evenement.getPitch() + scene.cameraX);
        evenement.setYaw(evenement.getYaw() + scene.cameraY);
        evenement.setRoll(evenement.getRoll() + scene.cameraZ);
    }

    /**
     * Multiplie le champ de vision configuré par celui de la scène en cours.
     */
    @SubscribeEvent
    static void champDeVision(ViewportEvent.ComputeFov evenement) {
        Lecteur lecteur = Lecteur.actif();
        // When the scene's fov factor is 1 the view is unchanged. Only the configured fov is
        // scaled.
        if (lecteur != null && evenement.usedConfiguredFov()) {
            evenement.setFOV(evenement.getFOV() * lecteur.scene().fov);
        }
    }
}
