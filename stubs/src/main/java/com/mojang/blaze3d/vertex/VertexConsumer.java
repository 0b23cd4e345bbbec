/* Stand-in for Mojang's VertexConsumer: nothing is drawn; a buffer records what is drawn into it. */
package com.mojang.blaze3d.vertex;

import org.joml.Vector3f;

public interface VertexConsumer {
    /** A model part drawn into this buffer: its name, where its pivot lands and its vertices. */
    void part(String name, Vector3f pivot, int vertices);
}
