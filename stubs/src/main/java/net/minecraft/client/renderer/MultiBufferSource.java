/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.joml.Vector3f;

public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    /**
     * One buffer per render type; ending a batch draws it, here it is dropped. The vertex positions each render type
     * was given since the frame began are kept, in order.
     */
    public static class BufferSource implements net.minecraft.client.renderer.MultiBufferSource {
        private final Map<RenderType, VertexConsumer> buffers = new HashMap<>();
        public final Map<RenderType, List<Vector3f>> drawn = new HashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return buffers.computeIfAbsent(type, t -> new VertexConsumer() {
                @Override
                public VertexConsumer vertex(double x, double y, double z) {
                    drawn.computeIfAbsent(t, k -> new ArrayList<>()).add(new Vector3f((float) x, (float) y, (float) z));
                    return this;
                }
            });
        }

        /** endBatch */
        public void m_109912_(RenderType type) {
            buffers.remove(type);
        }
    }
}
