/* Stand-in for Mojang's libraries (as Minecraft 1.20.1 ships them), written from the mod's calls: not the real code. */
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.block.model.BakedQuad;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector4f;

/** Takes vertices element by element and draws nothing; a buffer may override vertex to see positions. */
public interface VertexConsumer {

    /** A vertex at this (already transformed) position. */
    default VertexConsumer vertex(double x, double y, double z) { return this; }

    /** vertex, transformed by the matrix */
    default VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
        Vector4f p = matrix.transform(new Vector4f(x, y, z, 1));
        return vertex(p.x, p.y, p.z);
    }

    /** color (0..255) */
    default VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }

    /** color, packed ARGB */
    default VertexConsumer m_193479_(int argb) { return m_6122_(argb >> 16 & 255, argb >> 8 & 255, argb & 255, argb >>> 24); }

    /** uv */
    default VertexConsumer m_7421_(float u, float v) { return this; }

    /** overlayCoords */
    default VertexConsumer m_86008_(int overlay) { return this; }

    /** uv2, the packed light */
    default VertexConsumer m_85969_(int light) { return this; }

    /** normal, transformed by the normal matrix */
    default VertexConsumer m_252939_(Matrix3f matrix, float x, float y, float z) { return this; }

    /** endVertex */
    default void m_5752_() {}

    /** Forge: the four vertices of a baked quad (DefaultVertexFormat.BLOCK layout), with a tint, light and overlay. */
    default void putBulkData(PoseStack.Pose pose, BakedQuad quad, float r, float g, float b, float a, int light, int overlay,
                             boolean readExistingColor) {
        int[] data = quad.m_111303_();
        int step = DefaultVertexFormat.f_85811_.m_86020_() / 4;
        for (int i = 0; i + step <= data.length; i += step) {
            m_252986_(pose.m_252922_(), Float.intBitsToFloat(data[i]), Float.intBitsToFloat(data[i + 1]), Float.intBitsToFloat(data[i + 2]))
                    .m_6122_((int) (r * 255), (int) (g * 255), (int) (b * 255), (int) (a * 255))
                    .m_7421_(Float.intBitsToFloat(data[i + 4]), Float.intBitsToFloat(data[i + 5]))
                    .m_86008_(overlay).m_85969_(light).m_5752_();
        }
    }
}
