package com.zallarex.cuisine.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.zallarex.cuisine.Cuisine;
import com.zallarex.cuisine.MorceauItem;
import com.zallarex.cuisine.Panure;
import com.zallarex.cuisine.friteuse.FriteuseBlock;
import com.zallarex.cuisine.friteuse.FriteuseBlockEntity;
import com.zallarex.repas.MoreFoodCore;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.fluids.FluidStack;

/**
 * Rendu de la friteuse :
 * <ul>
 *   <li>{@link #huile} pose une nappe a la hauteur variable du fluide ;</li>
 *   <li>le panier, modele separe ({@link #PANIER}), descend et s'incline autour du tourillon ;</li>
 *   <li>le contenu du panier prend une teinte qui suit l'avancement de sa cuisson ;</li>
 *   <li>l'{@link #ecran} indique la chauffe et clignote quand c'est cuit.</li>
 * </ul>
 */
public class FriteuseRenderer implements BlockEntityRenderer<FriteuseBlockEntity> {

    /** Le modele du panier, enregistre a part. */
    public static final ResourceLocation PANIER =
            MoreFoodCore.id("block/friteuse_panier");

    /** L'identifiant des batonnets de pomme de terre crus. */
    private static final ResourceLocation BATONNETS = new ResourceLocation("morefood_crops",
            "pomme_de_terre_decoupe");

    /* —— Geometrie, en pixels du block —— */

    /** Bords interieurs de la cuve. */
    private static final float CUVE_X0 = 1.5f, CUVE_X1 = 14.5f, CUVE_Z0 = 2.0f, CUVE_Z1 = 14.0f;
    /** Hauteurs de la surface de l'huile, cuve vide et cuve pleine. */
    private static final float HUILE_BAS = 13.3f, HUILE_HAUT = 16.3f;
    /** Profondeur de descente du panier. */
    private static final float DESCENTE = 8.4f;
    /** Hauteur du fond au repos, et inclinaison du panier releve, en degres. */
    private static final float FOND_AU_REPOS = 15.5f, PENCHE = 25f;
    /** Position du tourillon, en Z. */
    private static final float ARRIERE = 12.5f;
    /** Le fond du maillage du panier et ses bords, dans son repere a lui. */
    private static final float PANIER_FOND = 21.9f, PANIER_X0 = 2.5f, PANIER_X1 = 12.5f,
                                PANIER_Z0 = 3.5f, PANIER_Z1 = 12.5f;

    /** Hasard pour le tirage des quads du modele du panier. */
    private static final RandomSource HASARD = RandomSource.m_216327_();

    /* —— L'ecran, sur la face avant du block —— */

    private static final float ECRAN_X0 = 2.4f, ECRAN_X1 = 5.6f;
    private static final float ECRAN_Y0 = 8.65f, ECRAN_Y1 = 11.35f, ECRAN_Z = 0.62f;

    public FriteuseRenderer(BlockEntityRendererProvider.Context contexte) {}

    /**
     * Registering PANIER as an additional model is what lets getModel(PANIER) below find the
     * basket, since no block state uses it.
     */
    public static void enregistrer(ModelEvent.RegisterAdditional evenement) {
        evenement.register(PANIER);
    }

