package com.zallarex.attitude.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.zallarex.repas.MoreFoodCore;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

/**
 * Les coudes fléchis : le modèle du joueur ne sait tourner qu'un bras entier,
 * on dessine donc nous-mêmes le haut-bras et l'avant-bras, chacun sur ses
 * cubes, avec la peau du joueur et, au besoin, sa manche.
 */
public final class BrasPlies
{
    private BrasPlies() {}

    private static final ResourceLocation TELEPHONE = MoreFoodCore.id("textures/entity/telephone.png");

    /** Le gonflement des manches par rapport au bras. */
    private static final float MANCHE = 0.25F;

    /** Le bras coupé au coude : le haut-bras et l'avant-bras. */
    private record Moities(ModelPart haut, ModelPart avant) {}

    private record Jeu(Moities brasDroit, Moities brasGauche, Moities mancheDroite, Moities mancheGauche) {}

    private static final Jeu LARGE = jeu(false);

    /** Le jeu du bras fin, large de 3 au lieu de 4. */
    private static final Jeu FIN = jeu(true);

    /** Le téléphone tenu au bout de l'avant-bras droit. */
    private static final ModelPart TEL_LARGE = telephone(-1.0F);
    private static final ModelPart TEL_FIN = telephone(-0.5F);

    private static Jeu jeu(boolean fin)
    {
        // The right arm spans x from -(l-1) to 1, giving -3..1 for the wide arm and -2..1 for the
        // thin one. The left arm always spans -1..l-1.
        float l = fin ? 3 : 4;
        return new Jeu(
            moities(40, 16, -(l - 1), l, 0),
            moities(32, 48, -1, l, 0),
            moities(40, 32, -(l - 1), l, MANCHE),
            moities(48, 48, -1, l, MANCHE));
    }

    private static Moities moities(int u, int v, float x0, float l, float gonfle)
    {
        // The upper half keeps every face but UP. The forearm keeps only its sides, and a
        // zero-height cube at y 6 adds the single UP face that closes its end.
        Set<Direction> sansBas = EnumSet.complementOf(EnumSet.of(Direction.UP));
        Set<Direction> cotes   = EnumSet.complementOf(EnumSet.of(Direction.UP, Direction.DOWN));

        // Le haut-bras et l'avant-bras, chacun sur son cube.
        ModelPart.Cube haut = new ModelPart.Cube(u, v,       x0, -2, -2, l, 6, 4, gonfle, gonfle, gonfle, false, 64, 64, sansBas);
        // The forearm samples the texture 6 rows lower, which is the lower half of the 12-row arm
        // strip. Its z from -4 to 0 sits back at -2..2 once auCoude moves the origin 2 pixels
        // forward.
        ModelPart.Cube avant = new ModelPart.Cube(u, v + 6, x0,  0, -4, l, 6, 4, gonfle, gonfle, gonfle, false, 64, 64, cotes);
        // Le bout de l'avant-bras, une seule face qui le ferme.
        ModelPart.Cube bout = new ModelPart.Cube(u, v, x0, 6, -4, l, 0, 4, gonfle, gonfle, gonfle, false, 64, 64, EnumSet.of(Direction.UP));
        return new Moities(new ModelPart(List.of(haut), Map.of()), new ModelPart(List.of(avant, bout), Map.of()));
    }

    private static ModelPart telephone(float milieuX)
    {
        // A 2×5×1 box on a 16×16 texture centred on milieuX. With -1 it spans x -2..0, the middle
        // of the wide right arm (-3..1). With -0.5 it spans -1.5..0.5, the middle of the thin one
        // (-2..1).
        ModelPart.Cube c = new ModelPart.Cube(0, 0, milieuX - 1, 3, -5, 2, 5, 1, 0, 0, 0,
                                              false, 16, 16, EnumSet.allOf(Direction.class));
        return new ModelPart(List.of(c), Map.of());
    }

    /** Place le repère au coude, puis tourne l'avant-bras autour de X. */
    public static void auCoude(PoseStack pose, float coude)
    {
        // 0.25 and 0.125 are 4 and 2 model pixels of 1/16. They move the origin from the shoulder
        // to the elbow, where the 6-high upper arm starting at y -2 ends (y 4).
        pose.m_252880_(0, 0.25F, 0.125F);
        pose.m_252781_(Axis.f_252529_.m_252961_(coude));
    }

    public static void dessiner(PlayerModel<?> m, PoseStack pose, MultiBufferSource tampons,
                                int lumiere, int recouvrement, ResourceLocation skin)
    {
        Coudes c = ((Coudes.Porteur) m).morefood_core$coudes();
        // Returns before fetching a buffer when neither elbow is bent and no phone is held.
        if (!c.droitPlie() && !c.gauchePlie() && !c.telephone)
            return;

        boolean fin = ((Coudes.Porteur) m).morefood_core$fin();
        Jeu jeu = fin ? FIN : LARGE;

        // Sleeves are drawn from this same skin buffer, because their texture is part of the skin.
        VertexConsumer peau = tampons.m_6299_(RenderType.m_110473_(skin));

        if (c.droitPlie())
            bras(m.f_102811_, c.droit, jeu.brasDroit(),
                 c.mancheDroite ? jeu.mancheDroite() : null, pose, peau, lumiere, recouvrement);
        if (c.gauchePlie())
            bras(m.f_102812_, c.gauche, jeu.brasGauche(),
                 c.mancheGauche ? jeu.mancheGauche() : null, pose, peau, lumiere, recouvrement);

        // Le téléphone suit l'avant-bras droit.
        if (c.telephone)
        {
            // Push and pop keep the shoulder and elbow transforms from leaking into the arms drawn
            // after the phone.
            pose.m_85836_();
            m.f_102811_.m_104299_(pose);
            auCoude(pose, c.droit);
            (fin ? TEL_FIN : TEL_LARGE).m_104301_(pose,
                tampons.m_6299_(RenderType.m_110452_(TELEPHONE)), lumiere, recouvrement);
            pose.m_85849_();
        }
    }

    private static void bras(ModelPart epaule, float coude, Moities b, Moities manche,
                             PoseStack pose, VertexConsumer peau, int lumiere, int recouvrement)
    {
        pose.m_85836_();
        // Starts from the shoulder part's transform, so both halves follow the arm's own rotation
        // before the elbow bend.
        epaule.m_104299_(pose);
        b.haut().m_104301_(pose, peau, lumiere, recouvrement);
        // A null sleeve set means only the bare arm is drawn.
        if (manche != null)
            manche.haut().m_104301_(pose, peau, lumiere, recouvrement);

        auCoude(pose, coude);
        b.avant().m_104301_(pose, peau, lumiere, recouvrement);
        if (manche != null)
            manche.avant().m_104301_(pose, peau, lumiere, recouvrement);
        pose.m_85849_();
    }

    /** La couche du rendu du joueur qui dessine les bras pliés et le téléphone. */
    public static final class Couche extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>
    {
        public Couche(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent)
        {
            super(parent);
        }

        @Override
        public void m_6494_(PoseStack pose, MultiBufferSource tampons, int lumiere,
                            AbstractClientPlayer joueur, float marche, float allure,
                            float partiel, float age, float lacet, float tangage)
        {
            // Joueur invisible : rien à dessiner.
            if (joueur.m_20145_())
                return;
            dessiner(m_117386_(), pose, tampons, lumiere,
                     LivingEntityRenderer.m_115338_(joueur, 0), joueur.m_108560_());
        }
    }
}
