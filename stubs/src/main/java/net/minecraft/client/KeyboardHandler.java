/* Stand-in for Minecraft's KeyboardHandler: the clipboard, empty in this host. */
package net.minecraft.client;

public class KeyboardHandler {
    public String m_90876_() { return ""; }
}