    @Override
    public void m_6922_(FriteuseBlockEntity friteuse, float partiel, PoseStack pose,
                        MultiBufferSource tampons, int lumiere, int recouvrement) {
        Direction face = friteuse.m_58900_().m_61143_(FriteuseBlock.FACING);
        pose.m_85836_();
        pose.m_85837_(0.5, 0.0, 0.5);
        // Turns the whole block around its centre to follow FACING. The bubble coordinates in
        // bulles repeat this same turn and must stay in step with it.
        pose.m_252781_(Axis.f_252436_.m_252977_(-face.m_122435_() + 180));
        pose.m_85837_(-0.5, 0.0, -0.5);

        // The oil is drawn first, in the block frame, before any basket transform is pushed.
        float niveau = huile(friteuse, pose, tampons, lumiere);

        // Position du panier : descente, puis inclinaison autour du tourillon.
        float t = Mth.m_14036_((friteuse.m_58904_().m_46467_() - friteuse.mouvement() + partiel)
                / 10f, 0f, 1f);
        // bas is 1 when the basket is fully down and 0 when fully up, whichever way it last moved.
        float bas = friteuse.descendu() ? t : 1f - t;
        // The basket bottom moves from 15.5 px at rest to 13.5 px when lowered. Five ticks after
        // lowering, bas = 0.5 and fond = 14.5.
        float fond = Mth.m_14179_(bas, FOND_AU_REPOS, 13.5f);

        pose.m_85836_();
        // Shifts the mesh so that its own bottom, PANIER_FOND, lands at height fond.
        pose.m_252880_(0, (fond - PANIER_FOND) / 16f, 0);
        // These three steps pivot about the trunnion, at mesh height PANIER_FOND and Z = ARRIERE.
        // The order is move to the pivot, tilt, then move back.
        pose.m_252880_(0, PANIER_FOND / 16f, ARRIERE / 16f);  // tourillon
        // The tilt is 25° when raised and 0° when lowered.
        pose.m_252781_(Axis.f_252529_.m_252977_(PENCHE * (1f - bas)));
        pose.m_252880_(0, -PANIER_FOND / 16f, -ARRIERE / 16f);

        BakedModel modele = Minecraft.m_91087_().m_91304_().getModel(PANIER);
        VertexConsumer s = tampons.m_6299_(RenderType.m_110463_());
        for (Direction cote : new Direction[] {
                null, Direction.UP, Direction.DOWN,
                Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST }) {
            // Reseeding before each side keeps the random quad choice the same on every frame, so
            // the model does not flicker.
            HASARD.m_188584_(42L);
            for (BakedQuad q : modele.getQuads(null, cote, HASARD, ModelData.EMPTY,
                    RenderType.m_110463_())) {
                s.putBulkData(pose.m_85850_(), q, 1f, 1f, 1f, 1f, lumiere, OverlayTexture.f_118083_,
                        false);
            }
        }
        // The contents are drawn while the basket transform is still pushed, so they sink and tilt
        // with it.
        contenu(friteuse, pose, tampons, lumiere);
        pose.m_85849_();

        // huile returns 0 when the tank is empty, so an empty tank never bubbles.
        if (friteuse.enChauffe() && niveau > 0) {
            bulles(friteuse, face, niveau);
        }
        ecran(friteuse, pose, tampons);
        // Pops the facing rotation pushed at the start. Pushes and pops must stay balanced.
        pose.m_85849_();
    }

    /**
     * Ce que le panier contient, reparti en vrac sur son fond, dans son repere.
     */
    private static void contenu(FriteuseBlockEntity friteuse, PoseStack pose,
                                MultiBufferSource tampons, int lumiere) {
        ItemStack panier = friteuse.panier();
        if (panier.m_41619_()) {
            return;
        }
        float f = friteuse.avancement();
        int n = panier.m_41613_();
        float y = PANIER_FOND + 0.4f;

        // Les morceaux : un vrac dont la teinte suit l'etape et l'avancement de la cuisson.
        if (panier.m_41720_() instanceof MorceauItem m) {
            // Every stage except CRU is drawn crisp.
            boolean croustille = m.etape() != MorceauItem.Etape.CRU;
            Panure panure = MorceauItem.panure(panier);
            int teinte = switch (m.etape()) {
                // Raw pieces mix from white toward 0xC89060 as f goes from 0 to 1.
                case CRU -> Panure.melange(0xFFFFFF, 0xC89060, f);
                case PANE -> panure.pendant(f);
                case FRIT -> panure.frite();
            };
            RenduMorceaux.enVrac(pose, tampons, lumiere, m.morceau(), croustille, teinte, n,
                    PANIER_X0, PANIER_Z0, PANIER_X1, PANIER_Z1, y);
            return;
        }

        boolean crues = BuiltInRegistries.f_257033_.m_7981_(panier.m_41720_()).equals(BATONNETS);
        if (crues || panier.m_150930_(Cuisine.FRITES.get())) {
            var tex = RenduFrites.sprite(crues ? RenduFrites.CRUE : RenduFrites.CUITE);
            int teinte = crues
                    ? ((int) (255 - 20 * f) << 16) | ((int) (255 - 60 * f) << 8) | (int) (255 - 130 * f)
                    : 0xFFFFFF;
            // Three sticks are drawn per item in the stack.
            RenduFrites.enVrac(pose, tampons, lumiere, n * RenduFrites.FRITES_PAR_PORTION,
                    PANIER_X0, PANIER_Z0, PANIER_X1, PANIER_Z1, y, tex, teinte);
            return;
        }

        // The fixed seed puts each copy in the same spot every frame. At most 8 copies are drawn,
        // each 0.25 px above the previous one.
        RandomSource random = RandomSource.m_216335_(99);
        for (int k = 0; k < Math.min(n, 8); k++) {
            pose.m_85836_();
            pose.m_252880_((4.5f + random.m_188501_() * 6f) / 16f, (y + 0.3f + k * 0.25f) / 16f,
                    (5.5f + random.m_188501_() * 5f) / 16f);
            pose.m_252781_(Axis.f_252436_.m_252977_(random.m_188501_() * 360f));
            pose.m_252781_(Axis.f_252529_.m_252977_(90f));
            pose.m_85841_(0.3f, 0.3f, 0.3f);
            Minecraft.m_91087_().m_91291_().m_269128_(panier,
                    ItemDisplayContext.FIXED, lumiere, OverlayTexture.f_118083_, pose, tampons,
                    friteuse.m_58904_(), 0);
            pose.m_85849_();
        }
    }

