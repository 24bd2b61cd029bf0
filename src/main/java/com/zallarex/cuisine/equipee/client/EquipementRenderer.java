/*
 * Draws an appliance block entity inside one pose turned to match the block's facing. The layers
 * are the baked part models, each spun about its own pivot; textured screen quads while the lit
 * state is on; the item stacks in each place of the template; and an optional plan on top. The
 * template from be.gabarit() supplies the parts, screens, places, seat height and usage string,
 * and the usage string picks how dishes are posed. Part angles and the turntable angle are read
 * from the block entity with the partial tick, so motion is smoothed between ticks.
 */
package com.zallarex.cuisine.equipee.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.zallarex.cuisine.client.TableRenderer;
import com.zallarex.cuisine.equipee.EquipementBlock;
import com.zallarex.cuisine.equipee.EquipementBlockEntity;
import com.zallarex.cuisine.equipee.Gabarits;

import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * Renderer générique des appareils. Dessine les pièces bakées du gabarit
 * (chacune tournée autour de son pivot), les écrans quand l'appareil est
 * allumé, les plats posés et le plan éventuel sur le dessus.
 */
public class EquipementRenderer implements BlockEntityRenderer<EquipementBlockEntity> {

    public EquipementRenderer(BlockEntityRendererProvider.Context contexte) {
    }

    /**
     * Builds morefood_core:block/<nom>, so "poele" gives morefood_core:block/poele. Registration
     * and lookup both call this, so they always agree on locations.
     */
    public static ResourceLocation modele(String nom) {
        return new ResourceLocation("morefood_core", "block/" + nom);
    }

    @Override
    public void m_6922_(EquipementBlockEntity be, float partiel, PoseStack pile,
                        MultiBufferSource tampons, int lumiere, int recouvrement) {
        BlockState etat = be.m_58900_();
        // Returns before any push when the state is not an appliance block, for example just after
        // the block is replaced. Reading FACE or ALLUME from a state that lacks them would throw.
        if (!(etat.m_60734_() instanceof EquipementBlock)) {
            return;
        }
        Gabarits.Gabarit g = be.gabarit();
        // Yaw from the facing, turned into -lacet + 180 below. North (180) gives 0 degrees, east
        // (270) gives -90, and south (0) gives 180.
        float lacet = etat.m_61143_(EquipementBlock.FACE).m_122435_();
        boolean allume = etat.m_61143_(EquipementBlock.ALLUME);

        pile.m_85836_();
        // Translating to the block centre, rotating, then translating back turns the whole
        // appliance about its vertical centre line instead of a corner.
        pile.m_85837_(0.5, 0, 0.5);
        pile.m_252781_(Axis.f_252436_.m_252977_(-lacet + 180));
        pile.m_85837_(-0.5, 0, -0.5);

        // Pièces du gabarit, chacune tournée autour de son pivot.
        Gabarits.Partie[] parties = g.parties();
        for (int i = 0; i < parties.length; i++) {
            Gabarits.Partie p = parties[i];
            BakedModel modele = Minecraft.m_91087_().m_91304_().getModel(modele(p.modele()));
            // Each part gets its own push and pop, so one part's pivot rotation never carries into
            // the next part.
            pile.m_85836_();
            // Pivot coordinates are in pixels, so they are divided by 16. The model is moved so
            // the pivot sits at the origin, rotated by angle(i, partiel) in degrees about (ax, ay,
            // az), then moved back.
            pile.m_252880_(p.px() / 16f, p.py() / 16f, p.pz() / 16f);
            pile.m_252781_(new Quaternionf().rotationAxis(
                    (float) Math.toRadians(be.angle(i, partiel)), p.ax(), p.ay(), p.az()));
            pile.m_252880_(-p.px() / 16f, -p.py() / 16f, -p.pz() / 16f);
            // Drawn with the block state and the incoming light and overlay, so parts shade like
            // the block itself.
            Minecraft.m_91087_().m_91289_().m_110937_().renderModel(
                    pile.m_85850_(), tampons.m_6299_(RenderType.m_110463_()),
                    etat, modele, 1f, 1f, 1f, lumiere, recouvrement,
                    ModelData.EMPTY, RenderType.m_110463_());
            pile.m_85849_();
        }

        // Écrans dessinés seulement quand l'appareil est allumé.
        if (allume) {
            ecrans(pile, tampons, g, lumiere);
        }

        // Appareil allumé : lumière de bloc des plats portée à au moins 12.
        int lumPlats = allume
                ? LightTexture.m_109885_(Math.max(LightTexture.m_109883_(lumiere), 12), LightTexture.m_109894_(lumiere))
                : lumiere;
        // Example: block light 5 with sky light 15 becomes 12 and 15 while lit, and block light 14
        // stays 14. Sky light is never changed, and when unlit the light passes through as is.
        plats(be, partiel, pile, tampons, lumPlats, allume);

        // Plan posé sur le dessus de l'appareil.
        if (be.plan() != null) {
            pile.m_85836_();
            // Centred on the top face and lifted by 0.001 so the plan sits just above the surface
            // instead of sharing its plane.
            pile.m_85837_(0.5, 1.001, 0.5);
            TableRenderer.dessinerPlace(be.plan().place(0), pile, tampons,
                    lumiere, be.m_58904_());
            pile.m_85849_();
        }

        // Closes the facing pose opened before the parts. The early return above happens before
        // that push, so the stack stays balanced.
        pile.m_85849_();
    }

