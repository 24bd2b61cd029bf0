package com.zallarex.attitude.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.morecubic.port1201.RenderFrameEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.PlayerModelPart;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderHandEvent;

/**
 * En première personne, les bras d'une attitude qui les prend sont dessinés à la place
 * des mains vanilla, avec les objets tenus.
 */
final class PremierePersonne {

    private PremierePersonne() {
    }

    /**
     * Les mains peuvent être demandées plusieurs fois par image : on ne les dessine qu'une
     * fois, ce drapeau étant remis à chaque nouvelle image.
     */
    private static boolean dessineCetteImage;

    /**
     * Runs before each frame; without it the hands would be drawn only once.
     */
    static void nouvelleImage(RenderFrameEvent.Pre evenement) {
        dessineCetteImage = false;
    }

    static void mains(RenderHandEvent evenement) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer joueur = mc.f_91074_;
        // Otherwise the event is left alone and the vanilla hands are drawn.
        if (joueur == null || !mc.f_91066_.m_92176_().m_90612_()
                || !PosesAttitudes.brasPris(joueur.m_20148_())) {
            return;
        }

        // Dans tous les cas : les mains vanilla non.
        evenement.setCanceled(true);
        // The cancel comes first, so a repeated request in this frame shows no vanilla hands
        // either.
        if (dessineCetteImage) {
            return;
        }
        dessineCetteImage = true;

