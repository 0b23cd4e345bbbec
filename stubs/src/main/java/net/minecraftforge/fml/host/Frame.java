/* Stand-in (host): the buffers of one entity in a rendered frame. Nothing is drawn: its draws are recorded by section
 * (its model, each layer) and render type, with the model parts, where their pivots land (in model pixels from the
 * entity's origin) and the vertex counts. */
package net.minecraftforge.fml.host;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

public final class Frame implements MultiBufferSource {
    /** What one render type of one section was asked to draw. */
    final class Buffer implements VertexConsumer {
        final List<String> parts = new ArrayList<>();
        int vertices;

        @Override
        public void part(String name, Vector3f pivot, int n) {
            Vector3f at = pivot.sub(origin).mul(16);
            parts.add(String.format("%s (%.1f %.1f %.1f)", name, at.x, at.y, at.z));
            vertices += n;
        }
    }

    final Map<String, Map<RenderType, Buffer>> sections = new LinkedHashMap<>();
    private final Vector3f origin;
    private String section = "model";

    Frame(Vector3f origin) { this.origin = origin; }

    /** The renderer names the part of the entity it draws next. */
    public static void section(MultiBufferSource buffers, String name) { if (buffers instanceof Frame f) f.section = name; }

    @Override
    public VertexConsumer m_6299_(RenderType type) {
        return sections.computeIfAbsent(section, s -> new LinkedHashMap<>()).computeIfAbsent(type, t -> new Buffer());
    }

    void print(String indent) {
        sections.forEach((name, types) -> types.forEach((type, b) ->
                Host.print(indent + name + ": " + type + ": " + String.join(", ", b.parts) + ", " + b.vertices + " vertices")));
    }
}