    /** Écrans du gabarit : quads texturés (x, y, z, u, v) pris dans l'atlas des blocs. */
    private static void ecrans(PoseStack pile, MultiBufferSource tampons,
                               Gabarits.Gabarit g, int lumiere) {
        // Sprites are fetched by name from the block atlas, with the name taken from each screen's
        // texture path in the morefood_core namespace.
        Function<ResourceLocation, TextureAtlasSprite> atlas =
                Minecraft.m_91087_().m_91258_(TextureAtlas.f_118259_);
        VertexConsumer vc = tampons.m_6299_(RenderType.m_110497_(TextureAtlas.f_118259_));
        Matrix4f m = pile.m_85850_().m_252922_();
        for (Gabarits.Ecran e : g.ecrans()) {
            TextureAtlasSprite sprite = atlas.apply(new ResourceLocation("morefood_core", e.texture()));
            // Glowing screens use a fixed packed light, so they look the same in the dark; the
            // others take the block's light.
            int lum = e.lumineux() ? 15728880 : lumiere;
            float[] q = e.quads();
            // Each vertex takes five floats: x, y, z in pixels, then u, v as fractions of the
            // sprite. A trailing group shorter than five is ignored.
            for (int i = 0; i + 4 < q.length; i += 5) {
                // Positions go from pixels to block units by dividing by 16. u and v are
                // multiplied by 16 because the sprite lookup takes a 0 to 16 range: u 0.5 becomes
                // 8, the middle of the sprite's span in the atlas. Vertices are opaque white and
                // go through the current pose matrix.
                vc.m_252986_(m, q[i] / 16f, q[i + 1] / 16f, q[i + 2] / 16f)
                        .m_6122_(255, 255, 255, 255)
                        .m_7421_(sprite.m_118367_(q[i + 3] * 16f), sprite.m_118393_(q[i + 4] * 16f))
                        .m_85969_(lum).m_5752_();
            }
        }
    }

    private static void plats(EquipementBlockEntity be, float partiel, PoseStack pile,
                              MultiBufferSource tampons, int lum, boolean allume) {
        Gabarits.Gabarit g = be.gabarit();
        String usage = g.usage();
        // Seat height of the template, in pixels, shared by every place.
        float y = g.assise() / 16f;
        ItemRenderer rendu = Minecraft.m_91087_().m_91291_();
        for (int i = 0; i < g.places().length; i++) {
            ItemStack plat = be.plat(i);
            // Empty places are skipped, so no pose is pushed for them.
            if (plat.m_41619_()) {
                continue;
            }
            float[] p = g.places()[i];
            pile.m_85836_();
            // Each place is an (x, z) pair in pixels. For example, (8, 8) is the centre of the
            // block.
            pile.m_252880_(p[0] / 16f, y, p[1] / 16f);
            switch (usage) {
                case "grille_pain" -> {
                    // Le pain descend quand l'appareil est allumé, remonte sinon.
                    float monte = allume ? 0f : 0.1625f;
                    // Raised 0.2725 blocks above the seat when off and 0.110 when on, then scaled
                    // to about a third.
                    pile.m_252880_(0, monte + 0.110f, 0);
                    pile.m_85841_(0.36f, 0.36f, 0.36f);
                }
                case "micro_ondes" -> {
                    // Tourne sur le plateau tournant.
                    pile.m_252781_(Axis.f_252436_.m_252977_(be.tour(partiel)));
                    pile.m_252880_(0, 0.010f, 0);
                    pile.m_252781_(Axis.f_252529_.m_252977_(90f));
                    pile.m_85841_(0.32f, 0.32f, 0.32f);
                }
                case "plaque" -> {
                    // Poêle bakée posée sur la case, orientée selon sa position par rapport au centre.
                    float dx = p[0] - 8f;
                    float dz = p[1] - 8f;
                    // Points the pan toward the place's offset from the block centre. Place (4, 4)
                    // gives dx = -4 and dz = -4, so atan2(4, 4) is pi/4, a 45 degree yaw.
                    pile.m_252781_(Axis.f_252436_.m_252961_((float) Math.atan2(-dx, -dz)));
                    BakedModel poele = Minecraft.m_91087_().m_91304_().getModel(modele("poele"));
                    // The pan is drawn at the place's turned pose, before the item's own lift,
                    // tilt and scale. It uses the dish light and no overlay.
                    Minecraft.m_91087_().m_91289_().m_110937_().renderModel(
                            pile.m_85850_(), tampons.m_6299_(RenderType.m_110463_()),
                            be.m_58900_(), poele, 1f, 1f, 1f, lum,
                            OverlayTexture.f_118083_, ModelData.EMPTY, RenderType.m_110463_());
                    pile.m_252880_(0, 0.0125f, 0);
                    pile.m_252781_(Axis.f_252529_.m_252977_(90f));
                    // Each place gets a different spin on the flat item: 0 degrees for place 0, 37
                    // for place 1, 74 for place 2.
                    pile.m_252781_(Axis.f_252403_.m_252977_(i * 37f));
                    pile.m_85841_(0.22f, 0.22f, 0.22f);
                }
                default -> {
                    // Plats à plat, légère variation d'orientation par place.
                    pile.m_252880_(0, 0.012f, 0);
                    pile.m_252781_(Axis.f_252529_.m_252977_(90f));
                    pile.m_252781_(Axis.f_252403_.m_252977_(i * 37f));
                    pile.m_85841_(0.28f, 0.28f, 0.30f);
                }
            }
            // The seed is the block position packed to a long, cast to int, plus the place index.
            // Each place on one block therefore gets its own seed for stack models that vary by
            // seed.
            rendu.m_269128_(plat, ItemDisplayContext.FIXED, lum, OverlayTexture.f_118083_,
                    pile, tampons, be.m_58904_(), (int) be.m_58899_().m_121878_() + i);
            pile.m_85849_();
        }
    }
}
