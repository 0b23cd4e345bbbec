/* Stand-in for Mojang's Uniform: a uniform that a shader program declares; it keeps the values last set. */
package com.mojang.blaze3d.shaders;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Uniform extends AbstractUniform {
    private final String name;
    private float[] values;

    public Uniform(String name) { this.name = name; }

    /** The uniforms a program's JSON declares, by name. */
    public static Map<String, Uniform> declared(JsonObject program) {
        Map<String, Uniform> uniforms = new LinkedHashMap<>();
        for (JsonElement u : program.getAsJsonArray("uniforms")) {
            String name = u.getAsJsonObject().get("name").getAsString();
            uniforms.put(name, new Uniform(name));
        }
        return uniforms;
    }

    @Override public void m_5985_(float x) { values = new float[]{x}; }
    @Override public void m_7971_(float x, float y) { values = new float[]{x, y}; }

    public boolean set() { return values != null; }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder(name);
        for (float v : values) s.append(' ').append(v);
        return s.toString();
    }
}
