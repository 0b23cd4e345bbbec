/* Stand-in (host): the buffers of one entity in a rendered frame. Nothing is drawn: its draws are recorded by section
 * (its model, each layer) and render type, with the model parts, where their pivots land (in model pixels from the
 * entity's origin) and the vertex counts; vertices given one by one are counted with the poses (parts) and the light
 * they came with; the first pose the renderer asked for tells how it tipped and scaled the entity. */
package net.minecraftforge.fml.host;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

public final class Frame implements MultiBufferSource {
    /** What one render type of one section was asked to draw. */
    final class Buffer implements VertexConsumer {
        final List<String> parts = new ArrayList<>();
        int vertices, poses;
        final TreeSet<Integer> lights = new TreeSet<>();
        private Matrix4f pose;

        @Override
        public void part(String name, Vector3f pivot, int n) {
            Vector3f at = pivot.sub(origin).mul(16);
            parts.add(String.format("%s (%.1f %.1f %.1f)", name, at.x, at.y, at.z));
            vertices += n;
        }

        @Override
        public VertexConsumer m_252986_(Matrix4f m, float x, float y, float z) {
            if (m != pose) poses++;
            pose = m;
            vertices++;
            return this;
        }

        @Override
        public VertexConsumer m_85969_(int light) {
            lights.add(light);
            return this;
        }

        @Override
        public String toString() {
            List<String> all = new ArrayList<>(parts);
            if (poses > 0) all.add(poses + " parts");
            all.add(vertices + " vertices");
            lights.forEach(l -> all.add(String.format("light 0x%06X", l)));
            return String.join(", ", all);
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

    void print(String indent, PoseStack pose) {
        Matrix4f first = pose.first();
        if (first != null) {
            Vector3f up = first.transformDirection(new Vector3f(0, 1, 0));
            Host.print(String.format("%spose: tipped %.1f degrees, scale %.2f", indent, Math.toDegrees(up.angle(new Vector3f(0, 1, 0))), up.length()));
        }
        sections.forEach((name, types) -> types.forEach((type, b) -> Host.print(indent + name + ": " + type + ": " + b)));
    }
}
