/* Stand-in for Minecraft's Options: the camera type and the key that changes it (F5), the jump key. */
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

public class Options {
    public static final KeyMapping TOGGLE_PERSPECTIVE = new KeyMapping("key.togglePerspective", GLFW.GLFW_KEY_F5, "key.categories.misc");
    public static final KeyMapping JUMP = new KeyMapping("key.jump", GLFW.GLFW_KEY_SPACE, "key.categories.movement");
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType m_92176_() { return cameraType; }
    public void m_92157_(CameraType type) { cameraType = type; }
}
