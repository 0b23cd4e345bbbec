/* Stand-in (host): the buffers of one entity in a rendered frame. Nothing is drawn: its draws are recorded by section
 * (its model, each layer) and render type, with the model parts, where their pivots land (in model pixels from the
 * entity's origin) and the vertex counts; vertices given one by one are counted with the poses (parts) and the light
 * they came with; the first pose the renderer asked for tells how it tipped and scaled the entity. A buffer that took
 * several whole models lists the parts of the first and counts the models; a tint other than plain white is kept. The
 * frame notes which class asked for its first buffer. */
package net.minecraftforge.fml.host;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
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
        int vertices, poses, models;
        final TreeSet<Integer> lights = new TreeSet<>();
        final Map<String, TreeSet<String>> tints = new TreeMap<>();
        private Matrix4f pose;

        @Override
        public void part(String name, Vector3f pivot, int n) {
            Vector3f at = pivot.sub(origin).mul(16);
            if (models <= 1) parts.add(String.format("%s (%.1f %.1f %.1f)", name, at.x, at.y, at.z));
            vertices += n;
        }

        @Override
        public void model(float r, float g, float b, float a) {
            models++;
            if (r != 1 || g != 1 || b != 1 || a != 1)
                tints.computeIfAbsent(String.format("tint %.2f %.2f %.2f alpha", r, g, b), t -> new TreeSet<>()).add(String.format("%.2f", a));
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
            if (models > 1) all.add(models + " models");
            tints.forEach((tint, alphas) -> all.add(tint + " " + String.join(" ", alphas)));
            if (poses > 0) all.add(poses + " parts");
            all.add(vertices + " vertices");
            lights.forEach(l -> all.add(String.format("light 0x%06X", l)));
            return String.join(", ", all);
        }
    }

    final Map<String, Map<RenderType, Buffer>> sections = new LinkedHashMap<>();
    private final Vector3f origin;
    private String section = "model";
    /** The class that asked for the frame's first buffer. */
    String by;

    Frame(Vector3f origin) { this.origin = origin; }

    /** The renderer names the part of the entity it draws next. */
    public static void section(MultiBufferSource buffers, String name) { if (buffers instanceof Frame f) f.section = name; }

    @Override
    public VertexConsumer m_6299_(RenderType type) {
        if (by == null) by = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass().getSimpleName();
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
