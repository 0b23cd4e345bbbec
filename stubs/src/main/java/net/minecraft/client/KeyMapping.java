/* Stand-in for Minecraft's KeyMapping: a named mapping bound to a physical key. The static set and click are what the
 * keyboard handler calls for a physical key; they reach every mapping bound to it. */
package net.minecraft.client;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    /** By name, as vanilla keeps them. */
    public static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
    private final String name, category;
    private final InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.category = category;
        this.key = InputConstants.Type.KEYSYM.m_84895_(keyCode);
        ALL.put(name, this);
    }

    /** click: one more press waiting for consumeClick. */
    public static void m_90835_(InputConstants.Key key) {
        for (KeyMapping m : ALL.values()) if (m.key == key) m.clickCount++;
    }

    /** set: the key is held down or let go. */
    public static void m_90837_(InputConstants.Key key, boolean pressed) {
        for (KeyMapping m : ALL.values()) if (m.key == key) m.isDown = pressed;
    }

    /** consumeClick. */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean m_90857_() { return isDown; }
    public String m_90860_() { return name; }
    public String m_90858_() { return category; }
    public int clicks() { return clickCount; }
    /** Forge: the bound key. */
    public InputConstants.Key getKey() { return key; }
}
