/* Stand-in for LWJGL's GLFW: the key and modifier codes (GLFW's own values) that the screens and the host use. */
package org.lwjgl.glfw;

public final class GLFW {
    public static final int GLFW_MOD_SHIFT = 1, GLFW_MOD_CONTROL = 2, GLFW_MOD_ALT = 4, GLFW_MOD_SUPER = 8;
    public static final int GLFW_KEY_SPACE = 32, GLFW_KEY_0 = 48, GLFW_KEY_A = 65, GLFW_KEY_G = 71, GLFW_KEY_R = 82, GLFW_KEY_V = 86,
            GLFW_KEY_Z = 90, GLFW_KEY_F5 = 294, GLFW_KEY_LEFT_ALT = 342;
    public static final int GLFW_KEY_ESCAPE = 256, GLFW_KEY_ENTER = 257, GLFW_KEY_TAB = 258, GLFW_KEY_BACKSPACE = 259,
            GLFW_KEY_DELETE = 261, GLFW_KEY_RIGHT = 262, GLFW_KEY_LEFT = 263, GLFW_KEY_DOWN = 264, GLFW_KEY_UP = 265,
            GLFW_KEY_KP_ENTER = 335;

    private GLFW() {}
}