    /**
     * L'ecran, bati a la main : fond sombre, barre de remplissage qui monte a mesure que
     * ca cuit, et, une fois que c'est cuit, un motif qui clignote pour reclamer le panier.
     */
    private static void ecran(FriteuseBlockEntity friteuse, PoseStack pose,
                              MultiBufferSource tampons) {
        VertexConsumer s = tampons.m_6299_(RenderType.m_269166_());
        PoseStack.Pose p = pose.m_85850_();
        // Clignotement : alterne toutes les 10 ticks.
        long t = friteuse.m_58904_().m_46467_();
        // Lit for 10 ticks, then dark for 10.
        boolean clignote = (t / 10) % 2 == 0;
        int fond = friteuse.enChauffe() || friteuse.cuit() ? 0xFF0E1A14 : 0xFF14181C;

        rect(s, p, ECRAN_X0, ECRAN_Y0, ECRAN_X1, ECRAN_Y1, ECRAN_Z, fond);

        if (friteuse.enChauffe()) {
            float f = friteuse.avancement();
            int cases = 8;
            // Eight cells share 2.6 px, so each is 0.325 px wide and drawn at 80 % of that width.
            float largeur = 2.6f / cases;
            for (int k = 0; k < cases; k++) {
                // A cell lights once f reaches its midpoint. At f = 0.5, cells 0 to 3 light, since
                // 3.5/8 ≤ 0.5 < 4.5/8.
                if ((k + 0.5f) / cases > f) {
                    break;
                }
                float x0 = ECRAN_X0 + 0.3f + k * largeur;
                // Offsetting Z by 0.01 px toward the front keeps overlays in front of the
                // background instead of fighting it.
                rect(s, p, x0, ECRAN_Y0 + 0.4f, x0 + largeur * 0.8f, 9.95f,
                        ECRAN_Z - 0.01f, 0xFF3CE070);
            }
            // Le voyant de chauffe, qui clignote.
            if (clignote) {
                rect(s, p, ECRAN_X0 + 2.3f, ECRAN_Y0 + 1.8f, ECRAN_X0 + 2.85f, ECRAN_Y0 + 2.35f,
                        ECRAN_Z - 0.01f, 0xFFFF5030);
            }
            // Trois bandes en escalier.
            for (int k = 0; k < 3; k++) {
                float x0 = ECRAN_X0 + 0.4f + k * 0.55f;
                float py = ECRAN_Y0 + 1.2f + k * 0.3f;
                rect(s, p, x0, py, x0 + 0.35f, ECRAN_Y1 - 0.4f, ECRAN_Z - 0.01f, 0xFF3CE070);
            }
        } else if (friteuse.cuit() && clignote) {
            // Le panier a ressortir : deux barres qui clignotent.
            rect(s, p, ECRAN_X0 + 0.3f, ECRAN_Y0 + 0.4f, ECRAN_X1 - 0.3f, 9.95f,
                    ECRAN_Z - 0.01f, 0xFFFFC040);
            rect(s, p, ECRAN_X0 + 0.9f, ECRAN_Y0 + 1.3f, ECRAN_X0 + 2.3f, ECRAN_Y1 - 0.5f,
                    ECRAN_Z - 0.01f, 0xFFFFC040);
        }
    }

    private static void rect(VertexConsumer s, PoseStack.Pose p, float x0, float y0, float x1,
                             float y1, float z, int argb) {
        // The unsigned shift keeps alpha positive for opaque colours such as 0xFF….
        int a = argb >>> 24 & 0xFF;
        int r = argb >> 16 & 0xFF;
        int g = argb >> 8 & 0xFF;
        int b = argb & 0xFF;
        // The four corners go in order around the rectangle and carry only position and colour.
        s.m_252986_(p.m_252922_(), x0 / 16f, y0 / 16f, z / 16f).m_6122_(r, g, b, a).m_5752_();
        s.m_252986_(p.m_252922_(), x0 / 16f, y1 / 16f, z / 16f).m_6122_(r, g, b, a).m_5752_();
        s.m_252986_(p.m_252922_(), x1 / 16f, y1 / 16f, z / 16f).m_6122_(r, g, b, a).m_5752_();
        s.m_252986_(p.m_252922_(), x1 / 16f, y0 / 16f, z / 16f).m_6122_(r, g, b, a).m_5752_();
    }

