/* Stand-in for Minecraft's MultiBufferSource: a buffer per render type; a BufferSource (a GUI's) counts the vertices
 * drawn into each. */
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        public final Map<RenderType, Integer> vertices = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return new VertexConsumer() {
                @Override public void part(String name, Vector3f pivot, int n) { vertices.merge(type, n, Integer::sum); }

                @Override
                public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
                    vertices.merge(type, 1, Integer::sum);
                    return this;
                }
            };
        }

        /** Draws what is batched: nothing to do here. */
        public void m_109911_() {}
    }
}