        // With another renderer type nothing is drawn, but the vanilla hands stay cancelled.
        if (mc.m_91290_().m_114382_(joueur) instanceof PlayerRenderer rendu) {
            dessiner(joueur, rendu.m_7200_(), evenement.getPoseStack(),
                    evenement.getMultiBufferSource(), evenement.getPackedLight(),
                    evenement.getPartialTick());
        }
    }

    private static void dessiner(LocalPlayer joueur, PlayerModel<AbstractClientPlayer> m,
                                 PoseStack pose, MultiBufferSource tampons, int lumiere,
                                 float partiel) {
        // Les angles qui tournent le corps, interpolés entre deux images comme les autres.
        float corps = Mth.m_14189_(partiel, joueur.f_20884_, joueur.f_20883_);
        // Previous and current tick values, blended by partiel.
        float tete = Mth.m_14189_(partiel, joueur.f_20886_, joueur.f_20885_);
        float tangage = Mth.m_14179_(partiel, joueur.f_19860_, joueur.m_146909_());

        // Seuls les bras et leurs manches restent visibles.
        m.m_8009_(false);
        // The arms are forced visible even if an earlier pose hid a bent arm. The sleeves follow
        // the skin settings.
        m.f_102811_.f_104207_ = true;
        m.f_102812_.f_104207_ = true;
        m.f_103375_.f_104207_ = joueur.m_36170_(PlayerModelPart.RIGHT_SLEEVE);
        m.f_103374_.f_104207_ = joueur.m_36170_(PlayerModelPart.LEFT_SLEEVE);
        m.f_102817_ = joueur.m_6047_();
        m.f_102609_ = joueur.m_20159_()
                && joueur.m_20202_() != null
                && joueur.m_20202_().shouldRiderSit();
        // Always drawn at adult size.
        m.f_102610_ = false;
        m.f_102608_ = joueur.m_21324_(partiel);

        // Les poses des bras selon les objets tenus, puis l'animation du modèle.
        boolean droitier = joueur.m_5737_() == HumanoidArm.RIGHT;
        // Only EMPTY or ITEM, so no bow or shield arm pose is used here.
        HumanoidModel.ArmPose principale = joueur.m_21205_().m_41619_()
                ? HumanoidModel.ArmPose.EMPTY : HumanoidModel.ArmPose.ITEM;
        HumanoidModel.ArmPose autre = joueur.m_21206_().m_41619_()
                ? HumanoidModel.ArmPose.EMPTY : HumanoidModel.ArmPose.ITEM;
        // The main hand is the right arm for a right-handed player and the left arm otherwise.
        m.f_102816_ = droitier ? principale : autre;
        m.f_102815_ = droitier ? autre : principale;
        // The swing strength is capped at 1.
        float allure = Math.min(1, joueur.f_267362_.m_267711_(partiel));
        float marche = joueur.f_267362_.m_267590_(partiel);
        m.m_6839_(joueur, marche, allure, partiel);
        // Head yaw is given relative to the body and wrapped.
        m.m_6973_(joueur, marche, allure, joueur.f_19797_ + partiel, Mth.m_14177_(tete - corps), tangage);

        // Où se trouve votre corps dans le monde, du point de vue de la caméra.
        pose.m_85836_();
        // Order matters: camera pitch, then yaw relative to the body, then down to the feet. Each
        // step works in the frame left by the one before.
        pose.m_252781_(Axis.f_252529_.m_252977_(joueur.m_5686_(partiel)));
        pose.m_252781_(Axis.f_252436_.m_252977_(joueur.m_5675_(partiel) - corps));
        pose.m_252880_(0, -joueur.m_20192_(), 0);
        if (joueur.m_6047_()) {
            // Crouching lowers the model by 2/16 of its scale.
            pose.m_252880_(0, joueur.m_6134_() * -2 / 16F, 0);
        }

        float echelle = joueur.m_6134_();
        pose.m_85841_(echelle, echelle, echelle);
        // Flips X and Y. 0.9375 is 15/16, and -1.501 moves the model's origin to the feet, as the
        // player renderer does.
        pose.m_85841_(-1, -1, 1);
        pose.m_85841_(0.9375F, 0.9375F, 0.9375F);
        pose.m_252880_(0, -1.501F, 0);

        ResourceLocation skin = joueur.m_108560_();
        VertexConsumer peau = tampons.m_6299_(RenderType.m_110473_(skin));
        int recouvrement = OverlayTexture.f_118083_;

        // Les bras et leurs manches, puis les bras pliés.
        m.f_102811_.m_104301_(pose, peau, lumiere, recouvrement);
        m.f_102812_.m_104301_(pose, peau, lumiere, recouvrement);
        m.f_103375_.m_104301_(pose, peau, lumiere, recouvrement);
        m.f_103374_.m_104301_(pose, peau, lumiere, recouvrement);
        // Drawn after the straight arms and sleeves, with the same skin, light and overlay.
        BrasPlies.dessiner(m, pose, tampons, lumiere, recouvrement, skin);

        // Les objets tenus ; la main droite au téléphone ne montre pas le sien.
        Coudes c = ((Coudes.Porteur) m).morefood_core$coudes();
        ItemStack droite = droitier ? joueur.m_21205_() : joueur.m_21206_();
        ItemStack gauche = droitier ? joueur.m_21206_() : joueur.m_21205_();
        // Only the right-hand item is hidden; the left one is always drawn.
        if (!c.telephone) {
            objet(joueur, m, droite, HumanoidArm.RIGHT, pose, tampons, lumiere);
        }
        objet(joueur, m, gauche, HumanoidArm.LEFT, pose, tampons, lumiere);

        pose.m_85849_();
        // Restores every part, so later uses of this model aren't left with parts hidden.
        m.m_8009_(true);
    }

    /** L'objet tenu par ce bras, dessiné à sa main. */
    private static void objet(LocalPlayer joueur, PlayerModel<AbstractClientPlayer> m,
                              ItemStack objet, HumanoidArm cote, PoseStack pose,
                              MultiBufferSource tampons, int lumiere) {
        // An empty hand draws nothing.
        if (objet.m_41619_()) {
            return;
        }
        boolean gauche = cote == HumanoidArm.LEFT;

        // The push and pop keep this hand's transforms from reaching the other hand.
        pose.m_85836_();
        m.m_6002_(cote, pose);
        pose.m_252781_(Axis.f_252529_.m_252977_(-90));
        pose.m_252781_(Axis.f_252436_.m_252977_(180));
        // Mirrored sideways for the left hand: -1/16 instead of 1/16.
        pose.m_252880_((gauche ? -1 : 1) / 16F, 0.125F, -0.625F);
        Minecraft.m_91087_().m_91290_().m_234586_().m_269530_(joueur, objet,
                gauche ? ItemDisplayContext.THIRD_PERSON_LEFT_HAND
                        : ItemDisplayContext.THIRD_PERSON_RIGHT_HAND,
                gauche, pose, tampons, lumiere);
        pose.m_85849_();
    }
}
