/*
 * Draws the fridge door as a separate model on top of the block. The frame is first turned about
 * the block centre to match the block's facing. The door is then swung around its hinge by the
 * hinge's angle scaled by the block entity's opening at the partial tick. Finally the registered
 * PORTE_FRIGO model is drawn in the solid render type with no tint.
 */
package com.zallarex.cuisine.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.zallarex.cuisine.frigo.FrigoBlock;
import com.zallarex.cuisine.frigo.FrigoBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraftforge.client.model.data.ModelData;

/** Rend la porte du frigo, pivotée sur ses gonds. */
public class FrigoRenderer implements BlockEntityRenderer<FrigoBlockEntity> {
    /** Position en Z de l'axe des gonds. */
    private static final float PIVOT_Z = 0f;

    private final BlockRenderDispatcher blocs;

    public FrigoRenderer(BlockEntityRendererProvider.Context context) {
        this.blocs = context.m_173584_();
    }

    @Override
    public void m_6922_(FrigoBlockEntity be, float partialTick, PoseStack pose,
                        MultiBufferSource tampons, int lumiere, int recouvrement) {
        // This value multiplies the hinge angle, so 0 keeps the door shut and 1 swings it by the
        // hinge's full angle.
        float ouverture = be.ouverture(partialTick);
        pose.m_85836_();

        // On tourne le repère comme le bloc : la porte suit son orientation.
        Direction face = be.m_58900_().m_61138_(FrigoBlock.FACING)
                ? be.m_58900_().m_61143_(FrigoBlock.FACING) : Direction.NORTH;
        // Rotations are about the Y axis: east 270°, south 180°, west 90°. Any other value, north
        // included, gets 0°.
        float rotation = switch (face) {
            case EAST -> 270f;
            case SOUTH -> 180f;
            case WEST -> 90f;
            default -> 0f;
        };
        if (rotation != 0f) {
            // Translating to the block centre before rotating keeps the door inside the block's
            // own cell.
            pose.m_85837_(0.5, 0.0, 0.5);
            pose.m_252781_(Axis.f_252436_.m_252977_(rotation));
            pose.m_85837_(-0.5, 0.0, -0.5);
        }

        // On fait pivoter la porte sur ses gonds, dans le repère tourné.
        FrigoBlock meuble = be.m_58900_().m_60734_() instanceof FrigoBlock f ? f : null;
        // If the block is not a FrigoBlock, the door hinges on the right by default.
        FrigoBlock.Charniere charniere = meuble != null ? meuble.charniere() : FrigoBlock.Charniere.DROITE;
        // The pivot sits at the hinge's x and at z = PIVOT_Z, measured in the already-rotated
        // frame.
        pose.m_85837_(charniere.pivotX(), 0.0, PIVOT_Z);
        pose.m_252781_(Axis.f_252436_.m_252977_(charniere.angle() * ouverture));
        pose.m_85837_(-charniere.pivotX(), 0.0, -PIVOT_Z);

        // On rend la porte comme un modèle de bloc, sans teinte.
        BakedModel porte = Minecraft.m_91087_().m_91304_().getModel(CuisineClient.PORTE_FRIGO);
        blocs.m_110937_().renderModel(
                pose.m_85850_(), tampons.m_6299_(RenderType.m_110463_()),
                be.m_58900_(), porte, 1f, 1f, 1f, lumiere, recouvrement,
                ModelData.EMPTY, RenderType.m_110463_());

        // This pop matches the push at the top, undoing both the facing turn and the hinge swing.
        pose.m_85849_();
    }
}