    /**
     * La nappe d'huile, a la hauteur de ce que la cuve contient.
     *
     * @return la hauteur de la surface, en pixels du block, ou 0 si rien.
     */
    private static float huile(FriteuseBlockEntity friteuse, PoseStack pose,
                               MultiBufferSource tampons, int lumiere) {
        FluidStack contenu = friteuse.huile();
        if (contenu.isEmpty()) {
            return 0f;
        }
        // 4000 is treated as a full tank. For example, 2000 gives part 0.5 and a surface at 13.3 +
        // 3 × 0.5 = 14.8 px. More than 4000 rises above HUILE_HAUT.
        float part = contenu.getAmount() / (float) FriteuseBlockEntity.CAPACITE_HUILE;
        float y = (HUILE_BAS + (HUILE_HAUT - HUILE_BAS) * part) / 16f;

        var ext = IClientFluidTypeExtensions.of(contenu.getFluid());
        TextureAtlasSprite t = RenduFrites.sprite(ext.getStillTexture(contenu));
        VertexConsumer s = tampons.m_6299_(RenderType.m_110466_());
        PoseStack.Pose p = pose.m_85850_();
        // La nappe couvre tout l'interieur de la cuve.
        float x0 = CUVE_X0 / 16f, x1 = CUVE_X1 / 16f;
        float z0 = CUVE_Z0 / 16f, z1 = CUVE_Z1 / 16f;
        float[][] q = { {x0, z0, t.m_118409_(), t.m_118411_()},
                {x0, z1, t.m_118409_(), t.m_118412_()},
                {x1, z1, t.m_118410_(), t.m_118412_()},
                {x1, z0, t.m_118410_(), t.m_118411_()} };
        for (float[] c : q) {
            // Partly transparent, with alpha 220 of 255, and with the normal pointing straight up.
            s.m_252986_(p.m_252922_(), c[0], y, c[1]).m_6122_(255, 255, 255, 220)
                    .m_7421_(c[2], c[3]).m_86008_(OverlayTexture.f_118083_).m_85969_(lumiere)
                    .m_252939_(p.m_252943_(), 0f, 1f, 0f).m_5752_();
        }
        // Converted back to pixels for bulles and the zero test.
        return y * 16f;
    }

    /**
     * Quelques bulles qui montent de l'huile chaude, au plus une fois par tick du monde.
     */
    private static void bulles(FriteuseBlockEntity friteuse, Direction face, float niveau) {
        Level monde = friteuse.m_58904_();
        long maintenant = monde.m_46467_();
        // Rendering runs every frame, so the tick stamp stored on the block entity limits spawning
        // to once per world tick.
        if (friteuse.derniereBulle == maintenant) {
            return;
        }
        friteuse.derniereBulle = maintenant;
        for (int k = 0; k < 2; k++) {
            // Kept 1 px inside each wall; X falls in [2.5, 13.5) px.
            double x = (CUVE_X0 + 1 + monde.f_46441_.m_188501_()
                    * (CUVE_X1 - CUVE_X0 - 2)) / 16.0;
            double z = (CUVE_Z0 + 1 + monde.f_46441_.m_188501_()
                    * (CUVE_Z1 - CUVE_Z0 - 2)) / 16.0;
            // On tourne le point selon la face du block.
            double[] w = switch (face) {
                // Maps the tank-frame point to world axes with the same turn as the pose rotation.
                // NORTH falls to the default unchanged.
                case SOUTH -> new double[] { 1 - x, 1 - z };
                case WEST -> new double[] { z, 1 - x };
                case EAST -> new double[] { 1 - z, x };
                default -> new double[] { x, z };
            };
            BlockPos o = friteuse.m_58899_();
            monde.m_7106_(ParticleTypes.f_123772_,
                    o.m_123341_() + w[0], o.m_123342_() + niveau / 16.0 + 0.01,
                    o.m_123343_() + w[1], 0, 0.02, 0);
            // Each bubble has a 15 % chance of an extra particle slightly higher up.
            if (monde.f_46441_.m_188501_() < 0.15f) {
                monde.m_7106_(ParticleTypes.f_123796_,
                        o.m_123341_() + w[0], o.m_123342_() + niveau / 16.0 + 0.1,
                        o.m_123343_() + w[1], 0, 0.03, 0);
            }
        }
    }

}
