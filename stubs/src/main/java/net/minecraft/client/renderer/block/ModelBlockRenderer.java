/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public class ModelBlockRenderer {
    private static final Direction[] SIDES = {null, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};

    /** renderModel (Forge): every quad of the model, tinted r g b, in the pose's frame */
    public void renderModel(PoseStack.Pose pose, VertexConsumer out, BlockState state, BakedModel model, float r, float g, float b,
                            int light, int overlay, ModelData data, RenderType renderType) {
        RandomSource random = RandomSource.m_216327_();
        for (Direction side : SIDES) {
            random.m_188584_(42L);
            for (BakedQuad quad : model.getQuads(state, side, random, data, renderType))
                out.putBulkData(pose, quad, r, g, b, 1.0F, light, overlay, false);
        }
    }
}
