/*
 * Animates the roller mill by drawing two separately baked roller models over the block. The
 * render method turns the whole pose to the block's facing, then draws each roller through the
 * same helper with one shared angle, negated for the second roller so the two turn in opposite
 * directions. Each helper call pushes and pops its own pose, so one roller's pivot transform never
 * carries over to the other.
 */
package com.zallarex.cuisine.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.zallarex.cuisine.AppareilOrienteBlock;
import com.zallarex.cuisine.moulin.MoulinBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.model.data.ModelData;

/**
 * Rendu animé du moulin à rouleaux : les deux rouleaux tournent en sens contraires (modèles
 * séparés, voir {@link CuisineClient}), chacun autour de son pivot.
 */
public class MoulinRenderer implements BlockEntityRenderer<MoulinBlockEntity> {

    // Pivots des rouleaux, en blocs.
    private static final float PIVOT1_X = 0.6659f;
    private static final float PIVOT1_Y = 0.4997f;
    private static final float PIVOT2_X = 0.3069f;
    private static final float PIVOT2_Y = 0.5f;
    /**
     * At 18 degrees per tick, a full turn takes 360 / 18 = 20 ticks.
     */
    private static final float DEGRES_PAR_TICK = 18.0f;

    private final BlockRenderDispatcher blocs;

    public MoulinRenderer(BlockEntityRendererProvider.Context context) {
        // The block render dispatcher is kept from the context and used to draw both roller
        // models.
        this.blocs = context.m_173584_();
    }

    @Override
    public void m_6922_(MoulinBlockEntity be, float partialTick, PoseStack pose, MultiBufferSource tampons,
                        int lumiere, int recouvrement) {
        // Each mill's angle follows its own progress in the turn, which the server sends every
        // tick it runs: DEGRES_PAR_TICK per tick, partial tick included. An idle mill rests at 0.
        float angle = be.avancement() > 0 ? (be.avancement() + partialTick) * DEGRES_PAR_TICK % 360f : 0f;
        pose.m_85836_();
        // Orientation du bloc
        Direction face = be.m_58900_().m_61138_(AppareilOrienteBlock.FACING)
                ? be.m_58900_().m_61143_(AppareilOrienteBlock.FACING) : Direction.NORTH;
        // EAST gives 270 degrees about Y. NORTH, and a state without FACING (which falls back to
        // NORTH), stay unrotated.
        float rotation = switch (face) {
            case SOUTH -> 180f;
            case WEST -> 90f;
            case EAST -> 270f;
            default -> 0f;
        };
        if (rotation != 0f) {
            // Moving to the block centre before the rotation and back after it turns the model
            // about the centre column rather than the block's corner.
            pose.m_85837_(0.5, 0.0, 0.5);
            pose.m_252781_(Axis.f_252436_.m_252977_(rotation));
            pose.m_85837_(-0.5, 0.0, -0.5);
        }
        rouleau(pose, tampons, be, lumiere, recouvrement, CuisineClient.ROULEAU_1,
                PIVOT1_X, PIVOT1_Y, angle);
        // Negating the angle makes this roller spin against the first one.
        rouleau(pose, tampons, be, lumiere, recouvrement, CuisineClient.ROULEAU_2,
                PIVOT2_X, PIVOT2_Y, -angle);
        pose.m_85849_();
    }

    private void rouleau(PoseStack pose, MultiBufferSource tampons, MoulinBlockEntity be, int lumiere, int recouvrement,
                         ResourceLocation quel, float pivotX, float pivotY, float degres) {
        pose.m_85836_();
        // Moving to the pivot, rotating, then moving back makes the roller spin in place around
        // its own pivot rather than around the block origin.
        pose.m_85837_(pivotX, pivotY, 0.0);
        pose.m_252781_(Axis.f_252403_.m_252977_(degres));
        pose.m_85837_(-pivotX, -pivotY, 0.0);
        BakedModel modele = Minecraft.m_91087_().m_91304_().getModel(quel);
        blocs.m_110937_().renderModel(pose.m_85850_(), tampons.m_6299_(RenderType.m_110463_()),
                be.m_58900_(), modele, 1f, 1f, 1f, lumiere, recouvrement,
                ModelData.EMPTY, RenderType.m_110463_());
        pose.m_85849_();
    }
}
