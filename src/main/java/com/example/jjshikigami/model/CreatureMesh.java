package com.example.jjshikigami.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Assembles an articulated procedural creature from {@link Morphology} primitives.
 *
 * The body is assembled part by part — spine, skull, limbs, tail, crest. Everything is built once,
 * into a list of joints, each holding its own painted faces.
 */
public final class CreatureMesh {

    /** Vertex positions of a face, its colour, and whether it glows. */
    public record Face(float[] xyz, int color, boolean glow) {}

    /**
     * A joint in the creature's tree. The parent index refers back into the flat joint list.
     */
    public static final class Joint {
        /**
         * Always lower than this joint's own index, because joints are appended after their
         * parent; -1 marks the root.
         */
        public final int parent;
        /**
         * The values are stored as floats, so doubles from the builders lose precision here.
         */
        public final float x, y, z;   // pivot, rest pose
        public final int channel;     // animation driver
        public final float phase;
        public final List<Face> faces = new ArrayList<>();
        Joint(int parent, float x, float y, float z, int channel, float phase) {
            this.parent = parent; this.x = x; this.y = y; this.z = z;
            this.channel = channel; this.phase = phase;
        }
    }

    /**
     * Index 0 is always the root, added in the constructor before any builder runs.
     */
    public final List<Joint> joints = new ArrayList<>();
    public final Morphology d;

    public CreatureMesh(Morphology d) {
        this.d = d;
        // The root goes in first so builders can attach parts to parent 0.
        joints.add(new Joint(-1, 0, 0, 0, 0, 0));     // root
        // Dispatch on body plan; unknown lineages fall back to the canid builder.
        switch (d.lineage) {
            case 3 -> new Avians(this, d).build();
            // Crawlers chooses toad or serpent by the lineage value, so 4 and 5 give different
            // body plans.
            case 4, 5 -> new Crawlers(this, d).build();
            case 6, 7, 8, 9 -> new Hoofed(this, d).build();
            case 11, 15, 16, 17 -> new Humanoids(this, d).build();
            case 12, 13, 14 -> new Eldritch(this, d).build();
            case 0, 1, 2, 10 -> new Canids(this, d).build();
            default -> new Canids(this, d).build();
        }
    }

    /** Public form of {@link #addJoint}. */
    public int joint(int parent, float x, float y, float z, int channel, float phase) {
        return addJoint(parent, x, y, z, channel, phase);
    }

    /** Append a joint and return its id. */
    int addJoint(int parent, double x, double y, double z, int channel, double phase) {
        joints.add(new Joint(parent, (float) x, (float) y, (float) z, channel, (float) phase));
        // The id is the list position, valid only while joints are never removed or reordered.
        return joints.size() - 1;
    }

    /** Total faces across all joints. */
    public int faceCount() {
        int n = 0;
        for (Joint j : joints) n += j.faces.size();
        return n;
    }

}
