/* Stand-in for Blaze3D's InputConstants: physical keys, one Key object a key code. */
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

public final class InputConstants {
    private InputConstants() {}

    public enum Type {
        KEYSYM;

        private final Map<Integer, Key> keys = new HashMap<>();

        /** getOrCreate. */
        public Key m_84895_(int code) { return keys.computeIfAbsent(code, Key::new); }
    }

    /**
     * Key code 32 is named key.keyboard.32 here, where vanilla names it key.keyboard.space.
     */
    public static final class Key {
        private final int value;

        private Key(int value) { this.value = value; }

        public int m_84873_() { return value; }

        /** The name vanilla gives a keyboard key, e.g. key.keyboard.v. */
        @Override public String toString() { return "key.keyboard." + (value > 32 && value < 97 ? String.valueOf((char) Character.toLowerCase(value)) : String.valueOf(value)); }
    }
}
