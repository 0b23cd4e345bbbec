/* Stand-in for Minecraft's Options: the camera type and the key that changes it (F5). */
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

public class Options {
    public static final KeyMapping TOGGLE_PERSPECTIVE = new KeyMapping("key.togglePerspective", GLFW.GLFW_KEY_F5, "key.categories.misc");
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType m_92176_() { return cameraType; }
    public void m_92157_(CameraType type) { cameraType = type; }
}
