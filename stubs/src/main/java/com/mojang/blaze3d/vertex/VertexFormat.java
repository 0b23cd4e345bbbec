/* Stand-in for Mojang's VertexFormat: a named vertex layout, and the ways vertices make shapes. */
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    /**
     * Only QUADS here, while Mojang's Mode also has lines, triangles, strips and fans.
     */
    public enum Mode { QUADS }

    private final String name;

    public VertexFormat(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
