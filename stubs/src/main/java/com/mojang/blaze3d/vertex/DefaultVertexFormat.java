/* Stand-in for Mojang's DefaultVertexFormat: the vertex layouts the mods name. */
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
    public static final VertexFormat f_85817_ = new VertexFormat("position_tex");

    private DefaultVertexFormat() {}
}
