/* Stand-in for Minecraft's CameraType. */
package net.minecraft.client;

public enum CameraType {
    FIRST_PERSON, THIRD_PERSON_BACK, THIRD_PERSON_FRONT;

    /** cycle: what F5 turns it to. */
    public CameraType m_90618_() { return values()[(ordinal() + 1) % 3]; }
}
